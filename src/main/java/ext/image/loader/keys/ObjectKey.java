package ext.image.loader.keys;

import ext.common.text.format.StringBuilders;
import ext.image.loader.load.CacheKey;

import support.base.check.args.Checks;

import java.security.MessageDigest;

/**
 * Cache key wrapping any non-null object. Equality and hash code follow the wrapped object.
 */
public final class ObjectKey implements CacheKey {

    public final Object object;

    public ObjectKey(Object object) {
        Checks.checkNotNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override public void updateDigest(MessageDigest messageDigest) {
        // The digest uses toString(), so objects that print the same text produce the same digest
        // bytes.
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
        return StringBuilders.create("ObjectKey{object=")
                                .append(object).append('}').toString();
    }
}
