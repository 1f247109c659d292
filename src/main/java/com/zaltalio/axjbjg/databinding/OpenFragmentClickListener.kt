/*
 * On click, starts FragmentAttachActivity from the fragment and puts the PageFragment class name,
 * as a serializable string, under the "fragmentClass" extra. The lateinit fragment must be
 * assigned before any click.
 */
package com.zaltalio.axjbjg.databinding

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garvevia.base.base.FragmentAttachActivity
import com.garvevia.base.page.PageFragment
import com.zaltalio.axjbjg.module.fragment.mine.MineFragment
import common.ContextUtils

class OpenFragmentClickListener: View.OnClickListener {

    lateinit var fragment: MineFragment

    override fun onClick(v: View) {
        val intent = Intent(ContextUtils.contextOf(fragment), FragmentAttachActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("fragmentClass", PageFragment::class.java.name)
        intent.putExtras(bundle)
        fragment.startActivity(intent)
    }
}
