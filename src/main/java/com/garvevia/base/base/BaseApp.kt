/*
 * Sets itself as the process-wide application in onCreate, then builds the AppComponent, so both
 * exist before any activity or static helper reads them. The activity callbacks keep activities in
 * creation order until each is destroyed. An uncaught exception on a thread with no handler of its
 * own opens the crash page in a new, cleared task and ends the process.
 */
package com.garvevia.base.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import com.garvevia.base.di.AppComponent
import com.nopever.viewx.activity.CrashActivity
import ext.sp
import kotlin.system.exitProcess

/**
 * The application object: it keeps the live activities, creates the [AppComponent], watches the
 * return from background and sends an uncaught exception to the crash page.
 */
open class BaseApp : Application() {

    val activities = mutableListOf<Activity>()

    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        // Set first: AppEnv, LogUtil and DeviceIds read this lateinit field and throw until it is
        // assigned.
        application = this
        component = AppComponent(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
        ProcessLifecycleOwner.get().lifecycle.addObserver(BackgroundLifecycleObserver(this))
        Thread.setDefaultUncaughtExceptionHandler { _, _ ->
            startActivity(
                Intent(this, CrashActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            exitProcess(10)
        }
    }

    /** The channel saved by the channel settings dialog. */
    fun getChannel(): String = sp(this).getString("channel", null) ?: DEFAULT_CHANNEL

    /**
     * Null when no token is saved; unlike getChannel, there is no default.
     */
    fun getToken(): String? = sp(this).getString("token", null)

    companion object {
        // getChannel returns this when no channel is saved.
        const val DEFAULT_CHANNEL = "official"

        lateinit var application: BaseApp
    }
}
