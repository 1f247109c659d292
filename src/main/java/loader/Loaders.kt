package loader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream
import java.net.URL

typealias Loader = ModelLoader<*, *>

typealias LoaderRegistry = com.bumptech.glide.load.model.MultiModelLoaderFactory

typealias RemoteModel = GlideUrl

/** Makes a loader from the loaders of a registry (Glide's ModelLoaderFactory). */
interface LoaderFactory {
    fun getModelLoader(registry: LoaderRegistry): Loader
}

/** Mode 1 (the only one here): loads a java.net.URL as a stream through the [RemoteModel] loader [urls]. */
class StreamLoader(private val urls: ModelLoader<RemoteModel, InputStream>, val mode: Int) : ModelLoader<URL, InputStream> {
    /**
     * The URL is wrapped in a GlideUrl, so load keys and fetching follow the remote model loader.
     */
    override fun buildLoadData(model: URL, width: Int, height: Int, options: Options) =
        urls.buildLoadData(GlideUrl(model), width, height, options)

    /**
     * Every URL is accepted, and the remote loader decides what it can fetch.
     */
    override fun handles(model: URL) = true
}
