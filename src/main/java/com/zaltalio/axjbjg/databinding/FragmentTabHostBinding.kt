/*
 * Exposes only the TabLayout of fragment_tab_host, found once from the inflated root; both inflate
 * overloads build the binding the same way.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.google.android.material.tabs.TabLayout
import com.zaltalio.axjbjg.R

class FragmentTabHostBinding(root: View) : ViewDataBinding(root) {
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        // When attach is true, the inflated layout is added to parent.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentTabHostBinding(inflater.inflate(R.layout.fragment_tab_host, parent, attach))
    }
}
