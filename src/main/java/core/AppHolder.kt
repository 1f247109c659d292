/*
 * Gives static Java callers the running app and the stored advertising id, which reads and writes
 * DeviceIds.oaid directly.
 */
package core

import app.device.DeviceIds
import com.garvevia.base.base.BaseApp

object AppHolder {
    @JvmStatic
    fun getApp(): BaseApp = BaseApp.application

    /** The same store as [DeviceIds.oaid]. */
    @JvmStatic
    var oaid: String?
        get() = DeviceIds.oaid
        set(value) {
            DeviceIds.oaid = value
        }
}
