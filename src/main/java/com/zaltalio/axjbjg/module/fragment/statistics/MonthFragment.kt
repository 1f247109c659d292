package com.zaltalio.axjbjg.module.fragment.statistics

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.zaltalio.axjbjg.databinding.FragmentMonthBinding
import com.zaltalio.axjbjg.module.fragment.home.tab.Hilt_ManHourTabFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The shown month's worked days, pay, records and weekly income chart; it starts at this month. */
class MonthFragment : Hilt_ManHourTabFragment<FragmentMonthBinding>() {

    val viewModel by viewModels<StatisticsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label must stay in yyyy年M月 form, because onResume hands this text to
        // loadMonthIncome, which parses it back with that pattern.
        binding.tvMonthDate.text = SimpleDateFormat("yyyy年M月", Locale.getDefault()).format(Date())
        binding.page = this
        binding.viewModel = viewModel
        // A month without records draws no bars (the callback leaves the chart as it was).
        viewModel.monthIncome.observe(viewLifecycleOwner) {
            if (it.isEmpty()) binding.barChart.clear() else MonthFragmentCallback(this, 1)(it)
        }
    }

    /** Reloads on every return, so records saved meanwhile count. */
    override fun onResume() {
        super.onResume()
        // This reloads from the label rather than from today, so a month picked before leaving is
        // the one loaded again.
        MonthFragmentCallback(this, 0)(binding.tvMonthDate.text.toString())
    }
}
