/*
 * Holds the id that OaidProvider.fetch reports, and the application context.
 */
package app.device

import android.content.Context
import com.garvevia.base.base.BaseApp

object DeviceIds {
    @JvmStatic
    var oaid: String? = null

    @JvmStatic
    fun appContext(): Context = BaseApp.application
}
