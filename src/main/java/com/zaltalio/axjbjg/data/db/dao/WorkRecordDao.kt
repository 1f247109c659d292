/*
 * Declares the Room DAO for work_record: insert, update and delete one record, and two ordered
 * reads.
 */
package com.zaltalio.axjbjg.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean

@Dao
interface WorkRecordDao {
    @Insert
    suspend fun insert(record: WorkRecordBean): Long

    @Update
    suspend fun update(record: WorkRecordBean): Int

    @Delete
    suspend fun delete(record: WorkRecordBean): Int

    @Query("SELECT * FROM work_record ORDER BY date DESC, id DESC")
    suspend fun getAll(): List<WorkRecordBean>

    /**
     * Prefix match on the yyyy-MM-dd text, so year 2024 matches 2024-03-01; results run oldest
     * first.
     */
    @Query("SELECT * FROM work_record WHERE date LIKE :year || '%' ORDER BY date")
    suspend fun getByYear(year: String): List<WorkRecordBean>
}
