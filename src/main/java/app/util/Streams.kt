package app.util

import com.bumptech.glide.util.ByteBufferUtil
import com.bumptech.glide.util.Preconditions
import java.io.FilterInputStream
import java.nio.ByteBuffer

/** A stream that never reads past its mark limit (Glide's MarkEnforcingInputStream). */
typealias MarkedInputStream = com.bumptech.glide.util.MarkEnforcingInputStream

/** Reads a ByteBuffer from its position, with mark and reset. */
class ByteBufferInputStream(buffer: ByteBuffer?) : FilterInputStream(ByteBufferUtil.toStream(buffer!!))

object ByteBuffers {
    /**
     * Goes to 0 whatever the mark, which is dropped when set; the limit is unchanged, and null
     * stays null.
     */
    @JvmStatic
    fun rewind(buffer: ByteBuffer?): ByteBuffer? = buffer?.apply { position(0) }
}

object Checks {
    /**
     * Returns value when it is non-null, and otherwise throws with message.
     */
    @JvmStatic
    fun notNull(value: Any?, message: String): Any = Preconditions.checkNotNull(value, message)
}
