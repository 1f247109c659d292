/*
 * Handles the confirm tap of two dialogs, chosen by mode: mode 0 reads the name field of a
 * DialogSetNameBinding, and any other mode formats the selected time of a DialogTimeSelectBinding.
 * The resulting string goes to callback and the dialog is dismissed. An empty name instead shows a
 * toast and leaves the dialog open.
 */
package com.zaltalio.picker.utils

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.zaltalio.axjbjg.databinding.DialogSetNameBinding
import com.zaltalio.axjbjg.databinding.DialogTimeSelectBinding
import dialog.PickerDialogFragment
import java.text.SimpleDateFormat
import toast.ToastUtil

class DialogClickListener(
    private val binding: ViewDataBinding,
    private val argument: Any?,
    private val callback: Function1<String, Unit>,
    private val dialog: PickerDialogFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode) {
            0->{
                val editText = (binding as DialogSetNameBinding).inputEt.text.toString()
                if (editText.isEmpty()) {
                    ToastUtil.show(argument as FragmentActivity, "名称不可为空")
                } else {
                    callback(editText)
                    dialog.dismiss()
                }

            }
            else->{
                // In this mode argument must be a pattern string, used to format the picker's
                // selected millisecond value.
                val po = SimpleDateFormat(argument as String).format((binding as DialogTimeSelectBinding).dateTimePicker.millisecond)
                callback(po)
                dialog.dismiss()
            }
        }

    }
}
