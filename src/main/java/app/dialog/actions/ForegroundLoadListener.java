package app.dialog.actions;

import android.graphics.drawable.Drawable;

public class ForegroundLoadListener implements d.d.a.s.g_2 {

    public final BackgroundChangeFragment host;

    public ForegroundLoadListener(BackgroundChangeFragment host) {
        this.host = host;
    }

    // Hands the loaded drawable to the UI thread to be added as a sticker.
    @Override
    public boolean a(Object resource, Object o, d.d.a.s.l.i_2 target, d.d.a.o.a_2 source, boolean b) {
        Drawable drawable = (Drawable) resource;
        // The drawable is posted through host.s().runOnUiThread, because adding a sticker touches
        // views. True is returned after posting.
        host.s().runOnUiThread( new DrawableUiRunnable(this , drawable));
        return true;
    }



    @Override
    public boolean a(d.d.a.o.n.r e, Object o, d.d.a.s.l.i_2 target, boolean b) {
        // A failed load only returns false.
        return false;
    }
}
