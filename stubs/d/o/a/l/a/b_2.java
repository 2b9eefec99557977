package d.o.a.l.a;

/**
 * Stand-in for Matisse's capture strategy (library not served here): whether a captured photo is
 * public, the FileProvider authority and the folder it goes to.
 */
public class b_2 {
    public final boolean a;
    public final String b;
    public final String c;

    public b_2(boolean isPublic, String authority, String directory) {
        a = isPublic;
        b = authority;
        c = directory;
    }
}
