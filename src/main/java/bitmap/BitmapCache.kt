/*
 * Another name for Glide's BitmapPool, the same type as app.pool.BitmapStore.
 */
package bitmap

typealias BitmapCache = com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
