// Stand-in for the ad SDK's splash ad: it never has an ad, and loading tells the listener so.
package com.anythink.splashad.api

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

class ATSplashAd(
    context: Context,
    placementId: String,
    private val listener: ATSplashAdListener,
    fetchTimeoutMs: Int
) {
    val isAdReady: Boolean
        get() = false

    fun setLocalExtra(extra: Map<String, Any>) {}

    fun show(activity: Activity, container: ViewGroup) {}

    fun loadAd() {
        listener.onNoAdError("no ad")
    }
}
