/*
 * Wires the extra salary page: setting page gives every keypad key the same click listener, and
 * setting viewModel hands the input field, keypad and keyboard state to bindWageField.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import androidx.databinding.ViewDataBinding
import com.garvevia.base.base.SwitchClickListener
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.module.fragment.payroll.tab.ExtraSalaryFragment
import com.zaltalio.axjbjg.module.fragment.payroll.tab.SalaryViewModel

class FragmentExtraSalaryBinding(root: View) : ViewDataBinding(root) {
    val inputEt2: EditText = root.findViewById(R.id.inputEt2)
    val keypad: ViewGroup = root.findViewById(R.id.keypad)

    /** Every keypad key goes to the page's key handler. */
    var page: ExtraSalaryFragment? = null
        set(value) {
            field = value
            // Only the keys present when page is set get the listener; a null page throws.
            keypad.children.forEach { it.setOnClickListener(SwitchClickListener(4, value!!)) }
        }

    var viewModel: SalaryViewModel? = null
        set(value) {
            field = value
            // lifecycleOwner must be set before viewModel; this page passes 2 and EXTRA where the
            // normal salary page passes 1 and NORMAL.
            bindWageField(inputEt2, keypad, lifecycleOwner!!, value!!, value.extraKeyboardState, 2, SalaryViewModel.EXTRA)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentExtraSalaryBinding(inflater.inflate(R.layout.fragment_extra_salary, parent, attach))
    }
}
