/*
 * Writes a ByteBuffer's contents to a file through Glide's ByteBufferUtil.toFile.
 */
package bytes

import com.bumptech.glide.util.ByteBufferUtil
import java.io.File
import java.nio.ByteBuffer

object BufferFiles {
    @JvmStatic
    fun writeToFile(buffer: ByteBuffer, file: File) = ByteBufferUtil.toFile(buffer, file)
}
