package ext.image.loader.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key: equal keys must add the same bytes to a digest.
 */
public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
