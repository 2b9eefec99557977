package ext.common.text.format;

public final class StringBuilders {

    /**
     * A new builder starting with the given text.
     */
    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
