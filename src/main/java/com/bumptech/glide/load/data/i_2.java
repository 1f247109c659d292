package com.bumptech.glide.load.data;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.InputStream;

/** A stream that can go back to its start (Glide's InputStreamRewinder): [r] buffers it from a mark set here. */
public final class i_2 {
    public final RecyclableBufferedInputStream r;

    public i_2(InputStream stream, ArrayPool pool) {
        r = new RecyclableBufferedInputStream(stream, pool);
        r.mark(5 * 1024 * 1024);
    }
}
