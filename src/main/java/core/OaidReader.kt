package core

import android.os.IBinder
import callback.IdCallback
import deviceid.DeviceIdProvider

/** Reads the device's advertising id from a vendor id service; [read] stores it in [AppHolder.oaid]. */
interface OaidReader : DeviceIdProvider {
    fun readOaid(binder: IBinder?): String?

    fun read(getter: IdCallback)

    /**
     * read runs first, with a no-op getter when none is given. The report then sends whatever
     * AppHolder.oaid holds, which may still be null.
     */
    override fun fetch(callback: IdCallback?) {
        read(callback ?: IdCallback { _, _ -> })
        callback?.report(AppHolder.oaid)
    }
}
