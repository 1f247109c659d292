/*
 * Inflates activity_main and keeps its radio group; both inflate overloads build the binding from
 * the inflated root.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.databinding.ViewDataBinding
import com.zaltalio.axjbjg.R

class ActivityMainBinding(root: View) : ViewDataBinding(root) {
    val radioGroup: RadioGroup = root.findViewById(R.id.radioGroup)

    companion object {
        // There is no parent, so the root's layout parameters are not applied until it is added
        // somewhere.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, parent, attach))
    }
}
