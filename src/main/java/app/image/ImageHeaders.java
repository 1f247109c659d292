package app.image;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.n_2;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * An image's type, from the first parser that knows it (Glide's ImageHeaderParserUtils): the source
 * is rewound before each parser, and UNKNOWN comes back when none knows it.
 */
public final class ImageHeaders {
    public static ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        return ImageHeaderParserUtils.getType(parsers, buffer);
    }

    public static ImageType getType(List<ImageHeaderParser> parsers, InputStream stream, ArrayPool pool) throws IOException {
        return ImageHeaderParserUtils.getType(parsers, stream, pool);
    }

    public static ImageType getType(List<ImageHeaderParser> parsers, n_2 descriptor, ArrayPool pool) throws IOException {
        return ImageHeaderParserUtils.getType(parsers, descriptor.rewinder, pool);
    }
}
