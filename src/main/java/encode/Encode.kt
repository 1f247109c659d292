package encode

import com.bumptech.glide.load.EncodeStrategy
import java.io.File

/**
 * This is Glide's Options under the name this package uses.
 */
typealias EncodeOptions = com.bumptech.glide.load.Options

/** Writes a resource to a cache file (Glide's ResourceEncoder). */
interface ResourceFileEncoder {
    fun getEncodeStrategy(options: EncodeOptions): EncodeStrategy

    fun writeGif(o: Any, file: File, options: EncodeOptions): Boolean
}
