package com.baidu.oauth.sdkbqt.view

import android.webkit.WebView

/** The OAuth web page: [s] shows it. */
class a_2(@JvmField val s: WebView)
