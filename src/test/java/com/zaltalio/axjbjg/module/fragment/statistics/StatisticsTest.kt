/*
 * Tests the statistics tab's week, month and year pages and the code behind them. Records are
 * inserted through the work record repository, then the main screen is built and its statistics
 * tab and page are selected. until() polls the looper because Room answers on its own threads.
 * Income is hours times the hourly wage plus overtime hours times the overtime wage, and a missing
 * wage counts as zero. The picker dialogs are driven by setting their wheel or number pickers and
 * pressing confirm.
 */
package com.zaltalio.axjbjg.module.fragment.statistics

import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.module.activity.main.MainActivity
import com.zaltalio.axjbjg.module.fragment.host.TabHostFragment
import com.zaltalio.picker.utils.getWeekRange
import dialog.PickerDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import com.garvevia.base.di.AppComponent
import com.zaltalio.axjbjg.data.db.entity.MonthlyIncomeBean
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean
import ext.entryPointOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    private val repository = entryPointOf(RuntimeEnvironment.getApplication(), AppComponent::class.java).workRecordRepository()

    /**
     * The defaults give a record with no hours, an hourly wage of 20 and an overtime wage of 30.
     */
    private fun record(date: String, hours: Double = 0.0, wage: String? = "20", ot: Double = 0.0, otWage: String? = "30") =
        WorkRecordBean(date = date, manHour = hours, hourlyWage = wage, overtimeHours = ot, overtimeHourlyWage = otWage)

    private fun save(vararg records: WorkRecordBean) = runBlocking { records.forEach { repository.insert(it) } }

    /** Runs the main thread's posted work until [done] holds; Room answers from its own threads. */
    private fun until(done: () -> Boolean) {
        // At most 500 tries about 10 ms apart, around five seconds.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private lateinit var activity: MainActivity

    private fun day(shift: Int, field: Int = Calendar.DATE) =
        Calendar.getInstance().apply { add(field, shift) }

    private fun text(fragment: Fragment, id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    /** The main screen's statistics tab, showing its page [index] (周, 月, 年). */
    private fun <F : Fragment> open(index: Int): F {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab is found by its label, which is also the host fragment's tag below.
        activity.binding().radioGroup.children.first { (it as RadioButton).text == "统计" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentByTag("统计") as TabHostFragment
        host.binding.tabLayout.getTabAt(index)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        return host.childFragmentManager.fragments.first { it.isVisible } as F
    }

    /** The open picker dialog's view [id]. */
    private fun <V : View> dialog(id: Int): V {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.last { it is PickerDialogFragment }.requireView().findViewById(id)
    }

    @Test
    fun weekPageShowsThisWeekThenAPickedWeek() {
        val dates = SimpleDateFormat("yyyy-MM-dd")
        // Today: 8 hours at 20 plus 2 overtime hours at 30 gives 220. Seven days back: 4 hours at
        // 10 gives 40.
        save(record(dates.format(day(0).time), 8.0, ot = 2.0), record(dates.format(day(-7).time), 4.0, wage = "10"))
        val page = open<WeekFragment>(0)
        // The page opens on the current week's range.
        assertEquals(getWeekRange(), text(page, R.id.tvWeekDate))
        until { text(page, R.id.tvPay) == "收入 220.00 元" }
        assertEquals("出勤 1 天", text(page, R.id.tvDays))
        page.binding.tvWeekDate.performClick()
        val wheel = dialog<WheelView>(R.id.wheelView)
        // The wheel opens on the current week.
        assertEquals(getWeekRange(), wheel.currentItem)
        // The test expects item 1 to be the week that holds the record from seven days back, since
        // its pay is 40.
        wheel.value = 1
        dialog<View>(R.id.tvConfirm).performClick()
        until { text(page, R.id.tvPay) == "收入 40.00 元" }
        assertEquals(wheel.currentItem, text(page, R.id.tvWeekDate))
    }

    @Test
    fun monthPageStartsEmptyThenDrawsAPickedMonthsWeeks() {
        // The first day of last month, which the page must not count until that month is picked.
        val first = day(-1, Calendar.MONTH).apply { set(Calendar.DAY_OF_MONTH, 1) }
        save(record(SimpleDateFormat("yyyy-MM-dd").format(first.time), 8.0))
        val page = open<MonthFragment>(1)
        until { page.viewModel.monthIncome.value != null }
        // The current month has no records, so income is zero and no bar data is set.
        assertEquals("收入 0.00 元", text(page, R.id.tvPay))
        assertEquals(null, page.binding.barChart.barData)
        page.binding.tvMonthDate.performClick()
        dialog<NumberPicker>(R.id.np_datetime_year).value = first[Calendar.YEAR]
        // The month picker counts from 1, while Calendar months count from 0.
        dialog<NumberPicker>(R.id.np_datetime_month).value = first[Calendar.MONTH] + 1
        dialog<View>(R.id.tvConfirm).performClick()
        until { text(page, R.id.tvPay) == "收入 160.00 元" && page.binding.barChart.barData != null }
        assertEquals(SimpleDateFormat("yyyy年M月").format(first.time), page.binding.tvMonthDate.text)
        val bars = page.binding.barChart.barData!!.dataSet.entries.map { it.y }
        // 8 hours at 20 puts 160 in the first week's bar and zero in each later one, with one
        // label per bar.
        assertEquals(listOf(160f) + List(bars.size - 1) { 0f }, bars)
        assertEquals(List(bars.size) { "第${it + 1}周" }, page.binding.barChart.xAxis.valueFormatter!!.values)
    }

    @Test
    fun yearPageCountsAPickedYearsWorkedDays() {
        val year = day(0)[Calendar.YEAR]
        // Last year has one 8-hour day and one day with neither hours nor overtime. This year has
        // one overtime-only day and one 8-hour day.
        save(record("${year - 1}-06-01", 8.0), record("${year - 1}-06-02"), record("$year-01-01", ot = 1.0), record("$year-01-02", 8.0))
        val page = open<YearFragment>(2)
        // Both of this year's records count, so a day with only overtime is a worked day.
        until { text(page, R.id.tvDays) == "出勤 2 天" }
        page.binding.tvYearDate.performClick()
        dialog<NumberPicker>(R.id.np_datetime_year).value = year - 1
        dialog<View>(R.id.tvConfirm).performClick()
        // Last year counts only 1, so a record with neither hours nor overtime is not a worked
        // day.
        until { text(page, R.id.tvDays) == "出勤 1 天" }
        assertEquals("${year - 1}", page.binding.tvYearDate.text)
    }

    @Test
    fun rangeIncludesBothEndsPaysMissingWageAsZeroAndSkipsBadDates() {
        val vm = StatisticsViewModel()
        // The records, in order: the day before the range; its first day, with 8 hours at 20 and 2
        // overtime hours at no wage; its last day, with 2 overtime hours at 30 and no hourly wage;
        // the day after; and an unparseable date. Both ends count, so 160 plus 0 plus 0 plus 60
        // gives 220 over 2 days.
        WorkRecordRangeStats(vm, "2024-03-04", "2024-03-10", 0)(listOf(
            record("2024-03-03", 8.0), record("2024-03-04", 8.0, ot = 2.0, otWage = null),
            record("2024-03-10", ot = 2.0, wage = null), record("2024-03-11", 8.0), record("bad", 8.0)
        ))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, vm.countA.value)
        assertEquals(220.0, vm.payA.value!!, 0.0)
        assertEquals(listOf("2024-03-04", "2024-03-10"), vm.recordsA.value!!.map { it.date })
    }

    @Test
    fun yearQueryTakesDatesStartingWithTheYear() {
        save(record("2023-12-31"), record("2024-01-01"), record("2024-12-31"), record("2025-01-01"))
        // Only the two records dated within the year match the prefix.
        assertEquals(listOf("2024-01-01", "2024-12-31"), runBlocking { repository.getByYear("2024") }.map { it.date })
    }

    @Test
    fun monthIncomeSumsEachMondayToSundayWeekOfTheMonth() {
        // Traced: the 1st and 3rd fall in the first Monday-to-Sunday week, and 8 plus 2 hours at
        // 20 gives 200. The 4th opens week 2 with 1 hour at 10. The 31st lies in week 5 with 1
        // overtime hour at 30. Records from the neighbouring months and the malformed day are left
        // out, and weeks without records are absent.
        save(
            record("2024-02-29", 8.0), record("2024-03-01", 8.0), record("2024-03-03", 2.0),
            record("2024-03-04", 1.0, wage = "10"), record("2024-03-31", ot = 1.0), record("2024-03-xx", 8.0),
            record("2024-04-01", 8.0)
        )
        val vm = StatisticsViewModel()
        // The month is given in the same year-and-month text form the month page shows in its date
        // label.
        vm.loadMonthIncome("2024年3月")
        until { vm.monthIncome.value != null }
        assertEquals(
            setOf(MonthlyIncomeBean(5, 1, 200.0), MonthlyIncomeBean(5, 2, 10.0), MonthlyIncomeBean(5, 5, 30.0)),
            vm.monthIncome.value!!.toSet()
        )
    }
}
