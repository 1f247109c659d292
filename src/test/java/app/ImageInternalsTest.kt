/*
 * Exercises image helpers under Robolectric with native graphics, so bitmaps really compress and
 * decode. MultiModeHelper is tested as a header reader over a buffer, a stream and a file
 * descriptor, as a drawable-to-bytes transcoder, and as an object maker that skips constructors.
 * GifWriterHelper is tested as a GIF writer and a URL loader, and DispatchRunnable in modes 1 and
 * 2. Every reader shares the mutable parsers list, so parsers inserted during a test change what
 * later readers in that test ask.
 */
package app

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat.PNG
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.ParcelFileDescriptor
import app.codec.GifWriterHelper
import app.task.DispatchRunnable
import app.task.MultiModeHelper
import app.task.ReferenceTracker
import app.transcode.GifTranscoder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.model.*
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bumptech.glide.load.resource.transcode.BitmapBytesTranscoder
import com.bumptech.glide.util.MarkEnforcingInputStream
import gif.GifImage
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.*
import java.net.URL
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageInternalsTest {
    /**
     * GIF source bytes; the writer and transcoder tests expect exactly these bytes back.
     */
    private val gif = byteArrayOf(71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, -1, -1, -1, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59)
    private val parsers = arrayListOf<ImageHeaderParser>(DefaultImageHeaderParser())

    /**
     * A blank 5×3 ARGB bitmap compressed at quality 90; the readers are checked against its height
     * of 3.
     */
    private fun image(format: Bitmap.CompressFormat) =
        ByteArrayOutputStream().also { Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(format, 90, it) }.toByteArray()

    private fun buffer(bytes: ByteArray) = MultiModeHelper(7, ByteBuffer.wrap(bytes), parsers, null)

    /**
     * The reader has to reset this stream between parsers so that each parser sees the header from
     * byte zero.
     */
    private fun stream(bytes: ByteArray) = MultiModeHelper(MarkEnforcingInputStream(ByteArrayInputStream(bytes)), parsers, LruArrayPool())

    /**
     * Writes the bytes to a temporary file and reads them back through a read-only descriptor.
     */
    private fun descriptor(bytes: ByteArray) = File.createTempFile("img", null).also { it.writeBytes(bytes) }
        .let { MultiModeHelper(ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY), parsers, LruArrayPool()) }

    private fun gifResource() = SimpleResource(GifImage(ByteBuffer.wrap(gif)))

    @Test
    fun bufferStreamAndDescriptorGiveTypeAndBitmap() {
        for (reader in listOf(buffer(image(PNG)), stream(image(PNG)), descriptor(image(PNG)))) {
            assertEquals(ImageType.PNG_A, reader.getImageType())
            assertEquals(3, reader.decodeBitmap(null)!!.height)
        }
        assertEquals(ImageType.JPEG, stream(image(Bitmap.CompressFormat.JPEG)).getImageType())
        assertEquals(ImageType.GIF, descriptor(gif).getImageType())
    }

    @Test
    fun parsersAreAskedInOrderFromTheStart() {
        val reads = mutableListOf<Int>()
        val peeker = object : ImageHeaderParser by DefaultImageHeaderParser() {
            // Records the first byte this parser can read and answers UNKNOWN, so the question
            // passes on to the next parser.
            override fun getType(input: InputStream) = ImageType.UNKNOWN.also { reads += input.read() }
            // The mask turns the signed byte into 0..255, so 0x89 is recorded as 137 rather than
            // -119.
            override fun getType(buffer: ByteBuffer) = ImageType.UNKNOWN.also { reads += buffer.get().toInt() and 0xff }
        }
        parsers.add(0, peeker)
        // Each reader asks the peeker first. Because the peeker answers UNKNOWN, the default
        // parser is asked next and still finds PNG_A, which shows the input was rewound.
        assertEquals(List(3) { ImageType.PNG_A }, listOf(buffer(image(PNG)), stream(image(PNG)), descriptor(image(PNG))).map { it.getImageType() })
        // There is one read per reader, and each sees 0x89, the first byte of the PNG signature,
        // so parsing starts at offset zero.
        assertEquals(List(3) { 0x89 }, reads)
        parsers.add(0, object : ImageHeaderParser by peeker {
            override fun getType(input: InputStream) = ImageType.WEBP
        })
        // The stream reader keeps the first answer other than UNKNOWN, so the WEBP parser at the
        // front wins.
        assertEquals(ImageType.WEBP, stream(image(PNG)).getImageType())
    }

    @Test
    fun drawablesTranscodeToBytes() {
        // In mode 1, bitmap drawables go through the bitmap transcoder and GIF drawables through
        // GifTranscoder.
        val transcoder = MultiModeHelper(1, BitmapPoolAdapter(), BitmapBytesTranscoder(PNG, 100), GifTranscoder())
        val drawable = BitmapDrawable(null, Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888))
        val bytes = transcoder.transcodeDrawable(SimpleResource(drawable), Options())!!.get() as ByteArray
        assertEquals(6, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).height)
        assertArrayEquals(gif, transcoder.transcodeDrawable(gifResource(), Options())!!.get() as ByteArray)
        // A drawable of neither kind yields null rather than an exception.
        assertNull(transcoder.transcodeDrawable(SimpleResource(ColorDrawable()), Options()))
    }

    @Test
    fun gifIsWrittenAsItsSourceBytes() {
        val file = File.createTempFile("gif", null)
        assertEquals(EncodeStrategy.SOURCE, GifWriterHelper(0).getEncodeStrategy(Options()))
        assertTrue(GifWriterHelper(0).writeGif(gifResource(), file, Options()))
        assertArrayEquals(gif, file.readBytes())
        // The parent of this path is a regular file, so no directory can be created there and
        // writeGif reports false.
        assertFalse(GifWriterHelper(0).writeGif(gifResource(), File(file, "x/y.gif"), Options()))
    }

    @Test
    fun modelLoaderLoadsUrlsThroughTheRemoteModelLoader() {
        val url = URL("http://example.com/a.gif")
        @Suppress("UNCHECKED_CAST")
        val data = Registry().append(GlideUrl::class.java, InputStream::class.java, HttpGlideUrlLoader.Factory())
            .append(URL::class.java, InputStream::class.java, object : ModelLoaderFactory<URL, InputStream> {
                override fun build(f: MultiModelLoaderFactory) = GifWriterHelper(0).getModelLoader(f) as ModelLoader<URL, InputStream>
                override fun teardown() {}
            }).getModelLoaders(url).single().buildLoadData(url, 1, 1, Options())!!
        // An HttpUrlFetcher and a source key equal to the URL show that the URL was wrapped and
        // handed to the GlideUrl loader.
        assertTrue(data.fetcher is HttpUrlFetcher)
        assertEquals(url.toString(), data.sourceKey.toString())
    }

    @Test
    fun collectedUsersReleaseTheirResources() {
        val released = CountDownLatch(1)
        val tracker = ReferenceTracker { if (it == "k") released.countDown() }
        // Mode 1 runs the tracker's release loop; the daemon flag lets the JVM exit while that
        // loop waits.
        Thread(DispatchRunnable(1, tracker)).apply { isDaemon = true }.start()
        // Nothing else refers to the Any(), so once it is collected the tracker calls back with
        // its key.
        tracker.activate("k", Any())
        // Prompts a collection every 50 ms until the callback for k counts the latch down.
        while (!released.await(50, TimeUnit.MILLISECONDS)) System.gc()
    }

    @Test
    fun requestManagerJoinsItsLifecycle() {
        val manager = com.bumptech.glide.LifecycleRequestManager(com.bumptech.glide.LifecycleRequestManager.Lifecycle())
        // Mode 2 adds the manager to its lifecycle's listeners.
        DispatchRunnable(2, manager).run()
        assertTrue(manager in manager.lifecycle.listeners)
    }

    abstract class Shape
    /**
     * Its init block throws, so any instance built through the constructor would fail the test.
     */
    class Square(val side: Int) { init { error("constructor ran") } }

    @Test
    fun objectsAreMadeWithoutConstructors() {
        // side is 0, the field default, so neither the constructor nor the initializer ran.
        assertEquals(0, (MultiModeHelper(Square::class.java, Square::class.java).construct() as Square).side)
        // An abstract class cannot be instantiated, and the error names the class.
        val error = runCatching { MultiModeHelper(Shape::class.java, Shape::class.java).construct() }.exceptionOrNull()!!
        assertTrue(error.message!!.contains(Shape::class.java.name))
    }
}
