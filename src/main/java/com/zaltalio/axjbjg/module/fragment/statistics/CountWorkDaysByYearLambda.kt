/*
 * Counts the year's records with positive regular or overtime hours and posts that number to
 * workDaysLive; any failure in the lookup or filtering posts 0 instead.
 */
package com.zaltalio.axjbjg.module.fragment.statistics

class CountWorkDaysByYearLambda(
    private val viewModel: StatisticsViewModel,
    private val year: String,
) {

    suspend operator fun invoke() {
        try {
            // 查询日期以该年份开头的记录
            val yearRecords = viewModel.repository.getByYear(year)
            val validRecords = yearRecords.filter { it.manHour!! > 0 || it.overtimeHours!! > 0 }
            viewModel.workDaysLive.postValue(validRecords.size)
        } catch (e: Exception) {
            viewModel.workDaysLive.postValue(0)
        }
    }
}
