package d.o.a;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for Matisse's mime types (library not served here): the image types it offers.
 */
public enum a_2 {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/bmp"), WEBP("image/webp");

    public final String mimeType;

    a_2(String mimeType) {
        this.mimeType = mimeType;
    }

    /** All of the types. */
    public static Set<a_2> a() {
        return EnumSet.allOf(a_2.class);
    }
}
