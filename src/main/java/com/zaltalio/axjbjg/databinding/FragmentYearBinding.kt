/*
 * Wires the year statistics page: page connects the year label to a YearPickerAction, and
 * viewModel shows the worked-day count from workDaysLive in tvDays.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.module.fragment.statistics.StatisticsViewModel
import com.zaltalio.axjbjg.module.fragment.statistics.YearFragment

class FragmentYearBinding(root: View) : ViewDataBinding(root) {
    val tvYearDate: TextView = root.findViewById(R.id.tvYearDate)
    /**
     * Found once here, unlike in showFigures, which looks tvDays up on each update.
     */
    val tvDays: TextView = root.findViewById(R.id.tvDays)

    /** The year label opens the year picker. */
    var page: YearFragment? = null
        set(value) {
            field = value
            // A null page throws when the action is built.
            val action = YearPickerAction().apply { fragment = value!! }
            tvYearDate.setOnClickListener { action() }
        }

    /** The year's worked days. */
    var viewModel: StatisticsViewModel? = null
        set(value) {
            field = value
            // Each new count is formatted through the stat_days string; lifecycleOwner must be set
            // first, and a null view model throws.
            value!!.workDaysLive.observe(lifecycleOwner!!) { tvDays.text = root.resources.getString(R.string.stat_days, it) }
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentYearBinding(inflater.inflate(R.layout.fragment_year, parent, attach))
    }
}
