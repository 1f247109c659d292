package com.garvevia.base.data.net

/** Network settings of the backend requests. */
object NetConfig {
    /** The request key; none until the backend hands one out. */
    @JvmStatic
    var key: String? = null
}
