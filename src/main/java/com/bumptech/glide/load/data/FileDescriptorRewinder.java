package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

/** A file descriptor that can go back to its start (as Glide's ParcelFileDescriptorRewinder, but it seeks through the file channel). */
public final class FileDescriptorRewinder {
    private final ParcelFileDescriptor descriptor;

    public FileDescriptorRewinder(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** The descriptor, sought back to offset 0. */
    public ParcelFileDescriptor rewindAndGet() throws IOException {
        // The channel shares the descriptor's file offset, so seeking the channel to 0 rewinds the
        // descriptor itself.
        new FileInputStream(descriptor.getFileDescriptor()).getChannel().position(0);
        return descriptor;
    }
}
