/*
 * Shows the splash screen and then opens the main screen. The data source, config and ad config
 * are filled in from the app's entry point before the base class's onCreate runs. With no ad unit
 * ids, the splash asks for no ad. When the base class reports the splash finished, MainActivity
 * starts and the splash closes, so back does not return to it.
 */
package com.zaltalio.axjbjg.module.activity.splash

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.garvevia.base.base.BaseSplashActivity
import com.garvevia.base.di.AppComponent
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.module.activity.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import ext.entryPointOf

@AndroidEntryPoint
class SplashActivity : BaseSplashActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = entryPointOf(this, AppComponent::class.java)
        dataSource = component.apiService()
        config = component.appConfig()
        iAdConfig = component.adConfig()
        // The three fields are assigned before super.onCreate, so they are already set when the
        // base class's startup runs.
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.activity_splash

    override fun getAdContainer(): ViewGroup = findViewById(R.id.splashContainer)

    override fun getAdUnitIds() = emptyArray<String>()

    override fun onSplashFinished() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * With an empty id array the size is 0, so this is false for every non-negative index.
     */
    override fun shouldShowAd(index: Int) = index < getAdUnitIds().size
}
