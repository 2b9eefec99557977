package app.dialog.actions;

import android.graphics.drawable.Drawable;

public class BackgroundTarget extends d.d.a.s.l.c_2 {

    public BackgroundTarget(BackgroundChangeFragment backgroundChangeFragment) {

    }

    // Uses the loaded drawable as the background of the main image view.
    @Override
    public void a(Object o, d.d.a.s.m.d_2 transition) {
        Drawable resource = (Drawable) o;
        // Writes to the static BackgroundChangeFragment.mainImageView, which must already hold a
        // view.
        BackgroundChangeFragment.mainImageView.setBackground(resource);

    }

    @Override
    public void c(Drawable drawable) {

    }

}
