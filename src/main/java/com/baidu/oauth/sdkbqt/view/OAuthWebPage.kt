package com.baidu.oauth.sdkbqt.view

import android.webkit.WebView

/** The OAuth web page: [webView] shows it. */
class OAuthWebPage(@JvmField val webView: WebView)
