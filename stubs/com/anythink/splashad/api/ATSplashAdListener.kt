// Stand-in for the ad SDK's splash listener (the ad service is not rebuilt here).
package com.anythink.splashad.api

interface ATSplashAdListener {
    fun onAdLoaded(isTimeout: Boolean)

    fun onAdLoadTimeout()

    fun onNoAdError(message: String)

    fun onAdDismiss()
}
