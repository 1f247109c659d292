package core

import android.os.IBinder

/** Reads the device's advertising id from a vendor id service. */
interface OaidReader {
    fun readOaid(binder: IBinder?): String?
}
