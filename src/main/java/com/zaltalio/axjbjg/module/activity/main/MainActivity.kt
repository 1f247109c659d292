/*
 * Hosts a radio-group tab bar whose buttons are built from the lazily made tab list, each button
 * carrying its TabItem as its tag. Checking a button swaps the visible fragment in one transaction
 * and shows a tab ad. Coming back to the activity after it was stopped shows a return ad.
 */
package com.zaltalio.axjbjg.module.activity.main

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.get
import androidx.lifecycle.Lifecycle
import ads.AdManager
import com.garvevia.base.base.LazyFactory
import com.zaltalio.axjbjg.databinding.ActivityMainBinding
import dagger.hilt.android.AndroidEntryPoint
import res.LayoutIds
import splitties.views.dsl.core.view
import tab.TabItem

@AndroidEntryPoint
class MainActivity : BaseViewBindingActivity<ActivityMainBinding>(),
    RadioGroup.OnCheckedChangeListener {

    /**
     * Set on the first stop and never cleared, so every later onStart of this instance shows the
     * return ad.
     */
    private var wasStopped = false

    @Suppress("UNCHECKED_CAST")
    private val tabs: List<TabItem> by lazy(LazyFactory(this, 3) as () -> List<TabItem>)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tabs.forEach { tab ->
            binding().radioGroup.addView(view<RadioButton> {
                text = tab.name
                setCompoundDrawablesWithIntrinsicBounds(null, tab.icon, null, null)
                setTextColor(tab.textColor)
                this.tag = tab
                setButtonDrawable(null)
                setBackgroundResource(0)
                gravity = Gravity.CENTER
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // The listener is attached before the default button is checked, so that checking it opens
        // the first tab's fragment and also fires the tab ad.
        binding().radioGroup.setOnCheckedChangeListener(this)

        (binding().radioGroup[DEFAULT_INDEX] as RadioButton).isChecked = true

    }

    override fun onStart() {
        super.onStart()
        /** 在不重启Activity的情况下再次进入app弹出插屏 */
        if (wasStopped) {
            AdManager.showAd(this, "return_inter")
        }
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val button = group.findViewById<RadioButton>(checkedId)
        val item = button.tag as? TabItem
        item?.let {
            val tag = item.name
            // Fragments are reused by tag (the tab name), so each tab keeps a single instance once
            // added.
            val fragment = supportFragmentManager.findFragmentByTag(tag) ?: item.createFragment()
            val containerId = LayoutIds.attach_layout

            val transaction = supportFragmentManager.beginTransaction()
            // Each other fragment is hidden and capped at STARTED, so only the chosen one reaches
            // RESUMED; the chosen one is hidden here too but shown again below.
            supportFragmentManager.fragments.forEach {
                transaction.hide(it)
                if (it != fragment) transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
            if (fragment.isAdded) {
                transaction.show(fragment)
            } else {
                transaction.add(containerId, fragment, tag)
            }
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            transaction.commitAllowingStateLoss()

            AdManager.showAd(this, "intent_ad_tab")
        }

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
