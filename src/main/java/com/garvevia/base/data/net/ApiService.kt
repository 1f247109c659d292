/*
 * Declares three backend calls; each takes the app id and a RequestConfig and returns an untyped
 * result.
 */
package com.garvevia.base.data.net

import com.garvevia.base.config.RequestConfig

/** The app's backend API. */
interface ApiService {
    fun request(appId: Int, channel: String?, config: RequestConfig): Any?

    fun requestWithVersion(versionCode: Int?, appId: Int, token: String?, flag: Int?, config: RequestConfig): Any?

    fun requestWithKey(key: String?, appId: Int, token: String?, config: RequestConfig): Any?
}
