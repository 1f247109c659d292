/*
 * Returns the current week's Monday-to-Sunday span as "Y年M月D日至Y年M月D日" text. It steps a
 * calendarview Calendar back to Monday with CalendarUtil.getPreCalendar, then six days forward
 * with getNextCalendar.
 */
@file:JvmName("WeekRangeUtils")

package com.zaltalio.picker.utils

import com.haibin.calendarview.CalendarUtil
import java.util.Calendar

fun getWeekRange(): String {
    val calendar = com.haibin.calendarview.Calendar()
    val date = Calendar.getInstance()
    calendar.year = date.get(Calendar.YEAR)
    calendar.month = date.get(Calendar.MONTH) + 1//Calendar month is form Calendar.JANUARY = 0
    calendar.day = date.get(Calendar.DAY_OF_MONTH)
    //确定周起始日期
    var weekDay = com.haibin.calendarview.Calendar()
    weekDay.year = calendar.year
    weekDay.month = calendar.month
    weekDay.day = calendar.day
    //周起始日期,周一
    var preCount = Calendar.getInstance()
        .run {
            set(calendar.year, calendar.month - 1, calendar.day)//月份0~11,set时month需要减1.
            get(Calendar.DAY_OF_WEEK) - 1
        }
    // DAY_OF_WEEK minus 1 is 0 only on Sunday, which therefore steps back 6 days; other days step
    // back one less, e.g. Wednesday is 4, giving 3 and then 2 steps.
    if (preCount == 0) {
        //Calendar.DAY_OF_WEEK,周日是1,...周六是7
        preCount = 6
    } else {
        preCount -= 1
    }
    for (i in 0 until preCount) {//回退到本周一
        weekDay = CalendarUtil.getPreCalendar(weekDay)
    }
    var endWeekDay = weekDay
    for (i in 0 until 6) {//周一之后第6天为周日
        endWeekDay = CalendarUtil.getNextCalendar(endWeekDay)
    }
    // Months are printed 1-based because of the +1 applied when the calendar was filled.
    return String.format(
        "%d年%d月%d日至%d年%d月%d日",
        weekDay.year,
        weekDay.month,
        weekDay.day,
        endWeekDay.year,
        endWeekDay.month,
        endWeekDay.day
    )
}
