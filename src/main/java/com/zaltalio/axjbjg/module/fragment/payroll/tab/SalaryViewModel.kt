package com.zaltalio.axjbjg.module.fragment.payroll.tab

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The wages page: which keypad is open (0 hidden, 1 the normal field, 2 the overtime field). */
class SalaryViewModel : ViewModel() {
    val normalKeyboardState = MutableLiveData(0)
    val extraKeyboardState = MutableLiveData(0)
}
