package qiku

import android.os.IBinder
import android.os.IInterface

/** The 360 / Qiku OS id service (`com.qiku.id.IOAIDInterface`). */
interface OaidInterface : IInterface

/** Calls the service in another process through [remote]. */
class OaidProxy : OaidInterface {
    /**
     * This must be set before asBinder is called, because reading it earlier throws.
     */
    lateinit var remote: IBinder

    override fun asBinder() = remote
}
