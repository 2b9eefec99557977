package d.i.b.a.a;

import android.os.Bundle;

/**
 * Stand-in for the ads library's ad request (play-services-ads, not served here), built with a_2;
 * a holds the request's extras.
 */
public class d_2 {
    public final Bundle a = new Bundle();

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
