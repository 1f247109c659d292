// Stand-in for the OAID library's exception (com.github.gzuliyujiang:oaid, not available).
package com.github.gzuliyujiang.oaid

class OAIDException(message: String) : Exception(message)
