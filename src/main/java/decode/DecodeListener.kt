/*
 * Receives each decoded bitmap together with a BitmapCache.
 */
package decode

import android.graphics.Bitmap
import bitmap.BitmapCache

interface DecodeListener {
    fun onBitmapDecoded(bitmap: Bitmap, pool: BitmapCache)
}
