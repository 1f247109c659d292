/*
 * Opens the wages tab of the real main screen and exercises the salary pages' own keypad: typing,
 * deleting, confirming and hiding, and what each of these stores in the app config's payroll list.
 * wages() checks the tab whose label matches the wages string, finds its TabHostFragment by that
 * same label, and selects a page in its tab layout. The tests then press keypad buttons by id and
 * read three things: the field text, the keyboard state in the page's view model, and
 * config.payrollList.
 */
package com.zaltalio.axjbjg

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.core.view.children
import com.garvevia.base.base.BaseApp
import com.zaltalio.axjbjg.data.bean.PayrollBean
import com.zaltalio.axjbjg.module.activity.main.MainActivity
import com.zaltalio.axjbjg.module.fragment.host.TabHostFragment
import com.zaltalio.axjbjg.module.fragment.payroll.tab.ExtraSalaryFragment
import com.zaltalio.axjbjg.module.fragment.payroll.tab.NormalSalaryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WagesTabTest {

    /**
     * Looked up from the application's component on each use, so tests can seed and read the
     * payroll list directly.
     */
    private val config get() = (RuntimeEnvironment.getApplication() as BaseApp).component.appConfig()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The wages tab of the running app, on its [page]-th page. */
    private fun wages(page: Int = 0): TabHostFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.binding().radioGroup.children.map { it as RadioButton }
        tabs.first { it.text == main.getString(R.string.tab_wages) }.isChecked = true
        idle()
        val host = main.supportFragmentManager.findFragmentByTag(main.getString(R.string.tab_wages)) as TabHostFragment
        host.binding.tabLayout.getTabAt(page)!!.select()
        idle()
        return host
    }

    /**
     * single() holds because only the first page has been created when page 0 is selected.
     */
    private fun normal() = wages().childFragmentManager.fragments.single() as NormalSalaryFragment

    private fun NormalSalaryFragment.keys(vararg ids: Int) = ids.forEach {
        binding.keypad.findViewById<View>(it).performClick()
    }

    @Test
    fun normalWageTypedOnTheKeypadIsStored() {
        val page = normal()
        page.binding.inputEt.requestFocus()
        idle()
        assertEquals(View.VISIBLE, page.binding.keypad.visibility)
        // Traced: 2, 5, point, 5 gives 25.5; backspace drops the last 5, leaving "25."; then 0
        // gives 25.0.
        page.keys(R.id.twoButton, R.id.fiveButton, R.id.pointButton, R.id.fiveButton, R.id.backspaceButton, R.id.zeroButton)
        assertEquals("25.0", page.binding.inputEt.text.toString())
        page.keys(R.id.confirmButton)
        idle()
        assertFalse(page.binding.inputEt.isFocused)
        assertEquals(View.GONE, page.binding.keypad.visibility)
        // Confirm saves the field's text under the normal-wage name.
        assertEquals(listOf(PayrollBean("正常", "25.0")), config.payrollList)
    }

    @Test
    fun overtimeWageIsStoredBesideTheNormalOne() {
        // A normal wage is seeded first, so the test can check that the overtime save keeps it.
        config.payrollList = listOf(PayrollBean("正常", "25"))
        val page = wages(1).childFragmentManager.fragments.first { !it.isHidden } as ExtraSalaryFragment
        page.binding.inputEt2.requestFocus()
        idle()
        // Focusing the second field sets the extra keyboard state to 2.
        assertEquals(2, page.viewModel.extraKeyboardState.value)
        listOf(R.id.threeButton, R.id.zeroButton, R.id.hideButton).forEach {
            page.binding.keypad.findViewById<View>(it).performClick()
        }
        // Hide saves as well: 3 then 0 gives 30, which is appended after the normal entry.
        assertEquals(listOf(PayrollBean("正常", "25"), PayrollBean("加班", "30")), config.payrollList)
    }

    @Test
    fun keysDoNothingWithoutFocus() {
        val page = normal()
        // With no field focused, the taps change nothing, including the point.
        page.keys(R.id.fiveButton, R.id.zeroTwoButton, R.id.pointButton)
        assertEquals("", page.binding.inputEt.text.toString())
    }

    @Test
    fun keypadKeepsOneNumber() {
        val page = normal()
        val field = page.binding.inputEt
        field.requestFocus()
        // The second point is ignored because the number already has one, and the zeroTwo key adds
        // two zeros: 1, point, 5, then 00 gives 1.500.
        page.keys(R.id.oneButton, R.id.pointButton, R.id.pointButton, R.id.fiveButton, R.id.zeroTwoButton)
        assertEquals("1.500", field.text.toString())
        field.setSelection(0)
        // Backspace with the cursor at the start deletes nothing.
        page.keys(R.id.backspaceButton)
        assertEquals("1.500", field.text.toString())
        field.setSelection(1, 3)
        // With the range from 1 to 3 selected, backspace removes the point and the 5 together,
        // leaving 100.
        page.keys(R.id.backspaceButton)
        assertEquals("100", field.text.toString())
    }

    @Test
    fun hideClearsFocusOnlyInItsOwnState() {
        val page = normal()
        page.binding.inputEt.requestFocus()
        // In state 2, hide only resets the state to 0 and leaves focus on the field.
        page.viewModel.normalKeyboardState.value = 2
        page.keys(R.id.hideButton)
        assertTrue(page.binding.inputEt.isFocused)
        assertEquals(0, page.viewModel.normalKeyboardState.value)
    }
}
