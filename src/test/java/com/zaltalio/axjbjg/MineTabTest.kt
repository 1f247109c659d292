/*
 * Hosts MineFragment alone in a plain FragmentActivity and checks three of its rows. The email row
 * copies an address to the clipboard and guards against a double tap. The page row opens a
 * PageFragment inside FragmentAttachActivity. The channel row opens a settings dialog whose values
 * persist only when saved. Each test builds a fresh host through mine(), which also moves the
 * looper clock on before any tap.
 */
package com.zaltalio.axjbjg

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.garvevia.base.base.BaseApp
import com.garvevia.base.base.ChannelConfigDialog
import com.garvevia.base.base.FragmentAttachActivity
import com.garvevia.base.page.PageFragment
import com.zaltalio.axjbjg.module.fragment.mine.MineFragment
import core.AppHolder
import ext.sp
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApp

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun mine(): MineFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MineFragment()
        // commitNow attaches the fragment and creates its view before returning, so binding can be
        // used right away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Taps count from the first interval after boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return fragment
    }

    @Test
    fun emailRowCopiesTheAddressOnceForADoubleTap() {
        val mine = mine()
        // Two clicks with no time between them produce one copy and one toast.
        mine.binding.emailRow.performClick()
        mine.binding.emailRow.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("support@mail.example", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(1, ShadowToast.shownToastCount())
        // SystemClock.sleep moves Robolectric's clock on 600 ms, which must be past the guard,
        // since the third click toasts again.
        SystemClock.sleep(600)
        mine.binding.emailRow.performClick()
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun pageRowOpensThePageByClassNameWithBackArrow() {
        mine().binding.pageRow.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FragmentAttachActivity::class.java.name, intent.component!!.className)
        val host = Robolectric.buildActivity(FragmentAttachActivity::class.java, intent).setup().get()
        val page = host.supportFragmentManager.findFragmentByTag("attachedFragment") as PageFragment
        // The page's class name travels in the fragmentClass argument of the hosted fragment.
        assertEquals(PageFragment::class.java.name, page.requireArguments().getString("fragmentClass"))
        val toolbar = page.requireView().findViewById<Toolbar>(R.id.toolbar)
        assertTrue(host.supportActionBar != null && toolbar.navigationIcon != null)
        // Toolbar holds its navigation button as an unnamed child, so the button is found by
        // matching the navigation content description.
        val back = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it.contentDescription == toolbar.navigationContentDescription }
        back.performClick()
        // The back arrow finishes the host activity.
        assertTrue(host.isFinishing)
    }

    @Test
    fun channelSettingsAreSavedOnlyBySave() {
        val mine = mine()
        mine.binding.channelRow.performClick()
        idle()
        val dialog = mine.childFragmentManager.findFragmentByTag("ChannelConfigDialog") as ChannelConfigDialog
        var results = 0
        // Counts results posted under the dialog's tag; exactly one must arrive after saving.
        mine.childFragmentManager.setFragmentResultListener("ChannelConfigDialog", mine) { _, _ -> results++ }
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.channelEt).setText("store")
        view.findViewById<CheckBox>(R.id.auditingCb).isChecked = true
        view.findViewById<CheckBox>(R.id.forceNoAdCb).isChecked = true
        // Editing the fields alone writes nothing to preferences.
        assertNull(sp(app).getString("channel", null))
        view.findViewById<Button>(R.id.saveButton).performClick()
        idle()
        // Save stores the channel where AppHolder's app reads it, auditing as the int 1, and
        // forceNoAd as a boolean. It then sends one result and removes the dialog.
        assertEquals("store", AppHolder.getApp().getChannel())
        assertEquals(1, sp(app).getInt("auditing", 0))
        assertTrue(sp(app).getBoolean("forceNoAd", false))
        assertEquals(1, results)
        assertNull(mine.childFragmentManager.findFragmentByTag("ChannelConfigDialog"))
    }
}
