// Stand-in for the date-time picker library (com.loper7.date_time_picker), which the registries here
// do not serve: one NumberPicker column per calendar field, found in the layout it is given.
package com.loper7.date_time_picker

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.NumberPicker
import com.zaltalio.axjbjg.R
import java.util.Calendar

class DateTimePicker(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val ids = intArrayOf(R.id.np_datetime_year, R.id.np_datetime_month, R.id.np_datetime_day, R.id.np_datetime_hour, R.id.np_datetime_minute, R.id.np_datetime_second)
    private val labels = "年月日时分秒"
    private var columns = arrayOfNulls<NumberPicker>(6)
    private var shown = System.currentTimeMillis()

    /** The opening instant; 0 means now. */
    var defaultMillisecond = 0L
        set(value) {
            field = value
            refresh(if (value == 0L) System.currentTimeMillis() else value)
        }
    var minMillisecond = 0L
        set(value) {
            field = value
            refresh(shown)
        }
    var maxMillisecond = Long.MAX_VALUE
        set(value) {
            field = value
            refresh(shown)
        }
    var selectedTextBold = false

    /** The chosen instant: the columns' values over the opening instant, kept within the bounds. */
    val millisecond: Long
        get() {
            val c = calendar(shown)
            val v = IntArray(6) { columns[it]?.value?.minus(offset(it)) ?: c[fields[it]] }
            c.set(v[0], v[1], 1, v[3], v[4], v[5])
            c[Calendar.DAY_OF_MONTH] = minOf(v[2], c.getActualMaximum(Calendar.DAY_OF_MONTH))
            return c.timeInMillis.coerceIn(minMillisecond, maxMillisecond)
        }

    fun setLayout(layout: Int) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layout, this)
        columns = Array(6) { findViewById(ids[it]) }
        columns.forEach { it?.setOnValueChangedListener { _, _, _ -> refresh(millisecond) } }
        refresh(shown)
    }

    /** Shows the columns listed (0 year ... 5 second). */
    fun setDisplayType(types: IntArray) = columns.forEachIndexed { i, p -> p?.visibility = if (i in types) VISIBLE else GONE }

    fun setWrapSelectorWheel(wrap: Boolean) = columns.forEach { it?.wrapSelectorWheel = wrap }

    fun setThemeColor(color: Int) {
        // Below API 29 this stub ignores the color, since the platform NumberPicker gained a
        // text-color setter only then; the library's own picker columns take the theme color on
        // any API level.
        if (Build.VERSION.SDK_INT >= 29) columns.forEach { it?.textColor = color }
    }

    /** Shows or hides each column's unit label (年, 月, ...). */
    fun showLabel(show: Boolean) = columns.forEachIndexed { i, p -> p?.setFormatter { if (show) "$it${labels[i]}" else "$it" } }

    private fun offset(i: Int) = if (i == 1) 1 else 0

    private fun calendar(at: Long) = Calendar.getInstance().apply { timeInMillis = at }

    private fun refresh(at: Long) {
        shown = at.coerceIn(minMillisecond, maxMillisecond)
        val c = calendar(shown)
        columns.forEachIndexed { i, p ->
            if (p == null) return@forEachIndexed
            p.minValue = if (i == 0) calendar(minMillisecond)[Calendar.YEAR] else c.getActualMinimum(fields[i]) + offset(i)
            p.maxValue = if (i == 0) calendar(maxMillisecond)[Calendar.YEAR] else c.getActualMaximum(fields[i]) + offset(i)
            p.value = c[fields[i]] + offset(i)
        }
    }
}
