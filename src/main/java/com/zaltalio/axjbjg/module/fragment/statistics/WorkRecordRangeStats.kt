/*
 * Filters work records to the inclusive range from startDate to endDate and publishes the
 * worked-day count, total pay and filtered list to the view model. Kind 0 writes countA, payA and
 * recordsA; any other kind writes the B set, so two ranges can be held side by side. The input
 * must be a list of WorkRecordBean, and all dates are parsed with the view model's shared
 * dateFormat.
 */
package com.zaltalio.axjbjg.module.fragment.statistics

import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean

class WorkRecordRangeStats(
    private val viewModel: StatisticsViewModel,
    private val startDate: String,
    private val endDate: String,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any {
        when (kind) {
            0 -> {
                val allRecords = result as List<WorkRecordBean>
                val startCal = viewModel.dateFormat.parse(startDate)
                val endCal = viewModel.dateFormat.parse(endDate)
                // Both bounds are inclusive; a record whose date parses to null or throws is
                // dropped rather than failing the whole batch.
                val filteredRecords = allRecords.filter {
                    try {
                        val currentDate = viewModel.dateFormat.parse(it.date) ?: return@filter false
                        currentDate.time >= startCal.time && currentDate.time <= endCal.time
                    } catch (e: Exception) {
                        false
                    }
                }
                filteredRecords.size
                // >0 即可正常统计
                if (filteredRecords.isNotEmpty()) {
                    // 有记录
                    val workedDays = filteredRecords.filter {
                        // A day counts as worked when either regular or overtime hours are
                        // positive, so a row with 0 and 0 is in range but not counted.
                        it.manHour!! > 0 || it.overtimeHours!! > 0
                    }.size
                    viewModel.countA.postValue(workedDays)

                    // 计算总收入
                    val normalPay = filteredRecords.filter { it.manHour!! > 0 }
                        .sumOf { it.manHour!! * (it.hourlyWage?.toDouble() ?: 0.0) }
                    // Pay is hours times wage for each kind, with a missing wage taken as 0; for
                    // example 8 hours at 20 plus 2 overtime hours at 30 gives 160 + 60 = 220.
                    val otPay =
                        filteredRecords.filter { it.overtimeHours!! > 0 }.sumOf {
                            it.overtimeHours!! * (it.overtimeHourlyWage?.toDouble() ?: 0.0)
                        }
                    viewModel.payA.postValue(normalPay + otPay)
                    viewModel.recordsA.postValue(filteredRecords)
                } else {
                    // 无记录处理
                    viewModel.payA.postValue(0.0)
                    viewModel.countA.postValue(0)
                    viewModel.recordsA.postValue(emptyList())

                }

                return Unit
            }

            else -> {
                // Same computation as kind 0, posting to the B LiveData instead.
                val allRecords = result as List<WorkRecordBean>
                val startCal = viewModel.dateFormat.parse(startDate)
                val endCal = viewModel.dateFormat.parse(endDate)
                val filteredRecords = allRecords.filter {
                    try {
                        val currentDate = viewModel.dateFormat.parse(it.date) ?: return@filter false
                        currentDate.time >= startCal.time && currentDate.time <= endCal.time
                    } catch (e: Exception) {
                        false
                    }
                }
                filteredRecords.size
                // >0 即可正常统计
                if (filteredRecords.isNotEmpty()) {
                    // 有记录
                    val workedDays = filteredRecords.filter {
                        it.manHour!! > 0 || it.overtimeHours!! > 0
                    }.size
                    viewModel.countB.postValue(workedDays)

                    // 计算总收入
                    val normalPay = filteredRecords.filter { it.manHour!! > 0 }
                        .sumOf { it.manHour!! * (it.hourlyWage?.toDouble() ?: 0.0) }
                    val otPay =
                        filteredRecords.filter { it.overtimeHours!! > 0 }.sumOf {
                            it.overtimeHours!! * (it.overtimeHourlyWage?.toDouble() ?: 0.0)
                        }
                    viewModel.payB.postValue(normalPay + otPay)
                    viewModel.recordsB.postValue(filteredRecords)
                } else {
                    // 无记录处理
                    viewModel.countB.postValue(0)
                    viewModel.payB.postValue(0.0)
                    viewModel.recordsB.postValue(emptyList())

                }

                return Unit
            }

        }


    }
}
