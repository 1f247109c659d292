/*
 * Fills one record row: setting record shows its date, holiday, project name and remark on one
 * line and its hours in an editable field, and edits to that field flow back into the record.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.ViewDataBinding
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean

class ItemWorkRecordBinding(root: View) : ViewDataBinding(root) {
    val tvRecord: TextView = root.findViewById(R.id.tvRecord)
    val hoursEt: EditText = root.findViewById(R.id.hoursEt)
    val btnEdit: View = root.findViewById(R.id.btnEdit)
    val btnDelete: View = root.findViewById(R.id.btnDelete)

    /** The row's record; its hours are two-way with [hoursEt], so edit saves what was typed. */
    var record: WorkRecordBean? = null
        set(value) {
            // The field stays null while hoursEt is filled, so the text watcher set in init writes
            // nothing into the record during setText.
            field = null
            tvRecord.text = listOf(value!!.date, value.holiday, value.projectName, value.remark)
                .filterNot { it.isNullOrEmpty() }.joinToString(" ")
            hoursEt.setText(value.manHour.toString())
            field = value
        }

    init {
        // Unparseable or empty text stores 0.0, while 7.5 stores 7.5.
        hoursEt.doAfterTextChanged { text -> record?.manHour = text.toString().toDoubleOrNull() ?: 0.0 }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemWorkRecordBinding(inflater.inflate(R.layout.item_work_record, parent, attach))
    }
}
