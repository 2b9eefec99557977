package d.o.a;

/**
 * Stand-in for Matisse's styles (library not served here): the theme MatisseActivity takes, here
 * the platform's light Material theme.
 */
public final class i_2 {
    public static final int Matisse_Zhihu = android.R.style.Theme_Material_Light_NoActionBar;
}
