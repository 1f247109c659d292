package com.zaltalio.axjbjg.module.fragment.statistics

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.zaltalio.axjbjg.databinding.FragmentYearBinding
import com.zaltalio.axjbjg.module.fragment.home.tab.Hilt_ManHourTabFragment
import java.util.Calendar

/** The shown year's worked days; it starts at this year. */
class YearFragment : Hilt_ManHourTabFragment<FragmentYearBinding>() {

    val viewModel by viewModels<StatisticsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label is the bare yyyy year that loadYearStats expects. onResume reloads from it, so
        // a picked year persists.
        binding.tvYearDate.text = Calendar.getInstance()[Calendar.YEAR].toString()
        binding.page = this
        binding.viewModel = viewModel
    }

    /** Reloads on every return, so records saved meanwhile count. */
    override fun onResume() {
        super.onResume()
        YearFragmentCallback(this, 0)(binding.tvYearDate.text.toString())
    }
}
