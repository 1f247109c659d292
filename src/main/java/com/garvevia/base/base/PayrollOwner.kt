/*
 * Shows work records in data-bound rows; setting items replaces the whole list. On each bind, the
 * edit button gets code 0 and the delete button code 1 on a PayrollClickListener, which carries
 * the adapter, the holder and the record.
 */
package com.garvevia.base.base

import adapter.ViewHolderBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean
import com.zaltalio.axjbjg.databinding.ItemWorkRecordBinding

/** The work record list; each row's edit and delete buttons go to [listener]. */
class PayrollOwner : RecyclerView.Adapter<ViewHolderBinding>() {

    fun interface Listener {
        fun onItemViewClick(itemView: View, view: View, item: Any?)
    }

    var listener: Listener? = null

    var items: List<WorkRecordBean> = emptyList()
        set(value) {
            field = value
            // Every row is redrawn, with no per-item change animation.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolderBinding(ItemWorkRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolderBinding, position: Int) {
        // The listeners are set again on every bind, so a reused holder never keeps a listener for
        // an earlier record.
        val item = items[position]
        (holder.binding as ItemWorkRecordBinding).apply {
            record = item
            btnEdit.setOnClickListener(PayrollClickListener(this@PayrollOwner, holder, item, 0))
            btnDelete.setOnClickListener(PayrollClickListener(this@PayrollOwner, holder, item, 1))
        }
    }
}
