package com.bumptech.glide.manager

import android.content.Context
import deviceid.DeviceIdProvider

/**
 * A device-id provider chosen by mode: 4 ASUS, 5 Coolpad, 6 Freeme, 8 Lenovo and Motorola, 9 Meizu,
 * 11 Nubia, 12 Samsung, 13 vivo, 10 and 7 the generic fallbacks. Their services are not on this
 * machine, so each reports unsupported. Mode 18 is the network monitor bound to [context]:
 * [updateConnected] records whether the active network is available.
 */
class VendorIdProvider(@JvmField var context: Context?, @JvmField val mode: Int) : DeviceIdProvider {

    /**
     * Builds a provider with no context.
     */
    constructor(mode: Int) : this(null, mode)

    /**
     * A context alone selects mode 5.
     */
    constructor(context: Context) : this(context, 5)

    fun updateConnected(available: Boolean) {
        // The flag lives in the companion, so every instance sees the latest result. @Volatile
        // makes a write from a callback thread visible to readers on other threads.
        connected = available
    }

    companion object {
        /** What the last network check found. */
        @Volatile
        @JvmStatic
        var connected = false
    }
}
