package live

import java.util.Locale

/** A live-room event, written into a JSON payload by com.bumptech.glide.AppUtils.liveRoomEventJson. */
class LiveRoomEvent(
    val roomId: Long,
    val anchorId: String?,
    val enterFromMerge: EventName,
    val enterMethod: EventName,
    val actionType: EventName,
    val requestId: String?,
    val duration: Long
)

/** A value written as its lower-case name; an enum gets [name] from its constants. */
interface EventName {
    val name: String

    fun lowerName() = name.lowercase(Locale.ROOT)
}
