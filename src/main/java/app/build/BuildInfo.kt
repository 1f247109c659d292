package app.build

import android.content.Context
import java.lang.reflect.Field

/** The app's generated BuildConfig, and its version fields once looked up. */
object BuildInfo {
    @JvmStatic
    var versionNameField: Field? = null

    @JvmStatic
    var versionCodeField: Field? = null

    @JvmStatic
    fun findBuildConfig(context: Context?): Class<*>? = try {
        // Throws on a null context; any failure, a missing class included, yields null.
        Class.forName(context!!.packageName + ".BuildConfig")
    } catch (e: Throwable) {
        null
    }
}
