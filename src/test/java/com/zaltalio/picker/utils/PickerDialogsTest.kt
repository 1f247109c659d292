/*
 * Drives the app's picker dialogs in a Robolectric FragmentActivity through their views. Each test
 * opens a dialog, sets a wheel, a date column or a text field, clicks confirm or cancel, and then
 * checks what reached picked and whether the dialog closed. Every view lookup goes through
 * dialogView, which idles the main looper first so that posted fragment transactions and
 * dismissals have already run. One picked list serves all the dialogs of a test, so later checks
 * also see earlier picks.
 */
package com.zaltalio.picker.utils

import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.task.MultiModeHelper
import callback.CancelCallback
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.loper7.date_time_picker.DateTimePicker
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.data.bean.PayrollBean
import com.zaltalio.axjbjg.data.bean.time_picker.Direction
import com.zaltalio.axjbjg.data.bean.time_picker.TimeAccuracy
import com.zaltalio.axjbjg.databinding.DialogListShooseBinding
import com.zaltalio.axjbjg.databinding.DialogSetNameBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PickerDialogsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and an empty
     * picked list.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val picked = mutableListOf<String>()

    /** The root of the dialog on show, after posted work ran; null once it is closed. */
    private fun dialogView(): View? {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.lastOrNull()?.view
    }

    private fun click(id: Int) {
        dialogView()!!.findViewById<View>(id).performClick()
    }

    private fun wheel() = dialogView()!!.findViewById<WheelView>(R.id.wheelView)

    private fun picker() = dialogView()!!.findViewById<DateTimePicker>(R.id.dateTimePicker)

    private fun column(id: Int) = dialogView()!!.findViewById<NumberPicker>(id)

    /**
     * Lists w1, w2 and w3 with selected as the preselected label; a confirmed label is appended to
     * picked.
     */
    private fun dateList(selected: String) =
        launch(activity, DialogListShooseBinding::class.java, DialogBinder(arrayListOf("w1", "w2", "w3"), selected, CancelCallback(8)) { picked += it })

    @Test
    fun dateListPicksAConfirmedLabelAndCancelHandsNothing() {
        dateList("w2")
        assertEquals("选择日期", dialogView()!!.findViewById<TextView>(R.id.tvTitle).text)
        // w2 is at index 1, so the wheel opens there; setting the value to 2 then confirms w3, and
        // the absent label further down opens the wheel at index 0.
        assertEquals(1, wheel().value)
        wheel().value = 2
        click(R.id.tvConfirm)
        assertEquals(listOf("w3"), picked)
        assertEquals(null, dialogView())

        dateList("absent")
        assertEquals(0, wheel().value)
        click(R.id.tvCancel)
        assertEquals(null, dialogView())
        assertEquals(listOf("w3"), picked)
    }

    @Test
    fun nameInputRefusesEmptyAndHandsOnAName() {
        launch(activity, DialogSetNameBinding::class.java, DialogBinder("备注", 1, activity) { picked += it })
        val input = dialogView()!!.findViewById<EditText>(R.id.inputEt)
        assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, input.inputType)
        assertEquals("备注", dialogView()!!.findViewById<TextView>(R.id.tvTitle).text)
        click(R.id.btnConfirm)
        // An empty field gives this toast, hands on nothing and keeps the dialog open, so the next
        // confirm acts on the same dialog.
        assertEquals("名称不可为空", ShadowToast.getTextOfLatestToast())
        assertTrue(picked.isEmpty())
        input.setText("1.5")
        click(R.id.btnConfirm)
        assertEquals(listOf("1.5"), picked)
        assertEquals(null, dialogView())
    }

    @Test
    fun timeDialogOpensAtNowAndFormatsThePickByPattern() {
        showTimeDialog(activity, TimeAccuracy.Month, Direction.ALL, "yyyy年M月") { picked += it }
        assertEquals(Calendar.getInstance()[Calendar.YEAR], column(R.id.np_datetime_year).value)
        assertEquals(null, column(R.id.np_datetime_day))
        column(R.id.np_datetime_year).value = 2020
        // The month column counts from 1, so 2020 and 3 mean March 2020, which the pattern yyyy年M月
        // turns into 2020年3月.
        column(R.id.np_datetime_month).value = 3
        click(R.id.tvConfirm)
        showTimeDialog(activity, TimeAccuracy.Year, Direction.ALL, "yyyy") { picked += it }
        column(R.id.np_datetime_year).value = 2019
        click(R.id.tvConfirm)
        assertEquals(listOf("2020年3月", "2019"), picked)
    }

    @Test
    fun directionsBoundThePicker() {
        // Each direction opens a Day dialog, and the pair records whether min was raised above 0
        // and whether max was lowered below Long.MAX_VALUE.
        val bounds = Direction.values().associateWith {
            showTimeDialog(activity, TimeAccuracy.Day, it, "yyyy") {}
            val p = picker()
            click(R.id.tvCancel)
            (p.minMillisecond > 0) to (p.maxMillisecond < Long.MAX_VALUE)
        }
        // Only the FROM_NOW directions bound the picker, and each of them bounds only one side.
        assertEquals(false to false, bounds[Direction.ALL])
        assertEquals(false to true, bounds[Direction.BEFORE_FROM_NOW])
        assertEquals(true to false, bounds[Direction.AFTER_FROM_NOW])
        assertEquals(false to false, bounds[Direction.BEFORE_NOW])
    }

    @Test
    fun numbersAreRegroupedInPlaceEvenWithoutAnIntegerPart() {
        // Digits are grouped by threes from the right of the integer part, so 1234 gives 1,234 and
        // 12345 gives 12,345, while .5 and 1,234.50 stay as they are.
        assertEquals("1,234 12,345 .5 1,234.50", normalizeNumberSeparators("1234 12345 .5 1,234.50", ".", ","))
    }

    @Test
    fun payrollDialogListsWagesWithTheExtraItemLast() {
        val wages = listOf(PayrollBean("正常", "25"), PayrollBean("加班", "30"))
        showPayrollDialog(activity, wages, "加班(30元/时)", "添加时薪") { picked += it }
        assertEquals("时薪选择", dialogView()!!.findViewById<TextView>(R.id.tvTitle).text)
        // Each wage shows as name(rate元/时), the extra label comes last, and the selected label
        // 加班(30元/时) puts the wheel on index 1.
        assertEquals(listOf("正常(25元/时)", "加班(30元/时)", "添加时薪"), wheel().displayedValues.toList())
        assertEquals(1, wheel().value)
        wheel().value = 0
        click(R.id.tvConfirm)
        assertEquals(listOf("正常(25元/时)"), picked)
    }

    @Test
    fun configurableDialogShowsTheSetBinding() {
        val helper = MultiModeHelper(activity.supportFragmentManager)
        helper.setDialogClassName(DialogSetNameBinding::class.java)
        var bound: Any? = null
        // The check holds only if the binding handed to the listener has the shown dialog's view
        // as its root.
        helper.setListener { binding, _ -> bound = binding }
        MultiModeHelper.showConfigDialog(helper)
        assertEquals(dialogView(), (bound as DialogSetNameBinding).root)
    }
}
