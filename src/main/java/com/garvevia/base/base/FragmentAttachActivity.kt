/*
 * A host activity that shows one fragment chosen at runtime. The caller puts the fragment's class
 * name in the "fragmentClass" extra. The activity adds that fragment to a full-screen FrameLayout
 * and passes all intent extras as its arguments.
 */
package com.garvevia.base.base

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.garvevia.base.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * 此类为 Fragment 容器 Activity
 */
@AndroidEntryPoint
class FragmentAttachActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /* 构建 placeholder */
        val frameLayout = FrameLayout(this)
        // The container needs a fixed id both for the add transaction and for the fragment manager
        // to restore its fragment into.
        frameLayout.id = R.id.parentPanel
        frameLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setContentView(frameLayout)
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment itself. Adding it again here would create a duplicate.
        if (savedInstanceState == null) {
            // A missing extra fails at !!, and an unknown class name throws
            // ClassNotFoundException.
            val mFragment = Class.forName(
                intent.getStringExtra("fragmentClass")!!
            ) as Class<out Fragment>
            supportFragmentManager.beginTransaction().add(
                R.id.parentPanel,
                mFragment,
                intent.extras,
                "attachedFragment"
            ).commit()
        }
    }

    override fun toString(): String {
        return super.toString() +
                "\tfragmentName=${intent.getStringExtra("fragmentClass")}"
    }

}
