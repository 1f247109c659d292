/*
 * Runs InitRunnable directly on the test thread with a recording callback and a fresh host-context
 * builder. Under Robolectric no live plug-in is present, so the callback must hear exactly one
 * failure message. The background-log flag set on LivePluginHelper beforehand must reach the
 * builder as an extra.
 */
package com.bytedance.android.openliveplugin

import com.bytedance.android.live.base.api.ILiveHostContextParam
import com.bytedance.android.live.base.api.ILiveInitCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InitRunnableTest {

    @Test
    fun callbackHearsThePluginResultAndTheExtraIsPassed() {
        val failures = mutableListOf<String>()
        val callback = object : ILiveInitCallback {
            override fun onLiveInitFinish() {}

            override fun onLiveInitFailed(message: String) {
                failures += message
            }
        }
        val builder = ILiveHostContextParam.Builder()
        // The flag is a static on LivePluginHelper, so it is set before run(); the test expects
        // true to arrive in the builder as the string "1".
        LivePluginHelper.stopAppLogOnEnterBackground = true
        InitRunnable(callback, builder, RuntimeEnvironment.getApplication(), "172", false).run()
        assertEquals(listOf("The live plug-in is not installed"), failures)
        assertEquals(mapOf("stop_applog_on_background" to "1"), builder.extras)
    }
}
