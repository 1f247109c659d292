/*
 * Bundles unrelated helpers into one class, where mode decides what the untyped slots first,
 * second and third hold, so each method works only with the constructor that fills its slots.
 * Construction paths cover a SharedPreferences-backed property delegate for AppConfig, a Gson
 * object constructor that allocates without running constructors, a reflective device-ID lookup,
 * and stream or file-descriptor image sources that rewind to detect type and decode bitmaps.
 * Others cover a drawable transcoder, a dialog launcher and an AES helper. Callers must pair
 * methods with modes: getValue/setValue with 4, construct with 5, loadOaid and hasValue with 6,
 * decodeBitmap and getImageType with 7, 8 or 9, and setDialogClassName with showConfigDialog for
 * 14. Slot order differs between modes: the byte-array pool sits in second for mode 8 but in first
 * for mode 9.
 */
package app.task

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.ParcelFileDescriptor
import androidx.fragment.app.FragmentManager
import app.bitmap.BitmapHolder
import app.bitmap.BufferedImageStream
import app.build.BuildInfo
import app.callback.OaidCallback
import app.codec.BitmapTranscoder
import app.device.DeviceIds
import app.device.OaidProvider
import app.dialog.PickerDialogFragment
import app.env.AppInfoSource
import app.gif.GifImageDrawable
import app.image.DecodeOptions
import app.image.ImageHeaders
import app.log.LogUtil
import app.pool.BitmapStore
import app.pool.ByteArrayStore
import app.request.LoadCallback
import app.transcode.GifTranscoder
import app.transcode.Transcoder
import app.util.ByteBufferInputStream
import app.util.ByteBuffers
import app.util.Checks
import app.util.MarkedInputStream
import com.bumptech.glide.load.ImageHeaderParser
import com.garvevia.base.config.AppConfig
import com.github.gzuliyujiang.oaid.OAIDException
import com.google.gson.Gson
import com.nopever.viewx.data.DialogConfig
import com.zaltalio.axjbjg.module.fragment.statistics.StatisticsCallback
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.security.InvalidParameterException
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The slots are untyped and reinterpreted per mode, so reading one with the wrong mode fails at
 * its cast.
 */
class MultiModeHelper(
    val mode: Int,
    var first: Any?,
    var second: Any?,
    var third: Any?
) : ReadWriteProperty<Any, Any?>, com.google.gson.internal.ObjectConstructor<Any?>, OaidProvider, Transcoder {

    constructor(mode: Int) : this(mode, null, null, null)

    /**
     * Mode 14: first is the fragment manager, second a fresh DialogConfig, and third later the
     * callback from setListener.
     */
    constructor(fragmentManager: FragmentManager) : this(14, fragmentManager, DialogConfig(), null)

    /**
     * Mode 6: first is the context, third the provider class, and second an instance of it. Both
     * stay null if the class cannot be loaded or instantiated, and hasValue then returns false.
     */
    constructor(context: Context) : this(6, context, null, null) {
        try {
            val providerClass = Class.forName("com.android.id.impl.IdProviderImpl")
            third = providerClass
            second = providerClass.newInstance()
        } catch (e: Exception) {
        }
    }

    constructor(
        stream: MarkedInputStream?,
        parsers: ArrayList<*>?,
        arrayPool: ByteArrayStore?
    ) : this(8, null, null, null) {
        // Mode 8: second is the pool, third the parsers, and first a rewinder over the stream. The
        // null checks throw before any slot is set.
        Checks.notNull(arrayPool, "Argument must not be null")
        second = arrayPool
        Checks.notNull(parsers, "Argument must not be null")
        third = parsers
        first = com.bumptech.glide.load.data.InputStreamRewinder(stream, arrayPool)
    }

    /**
     * Mode 5: second is the class to allocate, third the type named in construct()'s error.
     */
    constructor(clazz: Class<*>?, type: Type?) : this(5, null, clazz, type) {
        // Tries each way of allocating an object without calling its constructor
        val allocator: com.google.gson.internal.UnsafeAllocator = try {
            // The first strategy is sun.misc.Unsafe.allocateInstance, reached through its private
            // singleton field.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafeField = unsafeClass.getDeclaredField("theUnsafe")
            unsafeField.isAccessible = true
            val unsafe = unsafeField.get(null)
            val allocateInstance = unsafeClass.getMethod("allocateInstance", Class::class.java)
            com.google.gson.internal.UnsafeClassAllocator(unsafe, allocateInstance)
        } catch (e: Exception) {
            try {
                // If that fails, ObjectStreamClass's hidden constructor-id and newInstance methods
                // are tried.
                val getConstructorId = ObjectStreamClass::class.java
                    .getDeclaredMethod("getConstructorId", Class::class.java)
                getConstructorId.isAccessible = true
                val constructorId = getConstructorId.invoke(null, Any::class.java) as Int
                val newInstance = ObjectStreamClass::class.java
                    .getDeclaredMethod("newInstance", Class::class.java, Int::class.javaPrimitiveType)
                newInstance.isAccessible = true
                com.google.gson.internal.ObjectStreamClassAllocator(constructorId, newInstance)
            } catch (e1: Exception) {
                try {
                    // The third attempt is ObjectInputStream's hidden two-class newInstance.
                    val newInstance = ObjectInputStream::class.java
                        .getDeclaredMethod("newInstance", Class::class.java, Class::class.java)
                    newInstance.isAccessible = true
                    com.google.gson.internal.ObjectInputStreamAllocator(newInstance)
                } catch (e2: Exception) {
                    // When no strategy is available, a failing allocator is stored, so the error
                    // surfaces from construct() instead of here.
                    com.google.gson.internal.FailingAllocator()
                }
            }
        }
        first = allocator
    }

    /**
     * Mode 9 stores the same inputs as mode 8 in a different order: first is the pool, second the
     * parsers, and third a rewinder over the descriptor.
     */
    constructor(
        descriptor: ParcelFileDescriptor?,
        parsers: ArrayList<*>?,
        arrayPool: ByteArrayStore?
    ) : this(9, null, null, null) {
        Checks.notNull(arrayPool, "Argument must not be null")
        first = arrayPool
        Checks.notNull(parsers, "Argument must not be null")
        second = parsers
        third = com.bumptech.glide.load.data.FileDescriptorRewinder(descriptor)
    }

    /**
     * Mode 4: first is the Gson type for list values, second the default value, whose runtime type
     * picks the storage kind, and third the "service_config" preferences.
     */
    constructor(defaultValue: Any?, type: Type?) : this(4, type, defaultValue, null) {
        val context = DeviceIds.appContext()
        third = context.getSharedPreferences("service_config", Context.MODE_PRIVATE)
    }

    /**
     * Mode 2 stores engine, callback and job in first, second and third.
     */
    constructor(job: LoadJob?, callback: LoadCallback?, engine: LoadEngine?) : this(2, engine, callback, job)

    /**
     * Bitmap drawables are wrapped with the BitmapStore from first and passed to the transcoder in
     * second. GIF drawables go to the transcoder in third, and any other drawable yields null.
     */
    override fun transcodeDrawable(
        drawableResource: ImageResource,
        options: DecodeOptions
    ): ImageResource? {
        val drawable = drawableResource.get() as Drawable?
        return if (drawable is BitmapDrawable) {
            val bd = BitmapHolder.obtain(drawable.bitmap, first as BitmapStore?)
            (second as BitmapTranscoder).transcode(bd, options)
        } else if (drawable is GifImageDrawable) {
            (third as GifTranscoder).transcode(drawableResource, options)
        } else {
            null
        }
    }

    private fun releaseResources() {}

    private fun clearResources() {}

    @Throws(Exception::class)
    fun encryptAes(str: String?, pwd: String?, iv: String?): ByteArray? {
        // Null or empty input throws. Null pwd or iv throws NullPointerException, and only
        // NoSuchAlgorithmException is turned into a null return.
        if (str.isNullOrEmpty()) {
            throw Exception("Empty string")
        } else {
            var mStr: String = str
            try {
                val ivPs = IvParameterSpec(iv!!.toByteArray(charset(first as String)))
                val secAes = SecretKeySpec(pwd!!.toByteArray(), third as String)
                val cipher: Cipher = Cipher.getInstance(second as String)
                cipher.init(Cipher.ENCRYPT_MODE, secAes, ivPs)
                // Pad with spaces up to the next 16-byte block
                val padLen: Int = 16 - mStr.toByteArray().size % 16
                for (i in 0..<padLen) {
                    mStr += " "
                }
                return cipher.doFinal(mStr.toByteArray())
            } catch (e: NoSuchAlgorithmException) {
                LogUtil.log(e.toString())
                return null
            }
        }
    }

    /**
     * Results are written to DeviceIds.oaid rather than through the callback. A null context
     * leaves it untouched.
     */
    override fun loadOaid(callback: OaidCallback?) {
        val context = first as Context?
        if (context != null) {
            val providerClass = third as Class<*>?
            if (providerClass != null && second != null) {
                try {
                    val oaId: String? =
                        providerClass.getMethod("getOAID", Context::class.java)
                            .invoke(second, context) as String?
                    if (oaId.isNullOrEmpty()) {
                        throw OAIDException("OAID query failed")
                    }
                    DeviceIds.oaid = oaId
                } catch (e: Exception) {
                    DeviceIds.oaid = ""
                }
                return
            }
            OAIDException("Xiaomi IdProvider not exists")
            // Without a provider class or instance, the OAID is recorded as empty.
            DeviceIds.oaid = ""
        }
    }

    /**
     * Starts from the map returned by the AppInfoSource in second, or an empty one. It fills from
     * package info when neither app_version nor version_name is present, or when version_code is
     * missing. A map with version_code but no update_version_code is filled as well, and the same
     * map is returned in every case.
     */
    fun getAppInfoMap(): Map<String, Any?> {
        val context: Context? = first as Context?
        var valueMap: MutableMap<String, Any?>? =
            (second as AppInfoSource).loadAppInfo()
        if (valueMap == null) {
            valueMap = HashMap<String, Any?>(4)
        }

        if (valueMap.isEmpty() || !valueMap.containsKey("app_version") && !valueMap.containsKey("version_name")) {
            return getAppInfoMapByPkgInfo(context, valueMap)
        }

        return if (!valueMap.containsKey("version_code")) {
            getAppInfoMapByPkgInfo(context, valueMap)
        } else {
            if (!valueMap.containsKey("update_version_code")) {
                getAppInfoMapByPkgInfo(context, valueMap)
            }
            valueMap
        }
    }

    /**
     * Fills the map in place, overwriting version_name and version_code, and sets
     * update_version_code only if it is absent. That value comes from the UPDATE_VERSION_CODE
     * meta-data, falling back to version_code.
     */
    private fun getAppInfoMapByPkgInfo(
        context: Context?,
        valueMap: MutableMap<String, Any?>
    ): Map<String, Any?> {
        try {
            val pi =
                context!!.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            valueMap["version_name"] = pi.versionName
            valueMap["version_code"] = pi.versionCode
            if (valueMap["update_version_code"] == null) {
                val metaData =
                    pi.applicationInfo!!.metaData
                val updateVc = if (metaData == null) null else metaData["UPDATE_VERSION_CODE"]
                valueMap["update_version_code"] = updateVc ?: valueMap["version_code"]
            }
        } catch (e: Throwable) {
            // Fall back to the generated BuildConfig fields
            val clz = BuildInfo.findBuildConfig(context)
            if (null == BuildInfo.versionNameField && clz != null) {
                try {
                    BuildInfo.versionNameField = clz.getDeclaredField("VERSION_NAME")
                } catch (ignored: NoSuchFieldException) {
                }
            }
            // Defaults apply when a field is missing or unreadable: an empty name and version code
            // -1.
            var vn: String? = ""
            if (null != BuildInfo.versionNameField) {
                try {
                    vn = BuildInfo.versionNameField!![null] as String?
                } catch (ignored: Throwable) {
                    vn = ""
                }
            }
            valueMap["version_name"] = vn
            val clz2 = BuildInfo.findBuildConfig(context)
            if (null == BuildInfo.versionCodeField && clz2 != null) {
                try {
                    BuildInfo.versionCodeField = clz2.getDeclaredField("VERSION_CODE")
                } catch (ignored: NoSuchFieldException) {
                }
            }
            var vc = -1
            if (null != BuildInfo.versionCodeField) {
                try {
                    vc = BuildInfo.versionCodeField!![null] as Int
                } catch (ignored: Throwable) {
                    vc = -1
                }
            }
            valueMap["version_code"] = vc
            if (valueMap["update_version_code"] == null) {
                valueMap["update_version_code"] = valueMap["version_code"]
            }
        }

        return valueMap
    }

    /**
     * Mode 14: records the class name in the DialogConfig that showConfigDialog later passes to
     * the fragment.
     */
    fun setDialogClassName(clazz: Class<*>) {
        val className = clazz.name
        (second as DialogConfig).bindingClassName = className
    }

    fun setListener(listener: (Any?, Any?) -> Unit) {
        // Wraps the listener in a mode-2 StatisticsCallback stored in third, which
        // showConfigDialog hands to the fragment.
        third = StatisticsCallback(2, listener)
    }

    /**
     * Mode 6: true only when the provider instance was created in the constructor.
     */
    override fun hasValue(): Boolean {
        return second != null
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): Any? {
        return readValue(thisRef as AppConfig, property)
    }

    override fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: Any?
    ) {
        writeValue(thisRef as AppConfig, property, value)
    }

    /**
     * Mode 5: allocates an instance of the class in second with the allocator chosen at
     * construction. Any failure is rethrown with the type in third named in the message.
     */
    override fun construct(): Any? {
        try {
            return (first as com.google.gson.internal.UnsafeAllocator).newInstance(second as Class<*>?)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to invoke no-args constructor for " + (third as Type?) + ". Registering an InstanceCreator with Gson for this type may fix this problem.",
                e
            )
        }
    }

    /**
     * The default value's type picks the getter: Boolean, Int or List. Lists are stored as JSON
     * and parsed with the type in first, and a missing or empty entry gives an empty list.
     */
    fun readValue(thisRef: AppConfig, prop: KProperty<*>): Any? {
        val value = second
        val prefs = third as SharedPreferences?
        var finalValue: Any?
        if (value is Boolean) {
            finalValue = prefs!!.getBoolean(prop.name, value)
        } else if (value is Int) {
            finalValue = prefs!!.getInt(prop.name, value)
        } else {
            if (value !is List<*>) {
                // Any other type throws InvalidParameterException. A null default fails earlier,
                // at the !!.
                throw InvalidParameterException("不支持" + value!!::class + "类型")
            }

            val json: String? = prefs!!.getString(prop.name, "")
            finalValue = if (!json.isNullOrEmpty()) {
                Gson().fromJson<Any>(
                    json,
                    first as Type?
                )
            } else {
                listOf<Any?>()
            }
        }
        return finalValue
    }

    /**
     * The value's own runtime type picks the setter, and lists are stored as Gson JSON. Writes go
     * through apply, so they are asynchronous and report no failure.
     */
    fun writeValue(thisRef: AppConfig, property: KProperty<*>, value: Any?) {
        val prefs = third as SharedPreferences?
        if (value is Boolean) {
            val editor = prefs!!.edit()
            editor.putBoolean(property.name, value)
            editor.apply()
        } else if (value is Int) {
            val editor = prefs!!.edit()
            editor.putInt(property.name, value)
            editor.apply()
        } else {
            if (value !is List<*>) {
                // Null and unsupported types throw InvalidParameterException before anything is
                // written.
                throw InvalidParameterException("不支持" + value?.let { it::class } + "类型")
            }

            val editor = prefs!!.edit()
            editor.putString(property.name, Gson().toJson(value))
            editor.apply()
        }
    }

    fun decodeBitmap(options: BitmapFactory.Options?): Bitmap? {
        // Mode 7 reads a rewound ByteBuffer from first, and mode 8 rewinds the stream in first.
        // Every other mode treats third as a file-descriptor rewinder, so only the mode-9 layout
        // fits there.
        return when (mode) {
            7 -> {
                val byteBuffer = first as ByteBuffer?
                val bis = ByteBuffers.rewind(byteBuffer)
                BitmapFactory.decodeStream(ByteBufferInputStream(bis), null, options)
            }

            8 -> {
                val rewinder = first as com.bumptech.glide.load.data.InputStreamRewinder
                val stream = rewinder.rewindAndGet() as BufferedImageStream?
                BitmapFactory.decodeStream(stream, null, options)
            }

            else -> {
                val rewinder = third as com.bumptech.glide.load.data.FileDescriptorRewinder
                BitmapFactory.decodeFileDescriptor(rewinder.rewindAndGet().getFileDescriptor(), null, options)
            }
        }
    }

    @Throws(IOException::class)
    fun getImageType(): ImageHeaderParser.ImageType? {
        // Parsers come from second in modes 7 and 9 but from third in mode 8, matching each
        // constructor's slot order. Each source is rewound before it is read.
        return when (mode) {
            7 -> {
                val byteBuffer = first as ByteBuffer?
                val parsers = second as ArrayList<ImageHeaderParser?>?
                ImageHeaders.getType(parsers, ByteBuffers.rewind(byteBuffer))
            }

            8 -> {
                val rewinder = first as com.bumptech.glide.load.data.InputStreamRewinder
                val stream = rewinder.rewindAndGet() as BufferedImageStream?
                ImageHeaders.getType(
                    third as ArrayList<ImageHeaderParser?>?,
                    stream,
                    second as ByteArrayStore?
                )
            }

            else -> {
                val parsers = second as ArrayList<ImageHeaderParser?>?
                val rewinder = third as com.bumptech.glide.load.data.FileDescriptorRewinder?
                ImageHeaders.getType(parsers, rewinder, first as ByteArrayStore?)
            }
        }
    }

    companion object {
        @JvmStatic
        fun showConfigDialog(h: MultiModeHelper) {
            // The current time in milliseconds becomes the fragment tag, so repeated shows get
            // different tags.
            val fragmentTag = System.currentTimeMillis().toString()
            val dialog = h.second as DialogConfig
            val fragment = PickerDialogFragment()
            val bundle = Bundle()
            // The DialogConfig travels as a Parcelable argument, while the callback is set
            // directly on the fragment.
            bundle.putParcelable("dialog_config", dialog)
            fragment.arguments = bundle
            fragment.callback = h.third as StatisticsCallback?
            try {
                // Exceptions from show are printed and swallowed, so a failed show leaves no
                // dialog and raises no error to the caller.
                fragment.show(h.first as FragmentManager, fragmentTag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
