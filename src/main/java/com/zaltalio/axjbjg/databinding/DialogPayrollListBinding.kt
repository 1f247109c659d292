/*
 * Finds the wheel list and the cancel and confirm views of dialog_payroll_list; the title is set
 * through setTitle rather than kept as a field.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.zaltalio.axjbjg.R

class DialogPayrollListBinding(root: View) : ViewDataBinding(root) {
    val wheelView: WheelView = root.findViewById(R.id.wheelView)
    val tvCancel: View = root.findViewById(R.id.tvCancel)
    val tvConfirm: View = root.findViewById(R.id.tvConfirm)

    /**
     * Looks the title view up again on each call, so no reference to it is kept.
     */
    fun setTitle(title: String) {
        root.findViewById<TextView>(R.id.tvTitle).text = title
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogPayrollListBinding(inflater.inflate(R.layout.dialog_payroll_list, parent, attach))
    }
}
