package com.zaltalio.axjbjg.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One recorded day. [date] is `yyyy-MM-dd`. A rest or leave day sets [holiday] and no hours, so
 * [manHour] and [overtimeHours] default to 0.
 */
@Entity(tableName = "work_record")
data class WorkRecordBean(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var type: Int = 0,
    var date: String = "",
    var manHour: Double? = 0.0,
    var overtimeHours: Double? = 0.0,
    var restTime: Double? = 0.0,
    var hourlyWage: String? = null,
    var overtimeHourlyWage: String? = null,
    var remark: String? = null,
    var remark2: String? = null,
    var maxMode: Boolean = false,
    var lunchMode: Boolean = false,
    var projectName: String? = null,
    var holiday: String? = null,
)
