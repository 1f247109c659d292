/*
 * Returns BaseApp.application, the application object, typed as a plain Context.
 */
package global

import android.content.Context
import com.garvevia.base.base.BaseApp

fun appContext(): Context = BaseApp.application
