package com.android.id.impl

import android.content.Context

/** Xiaomi's id service as MultiModeHelper(context) finds it on a MIUI phone. */
class IdProviderImpl {
    /**
     * A fixed value lets tests tell this provider's id from any other.
     */
    fun getOAID(context: Context) = "mi-oaid"
}
