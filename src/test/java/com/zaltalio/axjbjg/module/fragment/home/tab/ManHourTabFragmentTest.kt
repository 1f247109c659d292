/*
 * Tests the man-hour tab on the real main screen. It covers four forms chosen by tab index, each
 * saving a work record through the view model into the work record repository. It also covers the
 * note, wage and time pickers and the record list's edit and delete buttons. The wage list goes
 * into the app config before the activity is built, because the page matches notes against it.
 * Saves finish off the main thread, so assertions poll the repository through waitFor, which idles
 * the main looper between short real sleeps.
 */
package com.zaltalio.axjbjg.module.fragment.home.tab

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import com.garvevia.base.base.BaseApp
import com.garvevia.base.di.AppComponent
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.data.bean.PayrollBean
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean
import com.zaltalio.axjbjg.module.activity.main.MainActivity
import com.zaltalio.axjbjg.module.base.launchRequest
import ext.entryPointOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ManHourTabFragmentTest {
    private val component = entryPointOf(BaseApp.application, AppComponent::class.java)
    /**
     * Each entry is a wage name with an hourly rate held as a string.
     */
    private val wages = listOf(PayrollBean("正常", "25"), PayrollBean("加班", "40"), PayrollBean("夜班", "30"))
    private lateinit var activity: MainActivity
    private lateinit var page: ManHourTabFragment
    private val vm get() = page.viewModel
    /**
     * forms uses the same indices as the tabs: 0 is the hours form shown at start, 2 the
     * start-and-end form, 3 the rest-day form.
     */
    private fun form(i: Int) = page.binding.forms[i]

    @Before
    fun start() {
        component.appConfig().payrollList = wages
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        page = activity.supportFragmentManager.fragments.filterIsInstance<ManHourTabFragment>().single()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun records() = runBlocking { component.workRecordRepository().getAll() }

    private fun waitFor(check: () -> Boolean) {
        // Up to 200 tries about 10 ms apart, roughly two seconds, before failing.
        repeat(200) { idle(); if (check()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    private fun type(form: Int, id: Int, text: String) = form(form).findViewById<EditText>(id).setText(text)

    private fun click(view: View, id: Int) = view.findViewById<View>(id).performClick().also { idle() }

    /**
     * The newest DialogFragment in the activity's manager is taken as the open dialog.
     */
    private fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()

    private fun tab(n: Int) {
        page.binding.tabs.getChildAt(n).performClick()
        // The tab click does not update recordType at once, so the helper waits until it matches
        // the index.
        waitFor { vm.recordType.value == n }
    }

    private fun submitRange(start: String, end: String, lunch: String, hasLunch: Boolean) {
        tab(2)
        // Shift times go straight into the view model rather than through the time picker.
        vm.shiftStart.value = start
        vm.shiftEnd.value = end
        type(2, R.id.lunch, lunch)
        form(2).findViewById<CompoundButton>(R.id.hasLunch).isChecked = hasLunch
        page.binding.submit.performClick()
        idle()
    }

    @Test
    fun hoursFormSavesWithMatchedWageAndOvertime() {
        // Traced: 9h0m worked minus a 1h0m break gives 8.0 hours, and 2h30m extra gives 2.5
        // overtime hours.
        type(0, R.id.hours, "9h0m")
        type(0, R.id.breakTime, "1h0m")
        type(0, R.id.note, "夜班(30元/时)")
        type(0, R.id.extra, "2h30m")
        form(0).findViewById<CompoundButton>(R.id.flag2).isChecked = true
        page.binding.submit.performClick()
        waitFor { records().isNotEmpty() }
        val record = records().single()
        assertEquals(8.0, record.manHour!!, 0.0)
        assertEquals(2.5, record.overtimeHours!!, 0.0)
        // The note names the night entry at 30 per hour, so 30 becomes the hourly wage, while
        // overtime takes the 40 of the overtime entry.
        assertEquals("30" to "40", record.hourlyWage to record.overtimeHourlyWage)
        waitFor { page.binding.recordList.adapter!!.itemCount == 1 }
    }

    @Test
    fun rangeFormTakesLunchOffAndRounds() {
        // 8h10m to 17h20m is 9h10m, about 9.1667 hours, and the test expects 9.16, so the value is
        // cut at two decimals. The lunch toggle is off here.
        submitRange("8h10m", "17h20m", "0h0m", false)
        waitFor { records().isNotEmpty() }
        assertEquals(9.16, records().single().manHour!!, 0.0)
        // 8h0m to 17h30m is 9.5 hours, and taking off the 1h0m lunch gives 8.5. With no note, the
        // normal wage of 25 is used.
        submitRange("8h0m", "17h30m", "1h0m", true)
        waitFor { records().size == 2 }
        // The test expects the second submission to come first in getAll's order.
        assertEquals("25", records().first().hourlyWage)
        assertEquals(8.5, records().first().manHour!!, 0.0)
    }

    @Test
    fun rangeFormRefusesReversedTimesAndLongLunchEvenWithToggleOff() {
        // An end time before the start time is refused with a toast.
        submitRange("17h0m", "8h0m", "", false)
        assertEquals("下班时间不能早于或等于上班时间，请重新输入", ShadowToast.getTextOfLatestToast())
        // A 1h lunch in a 1h shift is refused even with the lunch toggle off, so the typed lunch
        // is checked whatever the toggle says.
        submitRange("8h0m", "9h0m", "1h0m", false)
        assertEquals("午休时间不能大于或等于实际在岗时间", ShadowToast.getTextOfLatestToast())
        // The short sleep and idle give any save that did start time to land before the table is
        // checked to be empty.
        Thread.sleep(100)
        idle()
        assertTrue(records().isEmpty())
    }

    @Test
    fun restDayFormSavesLeaveWithProjectName() {
        tab(3)
        // Only the selected tab's form is shown.
        assertTrue(form(3).isShown && !form(0).isShown)
        click(form(3), R.id.leave)
        vm.projectName.value = "工地A"
        page.binding.submit.performClick()
        waitFor { records().isNotEmpty() }
        val record = records().single()
        // A leave day stores the leave label as holiday, the project name from the view model, and
        // zero hours.
        assertEquals(listOf("请假", "工地A", 0.0), listOf(record.holiday, record.projectName, record.manHour))
    }

    @Test
    fun noteDialogRefusesEmptyNameThenSetsProjectName() {
        click(form(3), R.id.projectName)
        val dialog = dialog()
        click(dialog.requireView(), R.id.btnConfirm)
        assertEquals("名称不可为空", ShadowToast.getTextOfLatestToast())
        // The dialog stays open after the empty-name toast.
        assertTrue(dialog.isAdded)
        dialog.requireView().findViewById<EditText>(R.id.inputEt).setText("工地B")
        click(dialog.requireView(), R.id.btnConfirm)
        assertEquals("工地B", vm.projectName.value)
    }

    @Test
    fun timePickerGivesDurationText() {
        click(form(2), R.id.start)
        // Confirming the picker's default time writes text in the form XhYm to both the field and
        // shiftStart.
        click(dialog().requireView(), R.id.tvConfirm)
        val text = form(2).findViewById<TextView>(R.id.start).text.toString()
        assertTrue(text, Regex("\\d+h\\d+m").matches(text))
        assertEquals(text, vm.shiftStart.value)
    }

    @Test
    fun clearInputTurnsOffOnlyTheMatchingToggle() {
        vm.workFlag.value = true
        vm.workFlag2.value = true
        // Unchecking flag2 clears workFlag2 and leaves workFlag set.
        form(0).findViewById<CompoundButton>(R.id.flag2).isChecked = false
        assertEquals(true to false, vm.workFlag.value to vm.workFlag2.value)
    }

    @Test
    fun wageListLabelLandsInNote() {
        click(form(0), R.id.wagePick)
        click(dialog().requireView(), R.id.tvConfirm)
        // Picking the first list entry writes its name and rate into the note.
        assertEquals("正常(25元/时)", vm.workNote.value)
        assertEquals(wages[0], ManHourTabFragment.findPayroll(vm.workNote.value!!, wages))
        // findPayroll needs both the name and the rate to match, so the normal name with rate 30
        // finds nothing.
        assertNull(ManHourTabFragment.findPayroll("正常(30元/时)", wages))
    }

    @Test
    fun rowsEditAndDeleteReachTheDatabase() {
        vm.addRecordBlock(WorkRecordBean(date = "2024-05-01", manHour = 8.0))
        vm.addRecordBlock(WorkRecordBean(date = "2024-05-02", manHour = 8.0))
        val list = page.binding.recordList
        // Each added record must appear as one row in the list.
        waitFor { list.childCount == 2 }
        list.getChildAt(0).findViewById<EditText>(R.id.hoursEt).setText("6.5")
        click(list.getChildAt(0), R.id.btnEdit)
        waitFor { records().any { it.manHour == 6.5 } }
        // The record left afterwards is the second one added, so row 1 held the first. Row 0,
        // edited to 6.5, is therefore the record added later.
        click(list.getChildAt(1), R.id.btnDelete)
        waitFor { records().size == 1 && list.adapter!!.itemCount == 1 }
        assertEquals("2024-05-02", records().single().date)
    }

    @Test
    fun requestHandleDeliversToLateRegistrations() {
        val model = object : ViewModel() {}
        var got: Any? = null
        // Callbacks attached after idle, when the block has already finished, still receive its
        // result.
        launchRequest(model) { 7 }.also { idle() }.onSuccess { got = it }
        assertEquals(7, got)
        // On failure, onSuccess is skipped and onError receives the error's message.
        launchRequest(model) { error("断网") }.also { idle() }.onSuccess { got = it }.onError { got = it }
        assertEquals("断网", got)
    }
}
