package app.bitmap

/** A buffered stream with mark and reset whose buffers come from an array pool. */
typealias BufferedImageStream = com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
