/*
 * Holds app-wide static helpers: a lazily derived key that is cached once per process, wrappers
 * that call ApiService with app-derived values, unit conversion, view-tree search, storage path
 * lookup and an HTTP cacheability check. The key is built once under a class lock and read
 * afterwards without locking. The request helpers read the channel, token, package version and
 * NetConfig key from the app singleton at each call.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.bytedance.sdk.openadsdk.api.plugin.StorageDirs
import com.garvevia.base.config.RequestConfig
import com.garvevia.base.data.net.ApiService
import com.garvevia.base.data.net.NetConfig

import core.AppHolder
import core.OaidReader

import keys.KeyProvider

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException

import okhttp3.Request
import okhttp3.Response

object CommonUtil {
    @JvmField
    var callback: OaidReader? = null

    /**
     * Volatile so that the lock-free first read in getKey sees a fully assigned array written by
     * another thread.
     */
    @JvmField
    @Volatile
    var cachedKey: ByteArray? = null

    /**
     * 双重检查锁定检查密钥缓存
     */
    @JvmStatic
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Only the first caller to find the cache empty derives the key; later calls return the same
     * array instance, so callers that modify it change it for everyone.
     */
    fun getKey(): ByteArray? {

        if (cachedKey == null) {
            synchronized(CommonUtil::class.java) {
                if (cachedKey == null) {
                    val rawKey = KeyProvider.getBytes()
                    // 初次派生16字节操作密钥
                    val actualKey = ByteArray(16)
                    // The provider must return at least 16 bytes, or the copy throws; any bytes
                    // beyond 16 are ignored.
                    System.arraycopy(rawKey, 0, actualKey, 0, 16)
                    val cipher = KeyCipher()
                    cipher.init(actualKey, 2, actualKey)

                    // 最终密钥
                    cachedKey = cipher.process(ByteArray(32))
                }
            }
        }

        return cachedKey
    }

    @JvmStatic
    fun fetchData(service: ApiService, config: RequestConfig): Any? {
        return service.request(172, AppHolder.getApp().getChannel(), config)
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun fetchWithVersion(service: ApiService, config: RequestConfig, i: Int): Any? {
        var versionCode: Int? = null

        // Bit 1 of `i` adds the installed version code and bit 8 passes 1 for the fourth argument;
        // `i = 9` sets both, `i = 0` sends null for both.
        val withVersion = i and 1
        if (withVersion != 0) {
            versionCode = AppHolder.getApp().packageManager.getPackageInfo(AppHolder.getApp().packageName, 0).versionCode
        }
        return service.requestWithVersion(
            versionCode,
            172,
            AppHolder.getApp().getToken(),
            if ((i and 8) != 0) 1 else null,
            config
        )
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive results to nearest: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun findFirstToolbar(view: View): View? {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is Toolbar) return child
                if (child is ViewGroup) {
                    val found = findFirstToolbar(child)
                    if (found != null) return found
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getStoragePath(context: Context): String {
        return try {
            // Prefers the external files directory, then an internal fallback; a null result or
            // any exception yields "/sdcard/".
            val pt = if (StorageDirs.externalFilesDir(context) != null)
                StorageDirs.externalFilesDir(context).path
            else
                StorageDirs.dir(context,
                    "/data/data/" + context.packageName + "/files/", 0)?.path
            pt ?: "/sdcard/"
        } catch (_: Exception) {
            "/sdcard/"
        }
    }

    @JvmStatic
    fun dipToPx(dip: Int): Int {
        // Unlike dpToPx this truncates, so 10dip at density 2.75 gives 27, not 28.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dip.toFloat(), AppHolder.getApp().resources.displayMetrics
        ).toInt()
    }

    @JvmStatic
    fun isCacheable(request: Request, response: Response): Boolean {
        // 成功状态码可直接缓存
        if (response.code == 200 ||
            response.code == 203 ||
            response.code == 204 ||
            response.code == 410 ||
            response.code == 414 ||
            response.code == 501
        ) {
            return !response.cacheControl.noStore && !request.cacheControl.noStore
        }

        // 临时重定向状态码需要显式缓存头
        if (response.code == 307 ||
            response.code == 302
        ) {
            // For 302 and 307, caching also requires an explicit freshness signal: an Expires
            // header, a max-age, or a public or private directive.
            if (response.header("Expires") == null
                && response.cacheControl.maxAgeSeconds == -1
                && !response.cacheControl.isPublic
                && !response.cacheControl.isPrivate
            ) {
                return false
            }
            return !response.cacheControl.noStore && !request.cacheControl.noStore
        }

        // 其余可缓存状态码
        if (response.code == 300 ||
            response.code == 301 ||
            response.code == 308 ||
            response.code == 404 ||
            response.code == 405
        ) {
            return !response.cacheControl.noStore && !request.cacheControl.noStore
        }

        return false
    }

    @JvmStatic
    fun fetchByKey(service: ApiService, config: RequestConfig): Any? {
        val key = NetConfig.key
        return service.requestWithKey(key, 172, AppHolder.getApp().getToken(), config)
    }
}
