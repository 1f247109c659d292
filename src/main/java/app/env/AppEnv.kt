/*
 * Reaches the application context; reading it before BaseApp.onCreate throws.
 */
package app.env

import android.content.Context
import com.garvevia.base.base.BaseApp

object AppEnv {
    @JvmStatic
    val context: Context
        get() = BaseApp.application
}
