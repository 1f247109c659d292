package ext

import android.content.Context
import android.content.SharedPreferences
import com.garvevia.base.base.BaseApp

/** The app's one preference file. */
fun sp(context: Context): SharedPreferences =
    context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

/** The one [com.garvevia.base.di.AppComponent] the application object created, as [entryPoint]. */
fun <T> entryPointOf(context: Context, entryPoint: Class<T>): T =
    entryPoint.cast((context.applicationContext as BaseApp).component)
