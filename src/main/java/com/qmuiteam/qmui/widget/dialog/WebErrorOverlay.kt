package com.qmuiteam.qmui.widget.dialog

import android.view.View
import com.baidu.oauth.sdkbqt.view.OAuthWebPage

/** A web dialog's error overlay [errorView] over [page]; DispatchRunnable(13) is its retry. */
class WebErrorOverlay(@JvmField val errorView: View, @JvmField val page: OAuthWebPage)
