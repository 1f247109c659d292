package gif

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.bumptech.glide.util.ByteBufferUtil
import java.nio.ByteBuffer

/**
 * A GIF drawable kept as Glide's GifDrawable keeps it: [state] leads through the frame loader to
 * the decoder holding the source bytes. It draws the first frame.
 */
class GifImage(data: ByteBuffer) : Drawable() {
    val state = State(Loader(Decoder(data)))

    /**
     * This is decoded once, on the first draw. Bytes BitmapFactory cannot read leave it null, and
     * nothing is drawn.
     */
    private val frame: Bitmap? by lazy { ByteBufferUtil.toBytes(data).let { BitmapFactory.decodeByteArray(it, 0, it.size) } }

    override fun draw(canvas: Canvas) {
        frame?.let { canvas.drawBitmap(it, null, bounds, null) }
    }

    /**
     * Alpha and colour filters are ignored, so the frame always draws as decoded.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    class State(val loader: Loader)

    class Loader(val decoder: Decoder)

    class Decoder(val data: ByteBuffer)
}
