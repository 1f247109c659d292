package app.codec

import loader.LoaderFactory

/** Bitmap to JPEG bytes (Glide's BitmapBytesTranscoder). */
typealias BitmapTranscoder = com.bumptech.glide.load.resource.transcode.BitmapBytesTranscoder

/**
 * Declares nothing beyond LoaderFactory.
 */
interface ModelFactory : LoaderFactory
