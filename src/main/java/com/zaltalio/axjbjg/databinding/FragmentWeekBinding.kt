/*
 * Wires the week statistics page: page connects the week label to a WeekPickerAction, and
 * viewModel sends the A count, pay and record LiveData to showFigures.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.module.fragment.statistics.StatisticsViewModel
import com.zaltalio.axjbjg.module.fragment.statistics.WeekFragment

class FragmentWeekBinding(root: View) : ViewDataBinding(root) {
    val tvWeekDate: TextView = root.findViewById(R.id.tvWeekDate)

    /** The week label opens the week picker. */
    var page: WeekFragment? = null
        set(value) {
            field = value
            // Built once per page assignment; a null page throws here.
            val action = WeekPickerAction().apply { fragment = value!! }
            tvWeekDate.setOnClickListener { action() }
        }

    /** The week's figures are the A fields. */
    var viewModel: StatisticsViewModel? = null
        set(value) {
            field = value
            // The figure views are looked up from root, so this layout must contain the ids that
            // showFigures uses; lifecycleOwner must be set first.
            showFigures(root, lifecycleOwner!!, value!!.countA, value.payA, value.recordsA)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentWeekBinding(inflater.inflate(R.layout.fragment_week, parent, attach))
    }
}
