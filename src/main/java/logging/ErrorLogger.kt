/*
 * Writes any Throwable to the Android log at warning level under the ErrorLogger tag.
 */
package logging

import android.util.Log

object ErrorLogger {
    @JvmStatic
    fun log(error: Throwable) {
        Log.w("ErrorLogger", error)
    }
}
