package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import androidx.databinding.ViewDataBinding
import com.garvevia.base.base.SwitchClickListener
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.module.fragment.payroll.tab.NormalSalaryFragment
import com.zaltalio.axjbjg.module.fragment.payroll.tab.SalaryViewModel

class FragmentNormalSalaryBinding(root: View) : ViewDataBinding(root) {
    val inputEt: EditText = root.findViewById(R.id.inputEt)
    val keypad: ViewGroup = root.findViewById(R.id.keypad)

    /** Every keypad key goes to the page's key handler. */
    var page: NormalSalaryFragment? = null
        set(value) {
            field = value
            keypad.children.forEach { it.setOnClickListener(SwitchClickListener(5, value!!)) }
        }

    /**
     * The field shows the saved wage and opens the keypad instead of the soft keyboard; the keypad
     * shows in state 1; closing it stores the wage.
     */
    var viewModel: SalaryViewModel? = null
        set(value) {
            field = value
            inputEt.setText(value!!.wage(SalaryViewModel.NORMAL))
            inputEt.showSoftInputOnFocus = false
            inputEt.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) value.normalKeyboardState.value = 1 else value.saveWage(SalaryViewModel.NORMAL, inputEt.text.toString())
            }
            value.normalKeyboardState.observe(lifecycleOwner!!) {
                keypad.visibility = if (it == 1) View.VISIBLE else View.GONE
            }
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentNormalSalaryBinding(inflater.inflate(R.layout.fragment_normal_salary, parent, attach))
    }
}
