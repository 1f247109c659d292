package idcache

import deviceid.DeviceIdProvider

object IdProviderCache {
    /** The provider com.bumptech.glide.d.f chose; null until the first call. */
    @JvmStatic
    var provider: DeviceIdProvider? = null
}
