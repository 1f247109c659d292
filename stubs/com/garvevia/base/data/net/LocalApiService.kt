// Stand-in for the backend behind ApiService, which is not reachable: each call answers with the
// request it was given.
package com.garvevia.base.data.net

import com.garvevia.base.config.RequestConfig

class LocalApiService : ApiService {
    override fun request(appId: Int, channel: String?, config: RequestConfig): Any? =
        mapOf("appId" to appId, "channel" to channel)

    override fun requestWithVersion(versionCode: Int?, appId: Int, token: String?, flag: Int?, config: RequestConfig): Any? =
        mapOf("versionCode" to versionCode, "appId" to appId, "token" to token, "flag" to flag)

    override fun requestWithKey(key: String?, appId: Int, token: String?, config: RequestConfig): Any? =
        mapOf("key" to key, "appId" to appId, "token" to token)
}
