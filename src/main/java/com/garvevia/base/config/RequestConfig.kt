package com.garvevia.base.config

/** Options of one backend request; handed through to [com.garvevia.base.data.net.ApiService]. */
open class RequestConfig
