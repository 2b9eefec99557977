package support.base.check.args;

public final class Checks {

    /**
     * Returns the argument, or throws NullPointerException with the message when it is null.
     */
    public static <T> T checkNotNull(T arg, String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
        return arg;
    }
}
