/*
 * Shows the normal wage page. The layout gets this fragment, for its decimal point key, and its
 * own SalaryViewModel for the wage field and keypad state.
 */
package com.zaltalio.axjbjg.module.fragment.payroll.tab

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.zaltalio.axjbjg.databinding.FragmentNormalSalaryBinding
import com.zaltalio.axjbjg.module.fragment.home.tab.Hilt_ManHourTabFragment
import java.text.DecimalFormatSymbols

class NormalSalaryFragment : Hilt_ManHourTabFragment<FragmentNormalSalaryBinding>() {

    /**
     * This fragment's own instance; the two wage pages share data only through the app config.
     */
    val viewModel by viewModels<SalaryViewModel>()

    /** The point key types the locale's decimal separator. */
    val decimalPoint = DecimalFormatSymbols.getInstance().decimalSeparator.toString()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.page = this
        binding.viewModel = viewModel
    }
}
