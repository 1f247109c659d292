/*
 * Gives Glide's bitmap pool and byte-array pool names in app.pool.
 */
package app.pool

typealias BitmapStore = com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

typealias ByteArrayStore = com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
