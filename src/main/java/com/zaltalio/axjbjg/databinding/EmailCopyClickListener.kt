/*
 * Copies a fixed support email address to the clipboard when a view is clicked, then confirms with
 * a toast shown through the fragment. The fragment is lateinit and must be assigned before the
 * first click.
 */
package com.zaltalio.axjbjg.databinding

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.zaltalio.axjbjg.module.fragment.mine.MineFragment
import toast.ToastUtils

class EmailCopyClickListener : View.OnClickListener {

    lateinit var fragment: MineFragment
    override fun onClick(v: View) {
        val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("email", "support@mail.example")
        clipboard.setPrimaryClip(clip)
        ToastUtils.showToast(
            fragment,
            "邮箱已复制到剪贴板，您可以将邮件发送到此地址与我们取得联系"
        )
    }
}
