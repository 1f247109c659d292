package keys

import app.device.DeviceIds
import ext.sp

/** The raw key material; none ships with the app: it comes from the `raw_key` setting. */
object KeyProvider {
    /**
     * This throws IllegalStateException when the setting is absent. Otherwise the key is the
     * stored string's UTF-8 bytes.
     */
    @JvmStatic
    fun getBytes(): ByteArray = sp(DeviceIds.appContext()).getString("raw_key", null)?.toByteArray()
        ?: throw IllegalStateException("No key is set")
}
