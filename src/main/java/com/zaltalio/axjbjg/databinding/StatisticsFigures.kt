/*
 * Fills the shared figure views by observing the three LiveData values; each update looks its
 * TextView up from root again.
 */
package com.zaltalio.axjbjg.databinding

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean

/** Shows worked [days], [pay] and one line per record in the figures of `layout_stats_figures`. */
internal fun showFigures(
    root: View, owner: LifecycleOwner, days: LiveData<Int>, pay: LiveData<Double>, records: LiveData<List<WorkRecordBean>>
) {
    val res = root.resources
    days.observe(owner) { root.findViewById<TextView>(R.id.tvDays).text = res.getString(R.string.stat_days, it) }
    pay.observe(owner) { root.findViewById<TextView>(R.id.tvPay).text = res.getString(R.string.stat_pay, it) }
    records.observe(owner) { list ->
        root.findViewById<TextView>(R.id.tvRecords).text = list.joinToString("\n") {
            res.getString(R.string.stat_record, it.date, it.manHour, it.overtimeHours)
        }
    }
}
