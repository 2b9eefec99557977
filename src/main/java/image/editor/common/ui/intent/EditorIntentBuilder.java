package image.editor.common.ui.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;

/**
 * Builds the intent that opens the image editor on sourcePath and saves to outputPath. Callers
 * may add extras to intent before build.
 */
public class EditorIntentBuilder {
    public final Intent intent;
    public final String sourcePath;

    public EditorIntentBuilder(Context context, String sourcePath, String outputPath) {
        this.sourcePath = sourcePath;
        intent = new Intent(context, EditImageActivity.class);
        intent.putExtra("source_path", sourcePath);
        intent.putExtra("output_path", outputPath);
    }

    /**
     * Throws IllegalArgumentException while no source image is chosen.
     */
    public Intent build() {
        if (TextUtils.isEmpty(sourcePath)) {
            throw new IllegalArgumentException("Source image path is empty");
        }
        return intent;
    }
}
