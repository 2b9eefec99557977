package iamutkarshtiwari.github.io.ananas.editimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import iamutkarshtiwari.github.io.ananas.editimage.view.BrightnessView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Ananas photo editor (com.github.iamutkarshtiwari:Ananas, not served here). It
 * offers no editing tools: it writes the image at the intent's "source_path" to its "output_path"
 * and returns both paths with "is_image_edited", true when the output was written.
 */
public class EditImageActivity extends Activity {
    public static final String SOURCE_PATH = "source_path";
    public static final String OUTPUT_PATH = "output_path";
    public static final String IS_IMAGE_EDITED = "is_image_edited";

    public BrightnessView brightnessView;

    /** Starts the editor with the intent for a result. */
    public static void start(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra(SOURCE_PATH);
        String output = getIntent().getStringExtra(OUTPUT_PATH);
        boolean written = false;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            written = true;
        } catch (Exception e) {
            Log.e("EditImageActivity", "could not write " + output, e);
        }
        setResult(RESULT_OK, new Intent().putExtra(SOURCE_PATH, source).putExtra(OUTPUT_PATH, output)
                .putExtra(IS_IMAGE_EDITED, written));
        finish();
    }
}
