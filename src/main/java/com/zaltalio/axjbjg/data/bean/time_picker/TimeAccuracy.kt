package com.zaltalio.axjbjg.data.bean.time_picker

/** The finest unit a time picker asks for. */
enum class TimeAccuracy { Year, Month, Day, Hour, Minute, Second }
