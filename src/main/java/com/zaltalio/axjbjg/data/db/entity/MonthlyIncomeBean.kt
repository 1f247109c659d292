package com.zaltalio.axjbjg.data.db.entity

/**
 * One week's income in a month. Weeks run Monday to Sunday and are counted within the month (1 is
 * the week of the 1st), so [weekOfYear] keys the same chart labels that [weekNum], the month's
 * number of weeks, seeds.
 */
data class MonthlyIncomeBean(val weekNum: Int, val weekOfYear: Int, val weeklyIncome: Double)
