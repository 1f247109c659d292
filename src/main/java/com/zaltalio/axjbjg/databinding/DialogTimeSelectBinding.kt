/*
 * Finds the views of dialog_time_select: a date-time picker, a title and cancel and confirm views,
 * each looked up once from the inflated root.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.loper7.date_time_picker.DateTimePicker
import com.zaltalio.axjbjg.R

class DialogTimeSelectBinding(root: View) : ViewDataBinding(root) {
    val dateTimePicker: DateTimePicker = root.findViewById(R.id.dateTimePicker)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvCancel: View = root.findViewById(R.id.tvCancel)
    val tvConfirm: View = root.findViewById(R.id.tvConfirm)

    companion object {
        // Inflates with no parent, so the layout's root parameters are dropped until a container
        // adds it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogTimeSelectBinding(inflater.inflate(R.layout.dialog_time_select, parent, attach))
    }
}
