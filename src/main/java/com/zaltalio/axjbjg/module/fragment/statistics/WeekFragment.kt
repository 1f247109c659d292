package com.zaltalio.axjbjg.module.fragment.statistics

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.zaltalio.axjbjg.databinding.FragmentWeekBinding
import com.zaltalio.axjbjg.module.fragment.home.tab.Hilt_ManHourTabFragment
import com.zaltalio.picker.utils.getWeekRange

/** The shown week's worked days, pay and records; it starts at this week. */
class WeekFragment : Hilt_ManHourTabFragment<FragmentWeekBinding>() {

    val viewModel by viewModels<StatisticsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label must be in yyyy年M月d日至yyyy年M月d日 form, which WeekFragmentCallback splits and
        // parses when resuming.
        binding.tvWeekDate.text = getWeekRange()
        binding.page = this
        binding.viewModel = viewModel
    }

    /** Reloads on every return, so records saved meanwhile count. */
    override fun onResume() {
        super.onResume()
        // This reloads from the label text, so a week picked earlier is kept across returns.
        WeekFragmentCallback(this, 0)(binding.tvWeekDate.text.toString())
    }
}
