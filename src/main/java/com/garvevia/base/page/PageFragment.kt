/*
 * Shows the about page: onCreateView inflates the layout, then onViewCreated reads the installed
 * version name, fills the text from the app name and that version, and hands the toolbar to the
 * hosting activity.
 */
package com.garvevia.base.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.garvevia.base.R
import com.garvevia.base.base.BaseActivity

/** The about page: the app's name and version, under a toolbar with the back arrow. */
class PageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // Flags 0 asks for no extra package details; only versionName is used.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        view.findViewById<TextView>(R.id.pageText).text =
            getString(R.string.page_text, getString(R.string.app_name), version)
        (activity as? BaseActivity)?.setupToolbar(view.findViewById<Toolbar>(R.id.toolbar))
    }
}
