package com.garvevia.base.config

import android.content.Context
import app.task.MultiModeHelper
import com.google.gson.reflect.TypeToken
import com.zaltalio.axjbjg.data.bean.PayrollBean
import kotlin.properties.ReadWriteProperty

/**
 * The app's service settings (`service_config` preferences). A number is read as a Long, and as
 * true when it is not zero.
 */
class AppConfig(context: Context) {

    private val prefs = context.getSharedPreferences("service_config", Context.MODE_PRIVATE)

    /** The saved hourly wages, as Gson JSON. */
    @Suppress("UNCHECKED_CAST")
    var payrollList: List<PayrollBean> by MultiModeHelper(listOf<PayrollBean>(), object : TypeToken<List<PayrollBean>>() {}.type)
        as ReadWriteProperty<Any, List<PayrollBean>>

    /**
     * prefs.all keeps the stored type, so an Int, Long or Float key all read here; a Float 2.7
     * gives 2. A missing or non-number value gives 0.
     */
    fun getLong(key: String): Long = (prefs.all[key] as? Number)?.toLong() ?: 0L

    /**
     * A stored Boolean is used as is. Any other value is true only when its Long is not 0, so
     * Float 0.5 reads false but 2.0 reads true.
     */
    fun getBoolean(key: String): Boolean = when (val value = prefs.all[key]) {
        is Boolean -> value
        else -> getLong(key) != 0L
    }
}
