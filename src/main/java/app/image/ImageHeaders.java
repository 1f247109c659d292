package app.image;

import app.util.ByteBuffers;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.FileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * An image's type, from the first parser that knows it (Glide's ImageHeaderParserUtils): the source
 * is rewound before each parser, and UNKNOWN comes back when none knows it. A file is read from its
 * start through a marked stream.
 */
public final class ImageHeaders {
    public static ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        // A null buffer gives UNKNOWN without asking any parser.
        if (buffer == null) return ImageType.UNKNOWN;
        for (ImageHeaderParser parser : parsers) {
            try {
                ImageType type = parser.getType(buffer);
                if (type != ImageType.UNKNOWN) return type;
            } finally {
                // Runs even when a parser throws. The buffer is left at position 0, not where the
                // caller had it.
                ByteBuffers.rewind(buffer);
            }
        }
        return ImageType.UNKNOWN;
    }

    public static ImageType getType(List<ImageHeaderParser> parsers, InputStream stream, ArrayPool pool) throws IOException {
        return ImageHeaderParserUtils.getType(parsers, stream, pool);
    }

    public static ImageType getType(List<ImageHeaderParser> parsers, FileDescriptorRewinder descriptor, ArrayPool pool) throws IOException {
        // rewindAndGet seeks the descriptor back to its start, so earlier reads don't shift the
        // header.
        return getType(parsers, new FileInputStream(descriptor.rewindAndGet().getFileDescriptor()), pool);
    }
}
