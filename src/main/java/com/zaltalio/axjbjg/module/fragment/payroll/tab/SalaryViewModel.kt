package com.zaltalio.axjbjg.module.fragment.payroll.tab

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvevia.base.base.BaseApp
import com.garvevia.base.di.AppComponent
import com.zaltalio.axjbjg.data.bean.PayrollBean
import com.zaltalio.axjbjg.data.bean.wage
import ext.entryPointOf

/**
 * The wages page: which keypad is open (0 hidden, 1 the normal field, 2 the overtime field), and
 * the two wages, kept in the hourly wage list under [NORMAL] and [EXTRA].
 */
class SalaryViewModel : ViewModel() {
    private val config = entryPointOf(BaseApp.application, AppComponent::class.java).appConfig()

    /**
     * The page opens with both keypads hidden.
     */
    val normalKeyboardState = MutableLiveData(0)
    val extraKeyboardState = MutableLiveData(0)

    fun wage(name: String) = config.payrollList.wage(name)

    /**
     * An empty entry leaves the stored wage unchanged. Otherwise the old entry under the name is
     * dropped first, so each name holds one wage: saving 25 for NORMAL replaces 20.
     */
    fun saveWage(name: String, wage: String) {
        if (wage.isNotEmpty()) config.payrollList = config.payrollList.filter { it.name != name } + PayrollBean(name, wage)
    }

    companion object {
        const val NORMAL = "正常"
        const val EXTRA = "加班"
    }
}
