package com.bytedance.sl.ey.v

/**
 * Holds only Type and has no state of its own.
 */
class Network {
    /** Network types, as com.bumptech.glide.AppUtils.networkTypeName names them. */
    enum class Type { NONE, WIFI, MOBILE, MOBILE_2G, MOBILE_3G, MOBILE_4G }
}
