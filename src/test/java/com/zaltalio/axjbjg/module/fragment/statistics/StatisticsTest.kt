package com.zaltalio.axjbjg.module.fragment.statistics

import android.os.Looper
import com.garvevia.base.di.AppComponent
import com.zaltalio.axjbjg.data.db.entity.MonthlyIncomeBean
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean
import ext.entryPointOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    private val repository = entryPointOf(RuntimeEnvironment.getApplication(), AppComponent::class.java).workRecordRepository()

    private fun record(date: String, hours: Double = 0.0, wage: String? = "20", ot: Double = 0.0, otWage: String? = "30") =
        WorkRecordBean(date = date, manHour = hours, hourlyWage = wage, overtimeHours = ot, overtimeHourlyWage = otWage)

    private fun save(vararg records: WorkRecordBean) = runBlocking { records.forEach { repository.insert(it) } }

    /** Runs the main thread's posted work until [done] holds; Room answers from its own threads. */
    private fun until(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    @Test
    fun rangeIncludesBothEndsPaysMissingWageAsZeroAndSkipsBadDates() {
        val vm = StatisticsViewModel()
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
        assertEquals(listOf("2024-01-01", "2024-12-31"), runBlocking { repository.getByYear("2024") }.map { it.date })
    }

    @Test
    fun monthIncomeSumsEachMondayToSundayWeekOfTheMonth() {
        save(
            record("2024-02-29", 8.0), record("2024-03-01", 8.0), record("2024-03-03", 2.0),
            record("2024-03-04", 1.0, wage = "10"), record("2024-03-31", ot = 1.0), record("2024-03-xx", 8.0),
            record("2024-04-01", 8.0)
        )
        val vm = StatisticsViewModel()
        vm.loadMonthIncome("2024年3月")
        until { vm.monthIncome.value != null }
        assertEquals(
            setOf(MonthlyIncomeBean(5, 1, 200.0), MonthlyIncomeBean(5, 2, 10.0), MonthlyIncomeBean(5, 5, 30.0)),
            vm.monthIncome.value!!.toSet()
        )
    }
}
