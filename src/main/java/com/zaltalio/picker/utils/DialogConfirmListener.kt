package com.zaltalio.picker.utils

import android.view.View
import androidx.databinding.ViewDataBinding
import com.zaltalio.axjbjg.databinding.DialogListShooseBinding
import com.zaltalio.axjbjg.databinding.DialogPayrollListBinding
import dialog.PickerDialogFragment

/** Hands the wheel's selected label to [callback] and closes; mode 0 is the wage list, 2 the date list. */
class DialogConfirmListener(
    private val callback: (String) -> Unit,
    private val binding: ViewDataBinding,
    private val dialog: PickerDialogFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Every mode except 0 casts to the date list binding, so the mode must match the dialog's
        // layout or the cast throws.
        val wheel = if (mode == 0) (binding as DialogPayrollListBinding).wheelView else (binding as DialogListShooseBinding).wheelView
        callback(wheel.currentItem)
        dialog.dismiss()
    }
}
