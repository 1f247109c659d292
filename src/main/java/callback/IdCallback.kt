package callback

import com.github.gzuliyujiang.oaid.OAIDException

/** Hears a device id, or the error when there is none. */
fun interface IdCallback {
    /**
     * Through report, exactly one of oaid and error is non-null.
     */
    fun onResult(oaid: String?, error: Exception?)

    /** Hands on [oaid] when it is set, else an error. */
    fun report(oaid: String?) =
        if (oaid.isNullOrEmpty()) onResult(null, OAIDException("No id")) else onResult(oaid, null)
}
