/*
 * Opens a month-accuracy time dialog over the fragment's activity with the "yyyy年M月" display
 * pattern. Each picked value is passed to a new MonthFragmentCallback for the fragment, and the
 * fragment must be set before invoke.
 */
package com.zaltalio.axjbjg.databinding

import com.zaltalio.axjbjg.data.bean.time_picker.Direction
import com.zaltalio.axjbjg.data.bean.time_picker.TimeAccuracy
import com.zaltalio.axjbjg.module.fragment.statistics.MonthFragment
import com.zaltalio.axjbjg.module.fragment.statistics.MonthFragmentCallback
import com.zaltalio.picker.utils.showTimeDialog

class MonthPickerAction : Function0<Unit> {

    lateinit var fragment: MonthFragment

    override fun invoke() {
        showTimeDialog(
            fragment.requireActivity(), TimeAccuracy.Month, Direction.ALL, "yyyy年M月",
            { MonthFragmentCallback(fragment, 0)(it) }
        )
    }
}
