package com.zaltalio.axjbjg.databinding

import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.zaltalio.axjbjg.module.fragment.payroll.tab.SalaryViewModel

/**
 * The wage field shows the saved wage [name] and opens the [keypad] instead of the soft keyboard;
 * the keypad shows while [state] is [open]; leaving the field stores the wage.
 */
internal fun bindWageField(
    field: EditText, keypad: View, owner: LifecycleOwner, viewModel: SalaryViewModel,
    state: MutableLiveData<Int>, open: Int, name: String
) {
    field.setText(viewModel.wage(name))
    // Focus does not raise the soft keyboard, so the keypad is the only input.
    field.showSoftInputOnFocus = false
    field.setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) state.value = open else viewModel.saveWage(name, field.text.toString())
    }
    // Any state other than open hides this keypad.
    state.observe(owner) { keypad.visibility = if (it == open) View.VISIBLE else View.GONE }
}
