/*
 * Hosts pages under a row of top tabs. newInstance stores the titles and page class names in two
 * parallel arrays, so tab i shows page i. Each page is built once by the fragment factory from its
 * class name and tagged with that name. After that it is only hidden or shown, so a page keeps its
 * state across tab switches.
 */
package com.zaltalio.axjbjg.module.fragment.host

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.databinding.FragmentTabHostBinding
import com.zaltalio.axjbjg.module.fragment.home.tab.Hilt_ManHourTabFragment

/** A main-screen tab with pages of its own, one top tab each: the statistics and the wages. */
class TabHostFragment : Hilt_ManHourTabFragment<FragmentTabHostBinding>(), TabLayout.OnTabSelectedListener {

    /**
     * Throws if the fragment was made without newInstance's arguments.
     */
    private val pages by lazy { requireArguments().getStringArray(PAGES)!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireArguments().getStringArray(TITLES)!!.forEach {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it))
        }
        binding.tabLayout.addOnTabSelectedListener(this)
        // The listener is added after the tabs, so the first tab being selected on add triggers
        // nothing; page 0 is therefore shown here.
        showPage(0)
    }

    /** Shows the page of [index], created once and found again by its class name; hides the others. */
    private fun showPage(index: Int) {
        val tag = pages[index]
        // After recreation the child manager still holds the tagged page, so it is found again
        // rather than added twice.
        val page = childFragmentManager.findFragmentByTag(tag)
            ?: childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, tag)
        val transaction = childFragmentManager.beginTransaction()
        // Every other child fragment is hidden, whichever tab added it.
        childFragmentManager.fragments.forEach { if (it != page) transaction.hide(it) }
        if (page.isAdded) transaction.show(page) else transaction.add(R.id.pageContainer, page, tag)
        // Commits even after the state is saved, at the cost of losing this change if the state is
        // restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    companion object {
        private const val TITLES = "titles"
        private const val PAGES = "pages"

        /**
         * Each pair is a title and a page class; the page class needs a public no-argument
         * constructor for the fragment factory.
         */
        fun newInstance(vararg pages: Pair<String, Class<out Fragment>>) = TabHostFragment().apply {
            arguments = bundleOf(
                TITLES to pages.map { it.first }.toTypedArray(),
                PAGES to pages.map { it.second.name }.toTypedArray()
            )
        }
    }
}
