package app.device

import app.callback.OaidCallback
import deviceid.DeviceIdProvider

/** A device-id reader that stores the id in [DeviceIds.oaid]; [hasValue] tells whether its service exists. */
interface OaidProvider : DeviceIdProvider {
    /**
     * Once this returns, DeviceIds.oaid must hold the id, because fetch reports it right after.
     */
    fun loadOaid(callback: OaidCallback?)

    fun hasValue(): Boolean

    override fun isSupported() = hasValue()

    override fun fetch(callback: OaidCallback?) {
        loadOaid(callback)
        // Reports whatever is stored once loadOaid returns; a null or empty value becomes an
        // error.
        callback?.report(DeviceIds.oaid)
    }
}
