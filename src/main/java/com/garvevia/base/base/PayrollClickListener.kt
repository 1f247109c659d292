/*
 * Passes a click on a view inside a list row to the owner's listener, together with the row's item
 * view and its payroll object. Nothing happens when the owner has no listener.
 */
package com.garvevia.base.base

import adapter.ViewHolderBinding
import android.view.View

/**
 * 工作记录列表操作监听器
 */
class PayrollClickListener(
    private val owner: PayrollOwner,
    private val viewHolder: ViewHolderBinding,
    private val payroll: Any?,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            // The listener is read at click time, so one set after this object was built still
            // gets the click. The clicked view must not be null.
            0 -> owner.listener?.let {
                viewHolder.bindingAdapterPosition
                it.onItemViewClick(viewHolder.itemView, v!!, payroll)
            }
            else -> owner.listener?.let {
                viewHolder.bindingAdapterPosition
                it.onItemViewClick(viewHolder.itemView, v!!, payroll)
            }
        }
    }

}
