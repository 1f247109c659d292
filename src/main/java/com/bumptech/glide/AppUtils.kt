/*
 * Collects static helpers called from Java through @JvmStatic: it finds a trusted activity for an
 * encoded intent action, names the current network type, loads drawables with fallbacks, picks and
 * caches a device-id provider from build properties, turns a live-room event into JSON, and
 * formats task log lines and nanosecond durations. The helpers share little state. One piece is
 * the companion's appCompatDrawables switch, which getDrawable may turn off. The other is the
 * provider held in IdProviderCache, which fetchDeviceId fills on its first call and reuses on
 * later calls.
 */
package com.bumptech.glide

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import callback.IdCallback
import com.bytedance.sl.ey.v.Network
import com.garvevia.base.base.BaseApplication
import compat.UiVersionIdProvider
import compat.XiaomiIdProvider
import deviceid.DeviceIdProvider
import idcache.IdProviderCache
import live.LiveRoomEvent
import logging.ErrorLogger
import network.SslConfigurer
import org.json.JSONObject
import security.SecurityUtil
import tasks.Task
import tasks.TaskQueue
import tasks.TaskRunner
import text.StringHelper
import thirdparty.PrizeIdProvider
import trust.TrustedPackages
import vendorid.DefaultIdProvider
import vendorid.HonorIdProvider
import vendorid.HuaweiIdProvider
import vendorid.OppoIdProvider
import vendorid.OppoLegacyIdProvider
import javax.net.ssl.SSLSocketFactory

/**
 * Declares no instance members of its own; all behaviour sits in the companion object and is
 * exposed as static methods.
 */
abstract class AppUtils : i_2 {

    companion object {

        /**
         * Global switch read by getDrawable; once a NoClassDefFoundError turns it off, every later
         * call in the process skips the AppCompat path and goes straight to ResourcesCompat.
         */
        @JvmField
        @Volatile
        var appCompatDrawables = true

        /**
         * Looks up activities handling the decoded action, keeps those whose package signature is trusted
         * and returns the first one whose package matches a key pattern of [preferredPackages], in key order.
         */
        @JvmStatic
        fun findOAuthActivity(context: Context, preferredPackages: LinkedHashMap<String, *>, useFirstAction: Boolean): Intent? {
            // The flag only selects which encoded action is used; that same action is reused for
            // the query and for every candidate intent built below.
            val action = SecurityUtil.decode(
                if (useFirstAction) "YmFpZHUuaW50ZW50LmFjdGlvbi5hY2NvdW50Lk9BVVRIX1NJTEVOVF9BQ1RJVklUWQ=="
                else "YmFpZHUuaW50ZW50LmFjdGlvbi5hY2NvdW50Lk9BVVRIX0FDVElWSVRZ"
            )
            // A null or empty result skips all matching and returns null without logging anything.
            val list = context.packageManager.queryIntentActivities(Intent(action), 32)
            if (list != null && list.size != 0) {
                // Candidates keep the order the package manager returned, which decides ties in
                // the preference loop below.
                val candidates = ArrayList<Intent>()
                try {
                    for (info in list) {
                        val activityInfo = info.activityInfo
                        val permission = activityInfo.permission
                        val intent = Intent(action)
                        intent.setClassName(activityInfo.packageName, activityInfo.name)
                        // Handlers in packages that were never launched can still be reached.
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                        // A permission-protected activity is skipped unless this process holds
                        // that permission.
                        if (!TextUtils.isEmpty(permission) && context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            continue
                        }
                        // setClassName has just set the component, so the non-null assertion
                        // cannot fail here.
                        val packageName = intent.component!!.packageName
                        if (TextUtils.isEmpty(packageName)) {
                            continue
                        }
                        // The map's keys are package-name regexes and its values are the expected
                        // signatures; a package passes only if some key matches its name and that
                        // key's value equals its actual signature.
                        val signatures = TrustedPackages.signatures
                        val signature = SecurityUtil.getSignature(context, packageName)
                        if (TextUtils.isEmpty(signature)) {
                            continue
                        }
                        for (pattern in signatures.keys) {
                            if (packageName.matches(pattern.toRegex()) && signature == signatures[pattern]) {
                                // The caller's own package is never added, so the result never
                                // points back at this app.
                                if (context.packageName != intent.component!!.packageName) {
                                    candidates.add(intent)
                                }
                                // Stops at the first matching pattern even when its signature
                                // check failed to add the intent, so at most one candidate is
                                // added per resolved activity.
                                break
                            }
                        }
                    }
                    // The outer loop walks preference keys in insertion order, so rank beats query
                    // order. For example, with keys [a.*, b.*] and candidates [b.x, a.y], the
                    // result is a.y.
                    for (pattern in preferredPackages.keys) {
                        for (intent in candidates) {
                            val packageName = intent.component!!.packageName
                            if (!TextUtils.isEmpty(packageName) && packageName.matches(pattern.toRegex())) {
                                return intent
                            }
                        }
                    }
                } catch (error: Throwable) {
                    // Any failure, including a key that is not a valid regex, is logged and ends
                    // the search; the method then returns null even if earlier candidates were
                    // found.
                    ErrorLogger.log(error)
                }
            }
            return null
        }

        /** No-op hook; the socket factory is not applied. */
        @JvmStatic
        fun SslConfigurer.g(sslSocketFactory: SSLSocketFactory) {}

        /** No-op hook; the socket factory is not applied. */
        @JvmStatic
        fun SslConfigurer.i(sslSocketFactory: SSLSocketFactory) {}

        /**
         * Resolves a Network.Type first and then maps it to a short label; NONE yields an empty
         * string.
         */
        @JvmStatic
        fun networkTypeName(context: Context): String {
            var networkType: Network.Type
            try {
                val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                networkType =
                    if (connMgr == null) Network.Type.NONE else connMgr.activeNetworkInfo.let { info ->
                        when {
                            // No active network, or one that is not available, counts as NONE and
                            // ends up as "".
                            info == null || info.isAvailable.not() -> Network.Type.NONE
                            ConnectivityManager.TYPE_WIFI == info.type -> Network.Type.WIFI
                            ConnectivityManager.TYPE_MOBILE == info.type -> {
                                // If the telephony service is missing, the cast throws; the catch
                                // below then reports "mobile".
                                val main = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                                when (main.networkType) {
                                    TelephonyManager.NETWORK_TYPE_UMTS,
                                    TelephonyManager.NETWORK_TYPE_HSDPA,
                                    TelephonyManager.NETWORK_TYPE_HSPA,
                                    TelephonyManager.NETWORK_TYPE_HSUPA,
                                    TelephonyManager.NETWORK_TYPE_EHRPD,
                                    TelephonyManager.NETWORK_TYPE_HSPAP,
                                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                                    TelephonyManager.NETWORK_TYPE_EVDO_B -> Network.Type.MOBILE_3G
                                    // Only LTE gives "4g"; any other mobile subtype not listed
                                    // above falls back to plain MOBILE.
                                    TelephonyManager.NETWORK_TYPE_LTE -> Network.Type.MOBILE_4G
                                    else -> Network.Type.MOBILE
                                }
                            }
                            else -> {
                                // Connected types other than wifi and mobile, such as ethernet,
                                // are reported as "mobile".
                                Network.Type.MOBILE
                            }
                        }
                    }
            } catch (error: Throwable) {
                // Any failure during detection yields "mobile" rather than the empty label used
                // for NONE.
                networkType = Network.Type.MOBILE
            }
            var result = ""
            try {
                result = when (networkType) {
                    Network.Type.WIFI -> "wifi"
                    Network.Type.MOBILE_2G -> "2g"
                    Network.Type.MOBILE_3G -> "3g"
                    Network.Type.MOBILE_4G -> "4g"
                    Network.Type.MOBILE -> "mobile"
                    else -> {
                        ""
                    }
                }
            } catch (exception: Exception) {
            }
            return result
        }

        /**
         * Tries three loaders in turn. AppCompat comes first, and it uses the given theme when
         * there is one. If it is unavailable or the resource is missing, ContextCompat or
         * ResourcesCompat take over; when theme is null, ResourcesCompat uses the target context's
         * own theme.
         */
        @JvmStatic
        fun getDrawable(context: Context, targetContext: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            try {
                if (appCompatDrawables) {
                    // Wrapping targetContext in a ContextThemeWrapper applies the caller's theme
                    // while still reading the target's resources.
                    return AppCompatResources.getDrawable( if (theme != null) ContextThemeWrapper(targetContext, theme) else targetContext, resId)
                }
            } catch (error: NoClassDefFoundError) {
                // A missing AppCompat class is treated as permanent for the whole process.
                appCompatDrawables = false
            } catch (error: IllegalStateException) {
                // An IllegalStateException is re-thrown when both contexts belong to the same
                // package; only for a foreign package is it absorbed.
                if (context.packageName == targetContext.packageName) {
                    throw error
                }
                // For a foreign package, ContextCompat is used, so the caller's theme is not
                // applied on this path.
                return ContextCompat.getDrawable(targetContext, resId)
            } catch (ignored: Resources.NotFoundException) {
            }
            // Reached when AppCompat is off, or after a NotFoundException from AppCompat, or after
            // the class error; this also fails if the id really does not exist.
            return ResourcesCompat.getDrawable(targetContext.resources, resId, if (theme == null) targetContext.theme else theme)
        }

        /** Picks a vendor device-id provider once, caches it and requests the id through it. */
        @JvmStatic
        fun fetchDeviceId(context: BaseApplication, listener: IdCallback?) {
            // The cached provider wins, so the brand checks below run only until the cache has
            // been filled.
            var provider: DeviceIdProvider? = IdProviderCache.provider
            if (provider == null) {
                var candidate: DeviceIdProvider? = null
                val manufacturer = Build.MANUFACTURER
                val brand = Build.BRAND
                // Each check compares manufacturer or brand case-insensitively; the first group
                // goes straight to the provider with code 8 in the else branch at the end.
                if (!manufacturer.equals("LENOVO", true) &&
                    !brand.equals("LENOVO", true) &&
                    !brand.equals("ZUK", true) &&
                    !manufacturer.equals("MOTOLORA", true) &&
                    !brand.equals("MOTOLORA", true)
                ) {
                    if (manufacturer.equals("MEIZU", true) || brand.equals("MEIZU", true) || Build.DISPLAY.toUpperCase().contains(
                            "FLYME")) {
                        candidate = com.bumptech.glide.manager.VendorIdProvider(context, 9)
                    } else if (manufacturer.equals("NUBIA", true) || brand.equals("NUBIA", true)) {
                        candidate = com.bumptech.glide.manager.VendorIdProvider(context, 11)
                    } else if (manufacturer.equals("XIAOMI", true) || brand.equals("XIAOMI", true) || brand.equals("REDMI", true) || TextUtils.isEmpty(
                            AndroidUtils.systemProperty("ro.miui.ui.version.name", "")).not() || manufacturer.equals("BLACKSHARK", true) || brand.equals("BLACKSHARK", true)) {
                        candidate = XiaomiIdProvider(context)
                    } else if (manufacturer.equals("SAMSUNG", true) || brand.equals("SAMSUNG", true)) {
                        candidate = com.bumptech.glide.manager.VendorIdProvider(context, 12)
                    } else if (manufacturer.equals("VIVO", true) || brand.equals("VIVO", true) || TextUtils.isEmpty(
                            AndroidUtils.systemProperty("ro.vivo.os.version", "")).not()) {
                        candidate = com.bumptech.glide.manager.VendorIdProvider(context, 13)
                    } else if (manufacturer.equals("ASUS", true) || brand.equals("ASUS", true)) {
                        candidate = com.bumptech.glide.manager.VendorIdProvider(context, 4)
                    } else if (brand.equals("HONOR", true) && HonorIdProvider(context).let { honor ->
                            candidate = honor
                            // The candidate is assigned before its support check. When that check
                            // is false, control falls into the else branch, where the same brand
                            // also matches the first test there and replaces the candidate.
                            honor.isSupported()
                        }) {
                        // the supported Honor provider is kept
                    } else {
                        if (manufacturer.equals("HUAWEI", true) || brand.equals("HUAWEI", true) || brand.equals("HONOR", true) || TextUtils.isEmpty(
                                AndroidUtils.systemProperty("ro.build.version.emui", "")).not()) {
                            candidate = HuaweiIdProvider(context)
                        } else if (manufacturer.equals("OPPO", true) || brand.equals("OPPO", true) || brand.equals("REALME", true) || TextUtils.isEmpty(
                                AndroidUtils.systemProperty("ro.build.version.opporom", "")).not() || manufacturer.equals("ONEPLUS", true) || brand.equals("ONEPLUS", true)) {
                            // If the newer provider reports no support, the legacy one is used
                            // without checking whether it is supported.
                            candidate = OppoIdProvider(context).let { oppo ->
                                if (oppo.isSupported()) oppo else OppoLegacyIdProvider(context)
                            }
                        } else {
                            // getPackageInfo throws when the package is absent, so installation is
                            // detected by whether an exception occurs.
                            val coolpadInstalled = try {
                                context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0)
                                true
                            } catch (error: Exception) {
                                false
                            }
                            candidate = if (coolpadInstalled) {
                                com.bumptech.glide.manager.VendorIdProvider(context)
                            } else if (AndroidUtils.systemProperty("ro.odm.manufacturer", "").equals("PRIZE", true)) {
                                PrizeIdProvider(context)
                            } else if (TextUtils.isEmpty(AndroidUtils.systemProperty("ro.build.freeme.label", "")).not()) {
                                com.bumptech.glide.manager.VendorIdProvider(context, 6)
                            } else if (TextUtils.isEmpty(AndroidUtils.systemProperty("ro.build.uiversion", "")).not()) {
                                UiVersionIdProvider(context)
                            } else {
                                // No recognised build leaves the candidate null, which sends
                                // control to the fallback chain below.
                                null
                            }
                        }
                    }
                } else {
                    candidate = com.bumptech.glide.manager.VendorIdProvider(context, 8)
                }
                val chosen = candidate
                // The cache is written before the support check; if the candidate is unsupported,
                // the fallback overwrites it at the end of the else branch.
                IdProviderCache.provider = chosen
                if (chosen != null && chosen.isSupported()) {
                    provider = IdProviderCache.provider
                } else {
                    // Tries code 10, then code 7; DefaultIdProvider(0) is taken without any
                    // support check, so provider is never null after this block.
                    var fallback: DeviceIdProvider = com.bumptech.glide.manager.VendorIdProvider(context, 10)
                    if (!fallback.isSupported()) {
                        fallback = com.bumptech.glide.manager.VendorIdProvider(context, 7)
                        if (!fallback.isSupported()) {
                            fallback = DefaultIdProvider(0)
                        }
                    }
                    provider = fallback
                    IdProviderCache.provider = provider
                }
            }
            // fetch runs on every call, whether the provider was cached or newly chosen, and the
            // possibly null listener is passed through as it is.
            provider!!.fetch(listener)
        }

        /**
         * Writes the event fields into the caller's extraMap, so that map is modified. Any
         * existing entries under these keys are overwritten. All entries are then copied into a
         * new JSONObject.
         */
        @JvmStatic
        fun liveRoomEventJson(srcReserveExt: LiveRoomEvent, extraMap: MutableMap<String, Any?>): JSONObject = extraMap.apply {
            // The room id and the duration are stored as strings through concatenation, while the
            // other ids are stored as they are.
            this["room_id"] = ("" + srcReserveExt.roomId)
            this["anchor_id"] = srcReserveExt.anchorId
            this["enter_from_merge"] = srcReserveExt.enterFromMerge.lowerName()
            this["enter_method"] = srcReserveExt.enterMethod.lowerName()
            this["action_type"] = srcReserveExt.actionType.lowerName()
            this["request_id"] = srcReserveExt.requestId
            this["duration"] = ("" + srcReserveExt.duration)
            this["is_other_channel"] = "union_ad"
        }.let { map ->
            JSONObject().apply {
                try {
                    for (entry : Map.Entry<String, *> in map.entries) {
                        // If put throws, the loop stops quietly and returns an object holding only
                        // the entries copied before the failure.
                        this.put(entry.key, entry.value)
                    }
                } catch (exception: Exception) {
                }
            }
        }

        @JvmStatic
        fun logTask(data: Task, info: TaskQueue, operation: String?) {
            // The operation is left-aligned in a 22-character column, and a null operation prints
            // as "null".
            TaskRunner.logger.fine("${info.name} ${String.format("%-22s", operation)}: ${data.name}")
        }

        /**
         * Chooses the unit by magnitude and rounds to the nearest whole unit. It does this by
         * adding half a unit before Long division, or subtracting half a unit for negative values,
         * since division truncates toward zero.
         */
        @JvmStatic
        fun formatNanos(t: Long): String {
            return when {
                // Negative values mirror the positive ones. For example, -1500 ns falls into the
                // microsecond case and gives (-1500 - 500) / 1000 = -2.
                t <= -999500000L ->
                    " s " to (t - 500000000) / 1000000000
                t <= -999500L ->
                    " ms" to (t - 500000) / 1000000
                t <= 0L ->
                    " \u00b5s" to (t - 500) / 1000
                // The 999500 bound keeps results from rounding up to 1000 µs: 999499 gives 999 µs,
                // while 999500 moves to milliseconds as (999500 + 500000) / 1000000 = 1.
                t < 999500L ->
                    " \u00b5s" to (t + 500) / 1000
                t < 999500000L ->
                    " ms" to (t + 500000) / 1000000
                else ->
                    " s " to (t + 500000000) / 1000000000
            }.let {
                // The rounded count and the unit are passed to StringHelper.appendAndBuild, and
                // %6s pads the result to at least six characters, right-aligned.
                return String.format("%6s", StringHelper.appendAndBuild(it.second, it.first, StringBuilder()))
            }
        }

    }
}
