/*
 * Passes every call straight to WorkRecordDao with nothing cached; all methods suspend, so callers
 * need a coroutine.
 */
package com.zaltalio.axjbjg.data.repository

import com.zaltalio.axjbjg.data.db.dao.WorkRecordDao
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean

class WorkRecordRepository(private val dao: WorkRecordDao) {
    /**
     * Returns the new row id that Room assigns.
     */
    suspend fun insert(record: WorkRecordBean) = dao.insert(record)

    suspend fun update(record: WorkRecordBean) = dao.update(record)

    suspend fun delete(record: WorkRecordBean) = dao.delete(record)

    suspend fun getAll() = dao.getAll()

    /** Records whose date starts with [year]. */
    suspend fun getByYear(year: String) = dao.getByYear(year)
}
