package com.zhihu.matisse;

/**
 * Stand-in for Matisse's resources (library not served here): the theme MatisseActivity takes, here
 * the platform's light Material theme.
 */
public final class R {
    public static final class style {
        public static final int Matisse_Zhihu = android.R.style.Theme_Material_Light_NoActionBar;
    }
}
