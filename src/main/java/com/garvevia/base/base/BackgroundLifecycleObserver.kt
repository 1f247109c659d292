/*
 * Records when the observed lifecycle stops and, when it starts again after a long enough absence,
 * opens SplashActivity with the background-splash action so that screen can show an ad. onStop
 * stores the time and onStart reads it, so nothing can happen before the first stop. The first
 * start is always skipped because lastStopTime is still 0.
 */
package com.garvevia.base.base

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zaltalio.axjbjg.module.activity.splash.SplashActivity
import com.garvevia.base.config.AppConfig
import com.garvevia.base.di.AppComponent
import ext.entryPointOf

class BackgroundLifecycleObserver(private val app: BaseApp) : DefaultLifecycleObserver {

    private var lastStopTime: Long = 0
    private val config: AppConfig =
        entryPointOf(BaseApp.application, AppComponent::class.java).appConfig()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (lastStopTime == 0L) return
        val topActivity = app.activities.find {
            it.javaClass == SplashActivity::class.java
        }
        val lastActivityStopTime = System.currentTimeMillis() - lastStopTime
        // The wait is read from "bg_splash_ad" as seconds and turned into milliseconds, and the
        // same key is read as the on/off switch. For example, a value of 30 gives 30000 ms, so
        // coming back after 45 s launches the splash. The check on app.activities keeps a second
        // splash from opening on top of one that is already open.
        if (topActivity == null && lastActivityStopTime > config.getLong("bg_splash_ad") * 1000 &&
            config.getBoolean("bg_splash_ad")
        ) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
            // context, not from an activity.
            app.startActivity(
                Intent(
                    app, SplashActivity::class.java
                ).setAction(BaseSplashActivity.BG_SPLASH_ACTION).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        lastStopTime = System.currentTimeMillis()
    }

}
