/*
 * Binds one of two picker dialogs to a PickerDialogFragment, picked by which constructor built the
 * binder: a date wheel list or a text field for a name or number. Each constructor records a mode
 * and keeps its arguments in untyped fields. invoke later casts the binding, the dialog and those
 * fields back to the types that mode expects, so the binding must be a DialogListShooseBinding in
 * mode 0 and a DialogSetNameBinding otherwise. In both modes the cancel button gets a
 * DialogDismissListener and the confirm button passes the stored callback on to a confirm
 * listener.
 */
package com.zaltalio.picker.utils

import android.text.InputType
import androidx.fragment.app.FragmentActivity
import callback.CancelCallback
import com.zaltalio.axjbjg.databinding.DialogListShooseBinding
import com.zaltalio.axjbjg.databinding.DialogSetNameBinding
import com.zaltalio.axjbjg.module.fragment.statistics.DateConfirmCallback
import dialog.PickerDialogFragment

/**
 * 日期列表选择弹窗与名称输入弹窗
 */
class DialogBinder : Function2<Any? , Any? , Unit> {

    /**
     * 日期列表或输入类型
     */
    private val value : Any?

    /**
     * 点击确定事件
     */
    private val onConfirm : Any?

    /**
     * 标题或默认选中项
     */
    private val text : String?

    private val owner : Any

    /**
     * The date-list constructor sets 0 and the input constructor sets 1; invoke treats every value
     * other than 0 as the input layout.
     */
    private val mode : Int

    /**
     * 选择日期
     */
    constructor(
        items : ArrayList<String> ,
        text : String? ,
        owner : CancelCallback ,
        onConfirm : DateConfirmCallback ,
    ) {
        this.mode = 0
        this.value = items
        this.text = text
        this.owner = owner
        this.onConfirm = onConfirm //点击确定事件
    }

    /**
     * 输入类型：1 小数，2 数字，其他 文本
     */
    constructor(
        text : String ,
        value : Int? ,
        owner : FragmentActivity ,
        onConfirm : Function1<String , Unit> ,
    ) {
        this.mode = 1

        // May be null, and null falls through to a plain text input in invoke.
        this.value = value
        this.text = text
        this.owner = owner
        this.onConfirm = onConfirm //点击确定事件
    }

    /**
     * A ClassCastException is thrown here if the binding or dialog types do not match the mode.
     */
    override fun invoke(binding : Any? , dialog : Any?) {
        when (mode){
            0 -> {
                binding as DialogListShooseBinding
                dialog as PickerDialogFragment
                binding.tvTitle.text = "选择日期"
                binding.wheelView.setData(this.value as ArrayList<String>)
                binding.wheelView.setVisibleItemCount(3)//设置每页显示item个数字的方法
                if (text.isNullOrEmpty()) {
                    binding.wheelView.setDefaultPosition(0)
                } else {
                    // The wheel starts on text's index in the list, e.g. items [A, B, C] with text
                    // B start at position 1.
                    binding.wheelView.setDefaultPosition(value.indexOf(text))
                }

                // 取消按钮（关闭弹窗）
                binding.tvCancel.setOnClickListener(DialogDismissListener(owner as CancelCallback , dialog))

                // 确定按钮（使用自定义点击监听器）
                binding.tvConfirm.setOnClickListener(DialogConfirmListener(onConfirm as DateConfirmCallback , binding , dialog , 2))
            }
            else -> {
                binding as DialogSetNameBinding
                dialog as PickerDialogFragment
                binding.setTitle(text)
                //输入类型
                binding.inputEt.inputType = if (value == 1) {
                    // A value of 1 allows digits with a decimal point and 2 allows digits only;
                    // any other value, including null, gives plain text.
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                } else if (value == 2) {
                    InputType.TYPE_CLASS_NUMBER
                } else {
                    InputType.TYPE_CLASS_TEXT
                }
                // This uses the dialog-only DialogDismissListener with code 0, while the date list
                // also passes owner as a CancelCallback.
                binding.btnCancel.setOnClickListener(
                    DialogDismissListener(dialog , 0)
        )
                // owner is passed on as the argument that DialogClickListener casts to
                // FragmentActivity for its empty-name toast.
                binding.btnConfirm.setOnClickListener(
                    DialogClickListener(
                        binding ,
                        owner ,
                        onConfirm as Function1<String , Unit> ,
                        dialog ,
                        0
                    )
                )

            }
        }


    }
}
