package iamutkarshtiwari.github.io.ananas.editimage.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Ananas editor's brightness view (library not served here); callers only hold
 * the type.
 */
public class BrightnessView extends View {
    public BrightnessView(Context context) {
        super(context);
    }
}
