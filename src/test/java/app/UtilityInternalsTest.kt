/*
 * Checks helpers in CommonUtil, GifWriterHelper, AppUtils and the AES and app-info modes of
 * MultiModeHelper under Robolectric. The topics are HTTP cache rules, pixel conversion, request
 * argument maps, key derivation, suffix-rule lookup, ALPN and header helpers, network names,
 * drawable loading, OAuth activity choice, live-event JSON and task log text. Several tests write
 * shared state that the asserted results depend on: preferences, NetConfig.key,
 * CommonUtil.cachedKey, AppUtils.appCompatDrawables, TrustedPackages.signatures and the TaskRunner
 * logger.
 */
package app

import android.content.*
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import app.codec.GifWriterHelper
import app.concurrent.TaskDispatcher
import app.env.AppInfoSource
import app.task.MultiModeHelper
import app.util.CommonUtil
import com.bumptech.glide.AppUtils
import com.garvevia.base.config.RequestConfig
import com.garvevia.base.data.net.LocalApiService
import com.garvevia.base.data.net.NetConfig
import com.zaltalio.axjbjg.R
import ext.sp
import live.EventName
import live.LiveRoomEvent
import okhttp3.*
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import security.SecurityUtil
import tasks.*
import trust.TrustedPackages
import java.util.logging.*
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class UtilityInternalsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val request = Request.Builder().url("http://example.com/").build()

    private fun response(code: Int, vararg headers: String) = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
        .code(code).message("m").headers(Headers.headersOf(*headers)).build()

    private fun cacheable(code: Int, vararg headers: String) = CommonUtil.isCacheable(request, response(code, *headers))

    /**
     * A decrypting AES/CBC cipher without padding whose key and IV are the strings' bytes; it is
     * used to check encrypted output and the derived key.
     */
    private fun aes(key: String, iv: String) = Cipher.getInstance("AES/CBC/NoPadding")
        .apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray())) }

    @Test
    fun cacheRulesFollowTheStatusGroups() {
        // A plain 200, 404 or 301 is cacheable without any caching header.
        assertTrue(cacheable(200) && cacheable(404) && cacheable(301))
        // no-store in the response stops even statuses that are otherwise cacheable.
        assertFalse(cacheable(410, "Cache-Control", "no-store") || cacheable(308, "Cache-Control", "no-store"))
        assertFalse(CommonUtil.isCacheable(request.newBuilder().header("Cache-Control", "no-store").build(), response(200)))
        // 302 and 307 need explicit caching headers, and no-store overrides max-age within the
        // same header.
        assertFalse(cacheable(302) || cacheable(307) || cacheable(302, "Cache-Control", "max-age=60, no-store"))
        // max-age, public or any Expires header makes a temporary redirect cacheable.
        assertTrue(cacheable(302, "Cache-Control", "max-age=60") && cacheable(307, "Cache-Control", "public") && cacheable(302, "Expires", "0"))
        // 500 and partial 206 responses are refused even without no-store.
        assertFalse(cacheable(500) || cacheable(206))
    }

    @Test
    fun pixelsToolbarAndStoragePath() {
        app.resources.displayMetrics.density = 2.75f
        // At density 2.75, 10 dp is 27.5 px: dpToPx rounds that to 28, while dipToPx drops the
        // fraction and gives 27.
        assertEquals(28 to 27, CommonUtil.dpToPx(app, 10f) to CommonUtil.dipToPx(10))
        val toolbar = Toolbar(ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat))
        // The toolbar sits two layouts deep, so the search has to descend through nested groups.
        assertSame(toolbar, CommonUtil.findFirstToolbar(FrameLayout(app).apply { addView(FrameLayout(app).apply { addView(toolbar) }) }))
        assertEquals(app.getExternalFilesDir(null)!!.path, CommonUtil.getStoragePath(app))
    }

    @Test
    fun apiCallsCarryTheArgumentsTheBitsAskFor() {
        val service = LocalApiService()
        sp(app).edit().putString("channel", "c1").putString("token", "t1").commit()
        // fetchData sends only appId and channel; the stored token is left out.
        assertEquals(mapOf("appId" to 172, "channel" to "c1"), CommonUtil.fetchData(service, RequestConfig()))
        // Bit 1 adds versionCode 1 and bit 8 adds flag 1, so bits 9 = 8 | 1 adds both.
        for ((bits, version, flag) in listOf(Triple(0, null, null), Triple(1, 1, null), Triple(8, null, 1), Triple(9, 1, 1))) {
            // Keys for clear bits stay in the map with null values, because map equality counts
            // those keys.
            val sent = mapOf("versionCode" to version, "appId" to 172, "token" to "t1", "flag" to flag)
            assertEquals(sent, CommonUtil.fetchWithVersion(service, RequestConfig(), bits))
        }
        // NetConfig.key is global, and fetchByKey sends it along with appId and token.
        NetConfig.key = "k1"
        assertEquals(mapOf("key" to "k1", "appId" to 172, "token" to "t1"), CommonUtil.fetchByKey(service, RequestConfig()))
    }

    @Test
    fun keyIsDerivedOnceFromTheKeySetting() {
        sp(app).edit().putString("raw_key", "0123456789abcdef-made-up").commit()
        // Clearing the cache makes getKey derive the key again from the setting just written.
        CommonUtil.cachedKey = null
        val key = CommonUtil.getKey()!!
        // The key equals 32 zero bytes decrypted with AES-CBC, using the setting's first 16
        // characters as both key and IV.
        assertArrayEquals(aes("0123456789abcdef", "0123456789abcdef").doFinal(ByteArray(32)), key)
        // The second call returns the cached array itself instead of deriving it again.
        assertSame(key, CommonUtil.getKey())
    }

    @Test
    fun suffixRulesAreFoundOnlyWhole() {
        // One rule per line; a rule matches only as a whole line.
        val table = "ac\nco.uk\nuk\n".toByteArray()
        fun rule(vararg labels: String, from: Int = 0) = GifWriterHelper.findSuffixRule(table, labels.map { it.toByteArray() }.toTypedArray(), from)
        // Labels are joined with dots starting at index from, so www, co, uk from 1 looks up
        // co.uk.
        assertEquals(listOf("co.uk", "ac", "uk", "co.uk"), listOf(rule("co", "uk"), rule("ac"), rule("uk"), rule("www", "co", "uk", from = 1)))
        // co is only part of the line co.uk, and co.uk.x has no line of its own, so each lookup
        // gives null.
        assertNull(rule("zz") ?: rule("co") ?: rule("co", "uk", "x"))
    }

    @Test
    fun httpHelpersAndLabels() {
        val protocols = listOf(Protocol.HTTP_1_0, Protocol.HTTP_1_1, Protocol.HTTP_2)
        // HTTP/1.0 is left out; every other protocol is written as a length byte followed by its
        // name, the TLS ALPN list format.
        assertArrayEquals(byteArrayOf(8) + "http/1.1".toByteArray() + byteArrayOf(2) + "h2".toByteArray(), GifWriterHelper.encodeProtocols(protocols))
        assertNull(GifWriterHelper.stripBody(response(200).newBuilder().body("x".toResponseBody()).build())!!.body)
        // Connection and Transfer-Encoding are hop-by-hop and are matched without regard to case;
        // Content-Type and a null name count as end-to-end.
        assertFalse(GifWriterHelper.isEndToEndHeader("connection") || GifWriterHelper.isEndToEndHeader("Transfer-Encoding"))
        assertTrue(GifWriterHelper.isEndToEndHeader("Content-Type") && GifWriterHelper.isEndToEndHeader(null))
        // GifWriterHelper made with mode 5 supplies the labels checked below, and its toString is
        // empty.
        val wheel = GifWriterHelper(5)
        assertEquals(listOf("05", "12", "07", "1007", "2024", ""), listOf(wheel.formatTwoDigits(5), wheel.formatTwoDigits(12),
            wheel.formatTwoDigitsPadded(7), wheel.formatThreeDigits(7), wheel.formatThreeDigits(2024), wheel.toString()))
    }

    @Test
    fun aesPadsWithSpacesAndDecryptsBack() {
        val (key, iv) = "k".repeat(16) to "i".repeat(16)
        val aes = MultiModeHelper(0, "UTF-8", "AES/CBC/NoPadding", "AES")
        // encryptAes pads hello with 11 spaces to fill one 16-byte block, so decrypting without
        // padding shows those spaces.
        assertEquals("hello" + " ".repeat(11), String(aes(key, iv).doFinal(aes.encryptAes("hello", key, iv))))
        // A full 16-byte input still grows to 32 bytes, while an empty one makes encryptAes throw
        // instead of returning null.
        assertEquals(32, aes.encryptAes("a".repeat(16), key, iv)!!.size)
        assertTrue(runCatching { aes.encryptAes("", key, iv) }.isFailure)
        // An unknown transformation makes encryptAes return null.
        assertNull(MultiModeHelper(0, "UTF-8", "NO/SUCH/CIPHER", "AES").encryptAes("x", key, iv))
    }

    @Test
    fun appInfoComesFromTheSourceThePackageOrBuildConfig() {
        fun info(context: Context, source: MutableMap<String, Any?>?) = MultiModeHelper(0, context, AppInfoSource { source }, null).getAppInfoMap()
        // With no source map, the test app yields version 1.0, code 1 and update code 1.
        assertEquals(mapOf("version_name" to "1.0", "version_code" to 1, "update_version_code" to 1), info(app, null))
        val full = hashMapOf<String, Any?>("app_version" to "2", "version_code" to 5, "update_version_code" to 6)
        // A source map comes back with its own keys and values unchanged.
        assertEquals(HashMap(full), info(app, full))
        val stranger = object : ContextWrapper(app) { override fun getPackageName() = "no.such.app" }
        // A package the package manager does not know yields an empty name and -1 codes.
        assertEquals(mapOf("version_name" to "", "version_code" to -1, "update_version_code" to -1), info(stranger, null))
    }

    @Test
    fun networkTypeText() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        fun type(kind: Int, subtype: Int = 0): String {
            // Both the telephony network type and the active network's subtype are set, so either
            // one may be read.
            shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkType(subtype)
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, kind, subtype, true, NetworkInfo.State.CONNECTED))
            return AppUtils.networkTypeName(app)
        }
        // subtypes 13 LTE, 3 UMTS, 2 EDGE
        assertEquals(listOf("wifi", "4g", "3g", "mobile", "mobile"), listOf(type(ConnectivityManager.TYPE_WIFI),
            type(TYPE_MOBILE, 13), type(TYPE_MOBILE, 3), type(TYPE_MOBILE, 2), type(ConnectivityManager.TYPE_ETHERNET)))
        connectivity.setActiveNetworkInfo(null)
        // With no active network, the name is empty.
        assertEquals("", AppUtils.networkTypeName(app))
    }

    @Test
    fun drawableLoadsThroughAppCompatOrItsFallback() {
        assertNotNull(AppUtils.getDrawable(app, app, R.drawable.ic_tab_mine, null))
        // The flag is global, so the test sets it back after checking the themed fallback.
        AppUtils.appCompatDrawables = false
        assertNotNull(AppUtils.getDrawable(app, app, R.drawable.ic_tab_mine, app.theme))
        AppUtils.appCompatDrawables = true
    }

    @Test
    fun oauthActivityMustBeTrustedAndPreferred() {
        val pm = shadowOf(app.packageManager)
        // A package with one signing certificate, whose hash becomes the trusted signature below.
        pm.installPackage(PackageInfo().apply { packageName = "com.made.up"; signatures = arrayOf(Signature("0a0b0c")) })
        val login = ComponentName("com.made.up", "com.made.up.Login")
        pm.addActivityIfNotPresent(login)
        // decode hands the encoded action back
        pm.addIntentFilterForActivity(login, IntentFilter("YmFpZHUuaW50ZW50LmFjdGlvbi5hY2NvdW50Lk9BVVRIX1NJTEVOVF9BQ1RJVklUWQ=="))
        // The pattern maps to this package's own SHA-256 signature hash, so the package counts as
        // trusted.
        TrustedPackages.signatures = mapOf("com\\.made\\..*" to SecurityUtil.getSignature(app, "com.made.up")!!)
        // Patterns are tried in order: com.other matches no package, so the next pattern finds the
        // login activity.
        assertEquals(login, AppUtils.findOAuthActivity(app, linkedMapOf("com\\.other" to 0, "com\\.made\\.up" to 0), true)!!.component)
        // Neither a pattern that matches no package nor the flag set to false yields an activity.
        assertNull(AppUtils.findOAuthActivity(app, linkedMapOf("com\\.other" to 0), true) ?: AppUtils.findOAuthActivity(app, linkedMapOf(".*" to 0), false))
        TrustedPackages.signatures = mapOf("com\\.made\\..*" to "00")
        // Once the stored signature no longer matches, even a pattern for every package finds
        // nothing.
        assertNull(AppUtils.findOAuthActivity(app, linkedMapOf(".*" to 0), true))
    }

    /**
     * Enum constants supply name, so lowerName gives draw_ad and click.
     */
    enum class Way : EventName { DRAW_AD, CLICK }

    @Test
    fun liveEventBecomesJsonInTheCallersMap() {
        val extra = mutableMapOf<String, Any?>("own" to 1)
        // The returned JSON holds the event fields, the constant is_other_channel and the caller's
        // own key.
        val json = AppUtils.liveRoomEventJson(LiveRoomEvent(7, "a1", Way.DRAW_AD, Way.CLICK, Way.DRAW_AD, "r1", 30), extra)
        assertEquals("7|a1|draw_ad|click|draw_ad|r1|30|union_ad|1", listOf("room_id", "anchor_id", "enter_from_merge", "enter_method",
            "action_type", "request_id", "duration", "is_other_channel", "own").joinToString("|") { json.getString(it) })
        // The fields are also written into the caller's map, with the room id as text.
        assertEquals("7", extra["room_id"])
    }

    @Test
    fun taskLogLinesAndDurations() {
        val lines = mutableListOf<String>()
        TaskRunner.logger.level = Level.FINE
        TaskRunner.logger.addHandler(object : Handler() {
            override fun publish(record: LogRecord) { lines += record.message }
            override fun flush() {}
            override fun close() {}
        })
        AppUtils.logTask(object : Task("t1") { override fun runOnce() {} }, TaskQueue(TaskDispatcher(TaskDispatcher.Backend {}), "q1"), "starting")
        // The queue name comes first, then the message left-aligned in 22 characters, then a colon
        // and the task name.
        assertEquals(listOf("q1 starting              : t1"), lines)
        // Nanoseconds are rounded half away from zero into a six-character field. For example,
        // 1,500,000 gives 2 ms, 999,499 stays 999 µs, 999,500 becomes 1 ms, -1,500,000 gives -2 ms
        // and 500 gives 1 µs.
        assertEquals(listOf("  2 ms", "999 µs", "  1 ms", " -2 ms", "  2 s ", "  0 µs", "  1 µs"),
            listOf(1_500_000L, 999_499, 999_500, -1_500_000, 1_500_000_000, 499, 500).map { AppUtils.formatNanos(it) })
    }
}
