/*
 * Wires the mine page's three rows: setting page builds an email copy listener and a page opening
 * listener that hold the page as their fragment, then wraps them and the channel config call in
 * DebouncedClickListener.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.click.DebouncedClickListener
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.module.fragment.mine.MineFragment

class FragmentMineBinding(root: View) : ViewDataBinding(root) {
    val emailRow: View = root.findViewById(R.id.emailRow)
    val pageRow: View = root.findViewById(R.id.pageRow)
    val channelRow: View = root.findViewById(R.id.channelRow)

    /** Each row's action, with a second tap within [TAP_INTERVAL] ms ignored. */
    var page: MineFragment? = null
        set(value) {
            // A null page throws here.
            field = value!!
            val email = EmailCopyClickListener().apply { fragment = value }
            val open = OpenFragmentClickListener().apply { fragment = value }
            emailRow.setOnClickListener(DebouncedClickListener(TAP_INTERVAL) { email.onClick(it) })
            pageRow.setOnClickListener(DebouncedClickListener(TAP_INTERVAL) { open.onClick(it) })
            // The channel row calls the page directly instead of going through a listener object.
            channelRow.setOnClickListener(DebouncedClickListener(TAP_INTERVAL) { value.showChannelConfig() })
        }

    companion object {
        /**
         * Shared by all three rows, in milliseconds.
         */
        const val TAP_INTERVAL = 500L

        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentMineBinding(inflater.inflate(R.layout.fragment_mine, parent, attach))
    }
}
