package com.qmuiteam.qmui.widget.dialog

import android.content.Context
import android.view.View
import com.baidu.oauth.sdkbqt.view.a_2
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom-sheet dialog: [v] is its sheet's behavior, which DispatchRunnable(4) expands. */
class g_2(context: Context) : BottomSheetDialog(context) {
    val v get() = behavior
}

/** A web dialog's error overlay [r] over the page of [s]; DispatchRunnable(13) is its retry. */
class j_2(@JvmField val r: View, @JvmField val s: a_2)
