package idcache

import deviceid.DeviceIdProvider

/**
 * The provider is process-wide, so every caller shares the same one once it is set.
 */
object IdProviderCache {
    /** The provider com.bumptech.glide.AppUtils.fetchDeviceId chose; null until the first call. */
    @JvmStatic
    var provider: DeviceIdProvider? = null
}
