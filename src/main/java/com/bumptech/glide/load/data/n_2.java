package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

/** A file descriptor that can go back to its start (Glide's ParcelFileDescriptorRewinder). */
public final class n_2 {
    public final ParcelFileDescriptorRewinder rewinder;

    public n_2(ParcelFileDescriptor descriptor) {
        rewinder = new ParcelFileDescriptorRewinder(descriptor);
    }

    /** The descriptor, sought back to offset 0. */
    public ParcelFileDescriptor c() throws IOException {
        return rewinder.rewindAndGet();
    }
}
