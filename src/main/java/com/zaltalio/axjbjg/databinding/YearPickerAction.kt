/*
 * Opens a year-accuracy time dialog over the fragment's activity with the "yyyy" display pattern.
 * A YearFragmentCallback for the fragment is passed directly as the result handler, and the
 * fragment must be set before invoke.
 */
package com.zaltalio.axjbjg.databinding

import com.zaltalio.axjbjg.data.bean.time_picker.Direction
import com.zaltalio.axjbjg.data.bean.time_picker.TimeAccuracy
import com.zaltalio.axjbjg.module.fragment.statistics.YearFragment
import com.zaltalio.axjbjg.module.fragment.statistics.YearFragmentCallback
import com.zaltalio.picker.utils.showTimeDialog

class YearPickerAction : Function0<Unit> {

    lateinit var fragment: YearFragment

    override fun invoke() {
        showTimeDialog(
            fragment.requireActivity(), TimeAccuracy.Year, Direction.ALL, "yyyy",
            YearFragmentCallback(fragment, 0)
        )
    }
}
