// Stand-in for the calendar library's CalendarUtil (com.haibin:calendarview, not served): day steps.
package com.haibin.calendarview

import java.util.GregorianCalendar

object CalendarUtil {
    /** The day before [day], as a new object. */
    @JvmStatic
    fun getPreCalendar(day: Calendar) = shift(day, -1)

    /** The day after [day], as a new object. */
    @JvmStatic
    fun getNextCalendar(day: Calendar) = shift(day, 1)

    private fun shift(day: Calendar, by: Int): Calendar {
        val c = GregorianCalendar(day.year, day.month - 1, day.day).apply { add(java.util.Calendar.DATE, by) }
        return Calendar().apply {
            year = c[java.util.Calendar.YEAR]
            month = c[java.util.Calendar.MONTH] + 1
            this.day = c[java.util.Calendar.DAY_OF_MONTH]
        }
    }
}
