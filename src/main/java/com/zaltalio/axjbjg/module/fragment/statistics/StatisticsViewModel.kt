/*
 * Serves the week, month and year statistics pages. Each load runs in viewModelScope and writes
 * LiveData that the layouts bind. Week and month statistics pass the records to
 * WorkRecordRangeStats with mode 0 or 1, filling the A or B fields. The month income chart is
 * computed here.
 */
package com.zaltalio.axjbjg.module.fragment.statistics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvevia.base.base.BaseApp
import com.garvevia.base.di.AppComponent
import com.zaltalio.axjbjg.data.db.entity.MonthlyIncomeBean
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean
import ext.entryPointOf
import kotlinx.coroutines.launch
import utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The statistics pages: A fields for a week, B fields for a month, [workDaysLive] for a year. */
class StatisticsViewModel : ViewModel() {
    val repository = entryPointOf(BaseApp.application, AppComponent::class.java).workRecordRepository()
    /**
     * Every stored record date and range bound uses this pattern; WeekFragmentCallback formats its
     * bounds with it too.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val countA = MutableLiveData(0)
    val payA = MutableLiveData(0.0)
    val recordsA = MutableLiveData<List<WorkRecordBean>>(emptyList())
    val countB = MutableLiveData(0)
    val payB = MutableLiveData(0.0)
    val recordsB = MutableLiveData<List<WorkRecordBean>>(emptyList())
    val workDaysLive = MutableLiveData(0)

    /** The picked month's income, one row per week that has records. */
    val monthIncome = MutableLiveData<List<MonthlyIncomeBean>>()

    /** The A fields over [start]..[end] (`yyyy-MM-dd`, both included). */
    fun loadWeekStats(start: String, end: String) = viewModelScope.launch {
        WorkRecordRangeStats(this@StatisticsViewModel, start, end, 0)(LoadAllRecordsLambda(this@StatisticsViewModel)())
    }

    /** The B fields over the month; [month] comes unpadded ("3"). */
    fun loadMonthStats(year: String, month: String) {
        // "$year-$month-1" parses with the padded pattern, e.g. 2024 and "2" give 2024-02-01.
        val day = Calendar.getInstance().apply { time = dateFormat.parse("$year-$month-1")!! }
        val start = dateFormat.format(day.time)
        // This moves to the month's last day, e.g. 2024-02-29 in a leap year.
        day[Calendar.DAY_OF_MONTH] = day.getActualMaximum(Calendar.DAY_OF_MONTH)
        val end = dateFormat.format(day.time)
        viewModelScope.launch {
            WorkRecordRangeStats(this@StatisticsViewModel, start, end, 1)(LoadAllRecordsAltLambda(this@StatisticsViewModel)())
        }
    }

    /** [monthText] (`yyyy年M月`): each Monday-to-Sunday week's pay, the weeks counted within the month. */
    fun loadMonthIncome(monthText: String) {
        // With Monday first and a one-day minimum, week 1 is whatever holds the 1st. If the 1st is
        // a Sunday, it is week 1 alone and Monday the 2nd starts week 2.
        val month = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
            minimalDaysInFirstWeek = 1
            timeInMillis = DateUtils.parseToMillis(monthText, "yyyy年M月")
        }
        // This is the month's number of weeks, e.g. 6 for a 31-day month starting on a Sunday;
        // every bean gets it.
        val weeks = month.getActualMaximum(Calendar.WEEK_OF_MONTH)
        viewModelScope.launch {
            // The whole year is loaded and then filtered to the month. Each day is a clone of
            // month, so it keeps the Monday start and the one-day minimum when its week is worked
            // out.
            monthIncome.value = repository.getByYear(month[Calendar.YEAR].toString()).mapNotNull {
                val day = (month.clone() as Calendar).apply {
                    // Records whose date does not parse are skipped.
                    time = runCatching { dateFormat.parse(it.date) }.getOrNull() ?: return@mapNotNull null
                }
                if (day[Calendar.MONTH] != month[Calendar.MONTH]) return@mapNotNull null
                // Pay is manHour × wage + overtimeHours × overtime wage, e.g. 8 × 20 + 2 × 30 =
                // 220; a missing wage counts as 0. Weeks without records get no entry.
                day[Calendar.WEEK_OF_MONTH] to it.manHour!! * (it.hourlyWage?.toDouble() ?: 0.0) +
                    it.overtimeHours!! * (it.overtimeHourlyWage?.toDouble() ?: 0.0)
            }.groupBy({ it.first }, { it.second }).map { (week, pay) -> MonthlyIncomeBean(weeks, week, pay.sum()) }
        }
    }

    /** [workDaysLive] for [year] (`yyyy`). */
    fun loadYearStats(year: String) = viewModelScope.launch { CountWorkDaysByYearLambda(this@StatisticsViewModel, year)() }
}
