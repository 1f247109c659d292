package deviceid

import callback.IdCallback
import com.github.gzuliyujiang.oaid.OAIDException

/**
 * A phone maker's device-id service. By default it is one this build has no protocol for, which
 * reports unsupported.
 */
interface DeviceIdProvider {
    fun isSupported(): Boolean = false

    /** Asks the service for the id; [callback] hears it or the error. */
    fun fetch(callback: IdCallback?) {
        // The error arrives through onResult with a null id, and without a callback nothing
        // happens.
        callback?.onResult(null, OAIDException("Unsupported"))
    }
}
