/*
 * Wraps any non-null object as a cache key: memory lookups use the object's equals and hashCode,
 * while the disk cache key is built only from its toString text.
 */
package ext.image.loader.keys;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {

    public final Object object;

    public ObjectKey(Object object) {
        Preconditions.checkNotNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Objects that differ under equals but print the same text therefore write identical bytes
        // to the digest.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override public int hashCode() {
        return object.hashCode();
    }

    @Override public String toString() {
        return new StringBuilder("ObjectKey{object=")
                                .append(object).append('}').toString();
    }
}
