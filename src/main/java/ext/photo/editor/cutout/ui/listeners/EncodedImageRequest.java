/*
 * A Volley string request whose form parameters carry the editor view's current bitmap, encoded by
 * the activity, under "encodedimage", plus the given test value under "test".
 */
package ext.photo.editor.cutout.ui.listeners;

import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;

public class EncodedImageRequest extends StringRequest {
    public final CutOutActivity activity;
    public final String testValue;

    public EncodedImageRequest(CutOutActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String testValue) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.testValue = testValue;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is built on each call, so the bitmap is read when Volley asks for the body, not
        // at construction; Hashtable rejects null, so a null encoded value or testValue throws a
        // NullPointerException.
        Map<String, String> params = new Hashtable<>();
        params.put("encodedimage", activity.encodeBitmapToBase64(activity.editorView.getBitmap()));
        params.put("test", testValue);
        return params;
    }
}
