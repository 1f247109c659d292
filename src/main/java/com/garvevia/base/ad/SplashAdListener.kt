package com.garvevia.base.ad

import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import com.garvevia.base.base.BaseSplashActivity
import com.garvevia.base.di.AppComponent
import kotlin.jvm.internal.Ref

/**
 * Shows the splash ad once loaded; with no ad, a timeout or the ad closed, the splash ends: back to
 * where the user was on a background return, else on to the next screen.
 */
class SplashAdListener(
    private val component: AppComponent,
    private val activity: BaseSplashActivity,
    private val holder: Ref.ObjectRef<ATSplashAd>
) : ATSplashAdListener {

    override fun onAdLoaded(isTimeout: Boolean) {
        // Shows the ad on every load, whatever isTimeout says.
        holder.element.show(activity, activity.getAdContainer())
    }

    override fun onAdLoadTimeout() = finishSplash()

    override fun onNoAdError(message: String) = finishSplash()

    override fun onAdDismiss() = finishSplash()

    /**
     * The timeout, no-ad and dismiss callbacks all end here.
     */
    private fun finishSplash() {
        // A return from background opened this splash over the existing task, so finishing it
        // reveals the earlier screen. A cold start must go on instead.
        if (activity.intent.action == BaseSplashActivity.BG_SPLASH_ACTION) {
            activity.finish()
        } else {
            activity.onSplashFinished()
        }
    }
}
