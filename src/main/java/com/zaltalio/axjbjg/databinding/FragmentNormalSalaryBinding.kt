/*
 * Wires the normal salary page: setting page gives every keypad key one click listener, and
 * setting viewModel passes the input field, keypad and normal keyboard state to bindWageField.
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
import com.zaltalio.axjbjg.module.fragment.payroll.tab.NormalSalaryFragment
import com.zaltalio.axjbjg.module.fragment.payroll.tab.SalaryViewModel

class FragmentNormalSalaryBinding(root: View) : ViewDataBinding(root) {
    val inputEt: EditText = root.findViewById(R.id.inputEt)
    val keypad: ViewGroup = root.findViewById(R.id.keypad)

    /** Every keypad key goes to the page's key handler. */
    var page: NormalSalaryFragment? = null
        set(value) {
            field = value
            // Keys added to the keypad after page is set get no listener; a null page throws.
            keypad.children.forEach { it.setOnClickListener(SwitchClickListener(5, value!!)) }
        }

    var viewModel: SalaryViewModel? = null
        set(value) {
            field = value
            // lifecycleOwner must be set before viewModel; the extra salary page makes the same
            // call with 2, EXTRA and its own field.
            bindWageField(inputEt, keypad, lifecycleOwner!!, value!!, value.normalKeyboardState, 1, SalaryViewModel.NORMAL)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentNormalSalaryBinding(inflater.inflate(R.layout.fragment_normal_salary, parent, attach))
    }
}
