package app.transcode

import app.image.DecodeOptions
import app.task.ImageResource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.util.ByteBufferUtil
import gif.GifImage

/** Turns a drawable resource into a resource of its bytes. */
interface Transcoder {
    fun transcodeDrawable(drawableResource: ImageResource, options: DecodeOptions): ImageResource?
}

/** A GIF's resource to its source bytes (Glide's GifDrawableBytesTranscoder). */
class GifTranscoder {
    /**
     * Takes the bytes the GIF was decoded from. Options are unused, and a resource that is not a
     * GifImage throws.
     */
    fun transcode(resource: ImageResource, options: DecodeOptions): ImageResource? =
        BytesResource(ByteBufferUtil.toBytes((resource.get() as GifImage).state.loader.decoder.data))
}
