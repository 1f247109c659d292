/*
 * Gives its layout this fragment as the page variable, so a view there can open the channel config
 * dialog.
 */
package com.zaltalio.axjbjg.module.fragment.mine

import android.os.Bundle
import android.view.View
import com.garvevia.base.base.ChannelConfigDialog
import com.zaltalio.axjbjg.databinding.FragmentMineBinding
import com.zaltalio.axjbjg.module.fragment.home.tab.Hilt_ManHourTabFragment

class MineFragment : Hilt_ManHourTabFragment<FragmentMineBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.page = this
    }

    /**
     * The dialog goes in the child fragment manager under a fixed tag.
     */
    fun showChannelConfig() = ChannelConfigDialog().show(childFragmentManager, "ChannelConfigDialog")
}
