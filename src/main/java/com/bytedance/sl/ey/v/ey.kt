package com.bytedance.sl.ey.v

class ey {
    /** Network types, as com.bumptech.glide.d.h names them. */
    enum class ey { NONE, WIFI, MOBILE, MOBILE_2G, MOBILE_3G, MOBILE_4G }
}
