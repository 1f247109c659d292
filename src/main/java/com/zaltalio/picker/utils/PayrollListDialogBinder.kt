/*
 * Fills the hourly wage wheel dialog with its title, the formatted entries and a starting position
 * taken from selectedItem. It then wires cancel to DialogDismissListener and confirm to
 * DialogConfirmListener with code 0, which receives onConfirm.
 */
package com.zaltalio.picker.utils

import com.zaltalio.axjbjg.databinding.DialogPayrollListBinding
import dialog.PickerDialogFragment

class PayrollListDialogBinder(
    private val items : ArrayList<String> ,
    private val selectedItem : String? ,
    private val onConfirm : Function1<String , Unit>
) : Function2<DialogPayrollListBinding , PickerDialogFragment , Unit> {
    override fun invoke(binding : DialogPayrollListBinding , dialog : PickerDialogFragment) {
        binding.setTitle("时薪选择")
        binding.wheelView.setData(items)
        if (selectedItem.isNullOrEmpty()) {
            binding.wheelView.setDefaultPosition(0)
        } else {
            // selectedItem has to equal a whole label such as "A(20元/时)" for indexOf to find it.
            binding.wheelView.setDefaultPosition(items.indexOf(selectedItem))
        }

        // 取消按钮（关闭弹窗）
        binding.tvCancel.setOnClickListener(DialogDismissListener(dialog , 1))

        // 确定按钮（使用自定义点击监听器）
        binding.tvConfirm.setOnClickListener(DialogConfirmListener(onConfirm , binding , dialog , 0))
    }

}
