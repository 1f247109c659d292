/*
 * Handles the two callbacks of the month statistics screen, chosen by kind. Kind 0 shows a month
 * label, splits it into year and month strings and asks the view model to load that month's stats
 * and income. Any other kind sums the month's income rows per week and draws them as a bar chart.
 */
package com.zaltalio.axjbjg.module.fragment.statistics

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.data.db.entity.MonthlyIncomeBean
import strings.WeekLabelFormatter
import utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Date

class MonthFragmentCallback(
    private val fragment: MonthFragment,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val monthDate = value as String
                fragment.binding.tvMonthDate.text = monthDate
                // The label is read with the pattern yyyy年M月 and written back as yyyy-M, so a
                // March label yields month 3 with no leading zero before the split on the dash.
                val millis = DateUtils.parseToMillis(monthDate, "yyyy年M月")
                val date = Date(millis)
                val dateFormat = SimpleDateFormat("yyyy-M")
                val dateStr = dateFormat.format(date)

                val parts = dateStr.split("-")
                // A split that does not give exactly two parts falls back to empty year and month
                // strings, which are still passed on.
                val (year, month) = if (parts.size == 2) {
                    parts[0] to parts[1]
                } else {
                    "" to ""
                }
                fragment.viewModel.loadMonthStats(year, month)
                // Income is loaded with the original label, not the split values.
                fragment.viewModel.loadMonthIncome(monthDate)
            }
            else -> {
                val recordList = value as List<MonthlyIncomeBean>
                // An empty list leaves the chart as it is.
                if (recordList.isNotEmpty()) {
                    // 按weekOfYear分组，统计每周收入
                    // 先按第一条记录的weekNum生成各周标签
                    val weekLabels = recordList.firstOrNull()?.let {
                        // Labels are seeded for weeks 1 through the first row's weekNum, so with
                        // weekNum 4 weeks 1 to 4 start at 0.0 and get bars even without income.
                        val minWeek = 1
                        val maxWeek = it.weekNum
                        (minWeek..maxWeek).map { week ->
                            WeekLabelFormatter.format(week, "第", "周")
                        }
                    } ?: mutableListOf()

                    // 按周分组统计收入
                    val weeklyIncomeMap = weekLabels.associateWith { 0.0 }.toMutableMap() // 初始化所有周收入为0
                    // Row labels come from the same formatter call, so they match the seeded keys;
                    // rows sharing a week are summed, and a week outside the seeded range is added
                    // after the seeded ones.
                    recordList.forEach { record ->
                        val weekLabel =
                            WeekLabelFormatter.format(record.weekOfYear, "第", "周")
                        weeklyIncomeMap[weekLabel] =
                            (weeklyIncomeMap[weekLabel] ?: 0.0) + record.weeklyIncome
                    }
                    if (weeklyIncomeMap.isEmpty()) {
                        fragment.binding.barChart.clear()  // 没有数据时的图表处理
                    } else {
                        // 构建BarEntry列表（从0开始对应x轴）
                        val barEntries = ArrayList<BarEntry>()
                        val barLabels = ArrayList<String>() // 周标签（如"第1周"）

                        // Keys and values share insertion order, so bar i and barLabels[i] are the
                        // same week; x is the index, not the week number.
                        weeklyIncomeMap.values.forEachIndexed { index, income ->
                            barEntries.add(index, BarEntry(index.toFloat(), income.toFloat()))
                            barLabels.add(index, weeklyIncomeMap.keys.elementAt(index))
                        }
                        val startColor =
                            fragment.requireContext().getColor(R.color.chart_start_color)
                        val endColor =
                            fragment.requireContext().getColor(R.color.chart_end_color)
                        val valueTextColor =
                            fragment.requireContext().getColor(R.color.black)

                        // 绘制柱状图
                        val dataSet = BarDataSet(barEntries, "月度收支").apply {
                            setGradientColor(startColor, endColor)
                            valueTextSize = 12f
                            setValueTextColor(valueTextColor)
                        }
                        val data = BarData(dataSet).apply {
                            barWidth = 0.8f
                        }

                        fragment.binding.barChart.apply {
                            setData(data)
                            xAxis.apply {
                                position = XAxis.XAxisPosition.BOTTOM
                                // IndexAxisValueFormatter looks up each x value in barLabels, and
                                // granularity 1 keeps labels on whole indexes only.
                                valueFormatter = IndexAxisValueFormatter(barLabels)
                                granularity =
                                    1f  // 粒度设为1（对应x轴索引步长为1，即每个整数索引显示一个标签）
                            }
                            invalidate()
                        }
                    }
                }
            }
        }
        return Unit
    }
}
