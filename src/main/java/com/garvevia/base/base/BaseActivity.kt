/*
 * Gives every activity that extends it automatic toolbar setup. Both setContentView overloads look
 * for a toolbar once the layout is in place and pass it to setupToolbar. That method makes the
 * toolbar the action bar, shows the up arrow and routes navigation clicks to SwitchClickListener
 * action 0, which presses back. The title is shown only when the toolbar has a non-empty title.
 */
package com.garvevia.base.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.garvevia.base.R
import views.findToolbar

abstract class BaseActivity : AppCompatActivity() {

    /**
     * 设置 Toolbar
     */
    fun setupToolbar(toolbar: Toolbar) {
        // 将 Toolbar 设置为当前 Activity 的主菜单
        setSupportActionBar(toolbar)
        //设置左上角的按钮图标为返回
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        //  设置是否显示标题
        supportActionBar?.setDisplayShowTitleEnabled(!toolbar.title.isNullOrEmpty())

        // 设置标题栏返回图标监听（0 表示返回上级）
        toolbar.setNavigationOnClickListener(
            SwitchClickListener(
                0,
                this
            )
        )
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        val content: View = findViewById(android.R.id.content)
        // The lookup tries R.id.toolbar inside the content frame first and falls back to
        // findToolbar. If neither finds one, no action bar is set up. A view with that id must be
        // a Toolbar, or the cast throws.
        var toolbar = content.findViewById<View?>(R.id.toolbar) as Toolbar?
        if (toolbar == null) {
            toolbar = findToolbar(content) as Toolbar?
        }
        toolbar?.let { setupToolbar(it) }
    }

    override fun setContentView(layoutResID: Int) {
        // super must run first so the inflated layout is present when the toolbar is searched for.
        // Otherwise this works the same as the View overload.
        super.setContentView(layoutResID)
        val content: View = findViewById(android.R.id.content)
        var toolbar = content.findViewById<View?>(R.id.toolbar) as Toolbar?
        if (toolbar == null) {
            toolbar = findToolbar(content) as Toolbar?
        }
        toolbar?.let { setupToolbar(it) }
    }

}
