// Stand-in for the calendar library's day (com.haibin:calendarview, not served): year, 1-based month, day.
package com.haibin.calendarview

class Calendar {
    var year = 0
    var month = 0
    var day = 0
}
