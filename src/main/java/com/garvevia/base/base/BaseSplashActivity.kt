/*
 * A base splash screen that picks one of three paths when it is created. It shows the agreement
 * until the READ_AND_AGREE preference is true. It plays a splash ad when started with
 * BG_SPLASH_ACTION. Otherwise it hands over to openNextScreen in a lifecycle coroutine. Subclasses
 * supply the layout, the ad container, the ad unit ids and the callbacks.
 */
package com.garvevia.base.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.anythink.splashad.api.ATSplashAd
import com.garvevia.base.ad.AdConfig
import com.garvevia.base.ad.SplashAdListener
import com.garvevia.base.config.AppConfig
import com.garvevia.base.data.net.ApiService
import com.garvevia.base.di.AppComponent
import ext.entryPointOf
import ext.sp
import global.appContext
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
abstract class BaseSplashActivity : BaseActivity() {

    companion object {
        /**
         * Built from the package name, so it matches the action that BackgroundLifecycleObserver
         * sets. It is evaluated when the companion first loads, so appContext() must already be
         * usable by then.
         */
        val BG_SPLASH_ACTION = "${appContext().packageName}.bg_splash_ad"
    }

    @Inject
    lateinit var dataSource: ApiService

    @Inject
    lateinit var config: AppConfig

    @Inject
    lateinit var iAdConfig: AdConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.bumptech.glide.StatusBars.makeTransparent(this)
        setContentView(getLayoutId())
        val readAndAgree = sp(this).getBoolean("READ_AND_AGREE", false)
        if (!readAndAgree) {
            lifecycleScope.launch {
                showAgreement(this@BaseSplashActivity)
            }
        } else {
            if (intent.action == BG_SPLASH_ACTION) {
                // With no ad unit ids the background splash simply closes and shows nothing.
                if (getAdUnitIds().isEmpty()) {
                    finish()
                } else {
                    // The holder is created before the ad so the listener can be given the same
                    // reference. The ad is stored in it once it has been built.
                    val atSplashAd = Ref.ObjectRef<ATSplashAd>()
                    val splashAdListener = SplashAdListener(
                        entryPointOf(applicationContext, AppComponent::class.java),
                        this,
                        atSplashAd
                    )
                    val displayMetrics = resources.displayMetrics
                    // Only the first ad unit id is used. The ad also gets the screen size in
                    // pixels as local extras.
                    atSplashAd.element = ATSplashAd(
                        this, getAdUnitIds()[0],
                        splashAdListener, 5000
                    ).apply {
                        this.setLocalExtra(
                            mapOf(
                                "key_width" to displayMetrics.widthPixels,
                                "key_height" to displayMetrics.heightPixels
                            )
                        )
                    }
                    // An ad that is already cached is shown right away in the subclass's
                    // container. Otherwise a load is started, and the rest is left to
                    // splashAdListener.
                    if (atSplashAd.element.isAdReady) {
                        atSplashAd.element.show(this, getAdContainer())
                    } else {
                        atSplashAd.element.loadAd()
                    }
                }
            } else {
                lifecycleScope.launch {
                    openNextScreen(this@BaseSplashActivity)
                }
            }
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun getAdContainer(): ViewGroup

    abstract fun getAdUnitIds(): Array<String>

    abstract fun onSplashFinished()

    abstract fun shouldShowAd(index: Int): Boolean

}
