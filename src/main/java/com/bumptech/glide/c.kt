package com.bumptech.glide

import android.app.Activity
import android.graphics.Color

object c {
    /** Lets the splash screen draw under a transparent status bar. */
    @JvmStatic
    fun q(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
