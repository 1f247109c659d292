/*
 * Wires the month statistics page: page connects the month label to a MonthPickerAction, and
 * viewModel sends the B count, pay and record LiveData to showFigures, which fills the shared
 * figure views.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.github.mikephil.charting.charts.BarChart
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.module.fragment.statistics.MonthFragment
import com.zaltalio.axjbjg.module.fragment.statistics.StatisticsViewModel

class FragmentMonthBinding(root: View) : ViewDataBinding(root) {
    val tvMonthDate: TextView = root.findViewById(R.id.tvMonthDate)
    val barChart: BarChart = root.findViewById(R.id.barChart)

    /** The month label opens the month picker. */
    var page: MonthFragment? = null
        set(value) {
            field = value
            // A null page throws when the action is built.
            val action = MonthPickerAction().apply { fragment = value!! }
            // The action is built once per page assignment and run on each tap of the label.
            tvMonthDate.setOnClickListener { action() }
        }

    /** The month's figures are the B fields. */
    var viewModel: StatisticsViewModel? = null
        set(value) {
            field = value
            // lifecycleOwner must be set first, and a null view model throws.
            showFigures(root, lifecycleOwner!!, value!!.countB, value.payB, value.recordsB)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentMonthBinding(inflater.inflate(R.layout.fragment_month, parent, attach))
    }
}
