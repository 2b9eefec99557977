package d.i.b.a.a;

/**
 * Stand-in for the ads library's ad listener (play-services-ads, not served here): a() is called
 * when an interstitial closes.
 */
public abstract class b_2 {
    public abstract void a();
}
