/*
 * Logs info messages under the LogUtil tag and hands out the application context.
 */
package app.log

import android.content.Context
import android.util.Log
import com.garvevia.base.base.BaseApp

object LogUtil {
    @JvmStatic
    fun getContext(): Context = BaseApp.application

    @JvmStatic
    fun log(message: String) {
        Log.i("LogUtil", message)
    }
}
