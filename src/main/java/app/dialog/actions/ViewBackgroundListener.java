package app.dialog.actions;

import android.graphics.drawable.Drawable;

public class ViewBackgroundListener implements d.d.a.s.g_2 {

    public final BackgroundChangeFragment host;

    public ViewBackgroundListener(BackgroundChangeFragment host) {
        this.host = host;
    }

    // Hands the loaded drawable to the UI thread.
    @Override
    public boolean a(Object resource, Object o, d.d.a.s.l.i_2 target, d.d.a.o.a_2 source, boolean b) {
        Drawable drawable = (Drawable) resource;
        // The drawable is posted through host.s().runOnUiThread so the view update runs on the UI
        // thread. True is returned once it is posted.
        this.host.s().runOnUiThread( new DrawableUpdateTask(this , drawable));
        return true;
    }

    @Override
    public boolean a(d.d.a.o.n.r e, Object o, d.d.a.s.l.i_2 target, boolean b) {
        // A failed load only returns false and changes nothing.
        return false;
    }
}
