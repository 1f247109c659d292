/*
 * Gathers unrelated helpers behind one class that implements several loader, encoder, listener,
 * formatter and ID-reader interfaces. The companion holds stateless static functions: a byte-level
 * binary search over newline-separated label rules, and OkHttp helpers for responses, protocol
 * lists and header names. Instance methods do not share state; `type` is read only by `toString`,
 * and most interface methods return constants or do nothing. The real work sits in `readOaid`,
 * which talks to a remote service over a Binder, and in `writeGif`, which dumps a decoded GIF's
 * raw bytes to a file.
 */
package app.codec

import android.graphics.Bitmap
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.util.Log

import bitmap.BitmapCache
import bytes.BufferFiles

import com.bumptech.glide.load.EncodeStrategy
import com.github.gzuliyujiang.oaid.OAIDException

import core.AppHolder
import core.OaidReader
import decode.DecodeListener
import encode.EncodeOptions
import encode.ResourceFileEncoder
import format.Formatter
import getter.IdCallback
import gif.GifImage
import listener.ResultListener
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.RemoteModel
import loader.StreamLoader
import qiku.OaidInterface
import qiku.OaidProxy
import resource.ResourceHolder
import tasks.TaskCallback
import text.TextJoiner

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets

import okhttp3.Protocol
import okhttp3.Response

import okio.Buffer

open class GifWriterHelper(@JvmField val type: Int) : OaidReader, ModelFactory, LoaderFactory, DecodeListener, ResultListener, TaskCallback, ResourceFileEncoder, Formatter {
    companion object {
        /**
         * Binary search over newline-separated rules in [bytes] for the labels starting at [labelIndex].
         */
        @JvmStatic
        fun findSuffixRule(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // Both bounds are byte offsets into `bytes`, not line numbers; each step snaps `mid`
            // back to a line start, so the search assumes lines are sorted and every line,
            // including the last, ends with '\n'.
            var low = 0
            var high = bytes.size

            while (low < high) {
                var mid = (low + high) / 2

                // Back up to the start of the current line
                while (mid > -1 && bytes[mid] != '\n'.code.toByte()) {
                    mid--
                }

                val lineStart = mid + 1
                // Starting at 1 assumes no line is empty, since the first byte of a line is never
                // tested as the terminator.
                var offset = 1

                // Find the end of the current line
                while (bytes[lineStart + offset] != '\n'.code.toByte()) {
                    offset++
                }

                val lineEnd = lineStart + offset
                val lineLength = lineEnd - lineStart
                var currentLabel = labelIndex
                var labelByteIndex = 0
                var lineByteIndex = 0
                var expectDot = false
                var compareResult: Int

                // Compares the labels from `labelIndex` on, joined by dots, byte by byte against
                // the line; for labels ["b","com"] the virtual key is "b.com".
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = '.'.code
                        expectDot = false
                    } else {
                        labelByte = labels[currentLabel][labelByteIndex].toInt() and 0xff
                    }

                    val lineByte = bytes[lineStart + lineByteIndex].toInt() and 0xff
                    compareResult = labelByte - lineByte
                    if (compareResult != 0) {
                        break
                    }

                    lineByteIndex++
                    labelByteIndex++
                    if (lineByteIndex == lineLength) {
                        // The whole line matched a prefix of the key, so `compareResult` stays 0
                        // and the length check below decides.
                        break
                    }

                    if (labels[currentLabel].size != labelByteIndex) {
                        continue
                    }

                    if (currentLabel == labels.size - 1) {
                        break
                    }

                    currentLabel++
                    expectDot = true
                    // Set to -1 because the dot is compared on the next pass and the shared
                    // increment then brings the index to 0 for the new label.
                    labelByteIndex = -1
                }

                // A positive result means the key sorts after this line, so the search moves past
                // it; a negative result falls through and shrinks `high`.
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        low = lineEnd + 1
                        continue
                    }

                    // With an equal prefix, the remaining lengths decide: for key "b.com" against
                    // line "b.co", one key byte against zero line bytes remains, so the key sorts
                    // later and `low` moves on; equal counts mean an exact match, and fewer key
                    // bytes mean the key sorts earlier.
                    val lineBytesLeft = lineLength - lineByteIndex
                    var labelBytesLeft = labels[currentLabel].size - labelByteIndex
                    for (index in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[index].size
                    }

                    if (labelBytesLeft >= lineBytesLeft) {
                        if (labelBytesLeft <= lineBytesLeft) {
                            return String(bytes, lineStart, lineLength, StandardCharsets.UTF_8)
                        }
                        low = lineEnd + 1
                        continue
                    }
                }

                high = mid
            }

            return null
        }

        @JvmStatic
        fun stripBody(response: Response?): Response? {
            // Null in gives null out; otherwise the result is a copy built without a body, and a
            // response that already has none is returned as is.
            return response?.let {
                if (it.body != null) {
                    it.newBuilder().body(null).build()
                } else {
                    it
                }
            }
        }

        @JvmStatic
        fun filterProtocols(protocols: List<Protocol>): ArrayList<String> {
            // Drops only HTTP_1_0, keeping the rest in their original order, then maps each to its
            // protocol identifier string.
            val kept = ArrayList<Protocol>()

            for (obj in protocols) {
                if (obj != Protocol.HTTP_1_0) {
                    kept.add(obj)
                }
            }

            val names = ArrayList<String>(kept.size)

            for (obj in kept) {
                names.add(obj.toString())
            }

            return names
        }

        @JvmStatic
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            // Writes each name as a one-byte length followed by its UTF-8 bytes, the
            // length-prefixed list used for protocol negotiation; [HTTP_1_1, HTTP_2] gives
            // 8,"http/1.1",2,"h2". The length is a char count, which equals the byte count for
            // these ASCII names.
            val buffer = Buffer()
            val iterator: Iterator<*> = filterProtocols(protocols).iterator()

            while (iterator.hasNext()) {
                val string = iterator.next() as String
                buffer.writeByte(string.length)
                buffer.writeUtf8(string)
            }

            return buffer.readByteArray()
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun isEndToEndHeader(name: String?): Boolean {
            // True only when the name, compared ignoring case, is none of the listed
            // connection-level headers; a null name matches none of them and so returns true.
            return !"Connection".equals(name, ignoreCase = true) &&
                    !"Keep-Alive".equals(name, ignoreCase = true) &&
                    !"Proxy-Authenticate".equals(name, ignoreCase = true) &&
                    !"Proxy-Authorization".equals(name, ignoreCase = true) &&
                    !"TE".equals(name, ignoreCase = true) &&
                    !"Trailers".equals(name, ignoreCase = true) &&
                    !"Transfer-Encoding".equals(name, ignoreCase = true) &&
                    !"Upgrade".equals(name, ignoreCase = true)
        }
    }

    override fun getModelLoader(registry: LoaderRegistry): Loader {
        // Builds the registry's loader from RemoteModel to InputStream and wraps it in a
        // StreamLoader.
        return StreamLoader(registry.build(RemoteModel::class.java, InputStream::class.java), 1)
    }

    override fun onBitmapDecoded(bitmap: Bitmap, pool: BitmapCache) {
    }

    @Throws(RemoteException::class)
    override fun readOaid(binder: IBinder?): String? {
        val oaidInterface: OaidInterface?
        if (binder == null) {
            oaidInterface = null
        } else {
            // Uses the in-process implementation when the binder offers one; otherwise wraps the
            // binder in a proxy that forwards calls across processes.
            val iInterface = binder.queryLocalInterface("com.qiku.id.IOAIDInterface")
            if (iInterface != null && iInterface is OaidInterface) {
                oaidInterface = iInterface
            } else {
                val proxy = OaidProxy()
                proxy.remote = binder
                oaidInterface = proxy
            }
        }

        if (oaidInterface == null) {
            throw OAIDException("IdsSupplier is null")
        } else {
            val proxy = oaidInterface as OaidProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()

            // The reply is read in order: first any exception the remote side wrote, then the ID
            // string. Both parcels come from a shared pool and are returned in `finally` even when
            // `transact` throws.
            return try {
                data.writeInterfaceToken("com.qiku.id.IOAIDInterface")
                proxy.remote.transact(3, data, reply, 0)
                reply.readException()
                reply.readString()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }

    override fun formatTwoDigits(i: Int): String {
        // Pads single-digit values with a leading zero: 5 gives "05", while 12 gives "12".
        val prefix = if (i < 10) "0" else ""
        return TextJoiner.join(prefix, i)
    }

    override fun getEncodeStrategy(options: EncodeOptions): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    override fun read(getter: IdCallback) {
        OAIDException("Unsupported")
        // The callback is never invoked; the only effect is overwriting `AppHolder.oaid`.
        AppHolder.oaid = ""
    }

    override fun accept(value: Any?) {
    }

    override fun writeGif(o: Any, file: File, options: EncodeOptions): Boolean {
        // Expects a resource holder wrapping a GifImage and writes the decoder's source bytes
        // unchanged, so no re-encoding takes place.
        val image = (o as ResourceHolder<*>).get() as GifImage
        return try {
            // A read-only view shares the bytes but keeps its own position, so writing it leaves
            // the decoder's buffer position untouched.
            BufferFiles.writeToFile(image.state.loader.decoder.data.asReadOnlyBuffer(), file)
            true
        } catch (exception: IOException) {
            Log.isLoggable("GifEncoder", 5)
            // An IOException is turned into a false result instead of being thrown.
            false
        }
    }

    override fun isSupported(): Boolean {
        return false
    }

    override fun formatTwoDigitsPadded(i: Int): String {
        val prefix = if (i < 10) "0" else ""
        return TextJoiner.join(prefix, i)
    }

    override fun formatThreeDigits(i: Int): String {
        // Values below 1000 are shifted up by 1000, so 7 gives "1007"; 1234 stays "1234".
        return TextJoiner.join("", if (i < 1000) i + 1000 else i)
    }

    override fun onStart() {
    }

    override fun toString(): String {
        return when (type) {
            5 -> ""
            else -> super.toString()
        }
    }

}
