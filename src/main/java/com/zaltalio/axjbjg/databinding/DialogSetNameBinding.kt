/*
 * Finds the views of dialog_set_name: an input field and cancel and confirm views, with the title
 * written through setTitle.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltalio.axjbjg.R

class DialogSetNameBinding(root: View) : ViewDataBinding(root) {
    val inputEt: EditText = root.findViewById(R.id.inputEt)
    val btnCancel: View = root.findViewById(R.id.btnCancel)
    val btnConfirm: View = root.findViewById(R.id.btnConfirm)

    /**
     * A null title leaves the TextView empty, since setText treats null as an empty string; the
     * view is found again on each call.
     */
    fun setTitle(title: String?) {
        root.findViewById<TextView>(R.id.tvTitle).text = title
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogSetNameBinding(inflater.inflate(R.layout.dialog_set_name, parent, attach))
    }
}
