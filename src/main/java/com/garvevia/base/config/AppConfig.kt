package com.garvevia.base.config

import android.content.Context

/**
 * The app's service settings (`service_config` preferences). A number is read as a Long, and as
 * true when it is not zero.
 */
class AppConfig(context: Context) {

    private val prefs = context.getSharedPreferences("service_config", Context.MODE_PRIVATE)

    fun getLong(key: String): Long = (prefs.all[key] as? Number)?.toLong() ?: 0L

    fun getBoolean(key: String): Boolean = when (val value = prefs.all[key]) {
        is Boolean -> value
        else -> getLong(key) != 0L
    }
}
