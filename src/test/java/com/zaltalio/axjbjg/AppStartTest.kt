/*
 * Drives the app's start-up paths under Robolectric: the splash screen's agreement dialog on first
 * and later starts, the main screen's tab switching, the return-from-background splash, and the
 * crash page. Each test starts activities through Robolectric, idles the main looper so posted
 * work runs, then reads the next started activity from the application's shadow. Agreement and
 * background settings go into shared preferences before the activity under test is built, so the
 * app finds them during start-up.
 */
package com.zaltalio.axjbjg

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.garvevia.base.base.BaseApp
import com.garvevia.base.base.BaseSplashActivity
import com.nopever.viewx.activity.CrashActivity
import com.zaltalio.axjbjg.module.activity.main.MainActivity
import com.zaltalio.axjbjg.module.activity.splash.SplashActivity
import ext.sp
import java.security.Permission
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApp

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * Takes the splash through its whole create-to-resume cycle and then idles, so anything the
     * splash posts at start, such as the dialog or a follow-on start, has already happened.
     */
    private fun startSplash(action: String = Intent.ACTION_MAIN) =
        Robolectric.buildActivity(SplashActivity::class.java, Intent(action)).setup().get().also { idle() }

    private fun agreement(splash: BaseSplashActivity, button: Int) {
        // The newest dialog is taken as the agreement; finding no started activity here shows the
        // splash waits for the answer.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertNull("nothing runs before the agreement", nextStarted())
        dialog.getButton(button).performClick()
        idle()
    }

    @Test
    fun agreeingOnFirstStartOpensTheMainScreen() {
        val splash = startSplash()
        agreement(splash, DialogInterface.BUTTON_POSITIVE)
        assertTrue(sp(app).getBoolean("READ_AND_AGREE", false))
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingTheAgreementClosesTheApp() {
        val splash = startSplash()
        agreement(splash, DialogInterface.BUTTON_NEGATIVE)
        assertFalse(sp(app).getBoolean("READ_AND_AGREE", false))
        assertNull(nextStarted())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterStartsGoStraightOn() {
        sp(app).edit().putBoolean("READ_AND_AGREE", true).apply()
        startSplash()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun eachTabShowsItsPageAndHidesTheOthers() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each child of the radio group is a tab button, and the labels must be unique because
        // each label is also its page fragment's tag.
        val buttons = main.binding().radioGroup.children.map { it as RadioButton }.toList()
        assertEquals(buttons.size, buttons.map { it.text }.toSet().size)
        for (button in buttons) {
            button.isChecked = true
            idle()
            val fragments = main.supportFragmentManager.fragments
            // After each check, exactly one fragment is visible, and its tag equals the button's
            // label.
            assertEquals(listOf(button.text), fragments.filter { !it.isHidden }.map { it.tag })
        }
        // The fragment count equals the tab count at the end, so checking a tab adds at most one
        // page for it.
        assertEquals(buttons.size, main.supportFragmentManager.fragments.size)
    }

    /** The app goes to the background with [seconds] configured, stays [awayMillis], and comes back. */
    private fun returnFromBackground(seconds: Long, awayMillis: Long): String? {
        sp(app).edit().putBoolean("READ_AND_AGREE", true).apply()
        // The configured seconds go into the service_config preferences; the tests below use zero
        // to turn the background splash off.
        app.getSharedPreferences("service_config", 0).edit().putLong("bg_splash_ad", seconds).apply()
        // Android creates the manifest's providers at process start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.pause().stop()
        // ProcessLifecycleOwner holds back its stop event for a short timeout. Idling one second
        // lets the app see that the whole process went to the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The time away passes as a real sleep, not by advancing the looper.
        Thread.sleep(awayMillis)
        // Clears earlier starts so that the returned action can only come from bringing the
        // activity back to the front.
        shadowOf(app).clearNextStartedActivities()
        main.start()
        idle()
        return shadowOf(app).nextStartedActivity?.action
    }

    @Test
    fun returningAfterTheConfiguredTimeOpensTheSplash() {
        // With 1 second configured and 1100 ms away the threshold is crossed, so the splash is
        // started with the background action.
        assertEquals(BaseSplashActivity.BG_SPLASH_ACTION, returnFromBackground(1, 1100))
    }

    @Test
    fun returningSoonerOrWithTheFeatureOffStaysPut() {
        // Thirty seconds configured and no time away stays under the threshold. Zero seconds means
        // no splash however long the app was away.
        assertNull(returnFromBackground(30, 0))
        assertNull(returnFromBackground(0, 0))
    }

    @Test
    fun backgroundSplashWithoutAdUnitsCloses() {
        sp(app).edit().putBoolean("READ_AND_AGREE", true).apply()
        // Started with the background action and with no ad units to show, the splash finishes and
        // opens nothing, not even the main screen.
        val splash = startSplash(BaseSplashActivity.BG_SPLASH_ACTION)
        assertTrue(splash.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun aCrashOpensTheCrashPageWhoseButtonRestarts() {
        val exits = mutableListOf<Int>()
        // This manager records each System.exit status and throws instead, so the test JVM keeps
        // running. The empty checkPermission lets every other check pass, including removing the
        // manager later.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exits.add(status)
                throw SecurityException()
            }
        })
        try {
            runCatching {
                // Hands an exception to the app's default handler as a real crash would;
                // runCatching swallows the SecurityException raised when the handler exits.
                Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), Exception())
            }
            assertEquals(CrashActivity::class.java.name, nextStarted())
            val crash = Robolectric.buildActivity(CrashActivity::class.java).setup().get()
            // The restart button also exits, so its click is wrapped the same way.
            runCatching { crash.findViewById<android.view.View>(R.id.restartButton).performClick() }
            val restart = shadowOf(app).nextStartedActivity
            assertEquals(SplashActivity::class.java.name, restart.component!!.className)
            // The restart intent carries CLEAR_TOP, so starting the splash clears any activities
            // above an existing one.
            assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
            // Two exits are expected, in this order: the crash handler's status, then 0 from the
            // restart.
            assertEquals(listOf(10, 0), exits)
        } finally {
            // Removing the manager in finally keeps later tests from having their exits
            // intercepted.
            System.setSecurityManager(null)
        }
    }
}
