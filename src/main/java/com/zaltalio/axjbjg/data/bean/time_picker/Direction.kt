package com.zaltalio.axjbjg.data.bean.time_picker

/** Which side of now a time picker may reach. */
enum class Direction { ALL, BEFORE_FROM_NOW, AFTER_FROM_NOW, BEFORE_NOW }
