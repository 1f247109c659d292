package com.bumptech.glide

import android.app.Activity
import android.graphics.Color

/**
 * Holds no state; every call acts on the given activity's window.
 */
object StatusBars {
    /** Lets the splash screen draw under a transparent status bar. */
    @JvmStatic
    fun makeTransparent(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
