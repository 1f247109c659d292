package app.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/** Wraps a bitmap with the pool it goes back to (Glide's BitmapResource); null for a null bitmap. */
public final class BitmapHolder {
    /**
     * Once recycled, the resource puts the bitmap back into pool, so the bitmap must not be used
     * after that.
     */
    public static BitmapResource obtain(Bitmap bitmap, BitmapPool pool) {
        return BitmapResource.obtain(bitmap, pool);
    }
}
