/*
 * Declares a Room database whose only entity is the work_record table; Room generates the class
 * behind workRecordDao.
 */
package com.zaltalio.axjbjg.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zaltalio.axjbjg.data.db.dao.WorkRecordDao
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean

@Database(entities = [WorkRecordBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun workRecordDao(): WorkRecordDao
}
