/*
 * Creates the config, the ad settings and a local API service when built. The Room database and
 * repository are made on the first workRecordRepository call. Every accessor then returns the same
 * instance.
 */
package com.garvevia.base.di

import android.content.Context
import androidx.room.Room
import com.garvevia.base.ad.AdConfig
import com.garvevia.base.config.AppConfig
import com.garvevia.base.data.net.ApiService
import com.garvevia.base.data.net.LocalApiService
import com.zaltalio.axjbjg.data.db.AppDatabase
import com.zaltalio.axjbjg.data.repository.WorkRecordRepository

/**
 * What dependency injection would hand out: one of each, created by the application object and
 * reached through `ext.entryPointOf`.
 */
class AppComponent(context: Context) {

    private val appConfig = AppConfig(context)
    private val adConfig = AdConfig()
    private val apiService: ApiService = LocalApiService()
    /**
     * Lazy: the database is built only on first use, then shared.
     */
    private val repository by lazy {
        WorkRecordRepository(
            Room.databaseBuilder(context, AppDatabase::class.java, "work_record.db").build().workRecordDao()
        )
    }

    fun appConfig(): AppConfig = appConfig

    fun adConfig(): AdConfig = adConfig

    fun apiService(): ApiService = apiService

    fun workRecordRepository(): WorkRecordRepository = repository
}
