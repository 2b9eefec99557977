package ext.photo.editor.cutout.ui.listeners;

import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;

/**
 * String request carrying the editor's current bitmap as base64, plus a test value.
 */
public class EncodedImageRequest extends StringRequest {
    public final CutOutActivity activity;
    public final String testValue;

    public EncodedImageRequest(CutOutActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String string) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        testValue = string;
    }

    @Override
    public Map<String, String> getParams() {
        CutOutActivity cutOutActivity = activity;
        Map<String, String> params = new Hashtable<>();
        String str = "encodedimage";
        params.put(str, cutOutActivity.encodeBitmapToBase64(cutOutActivity.editorView.getBitmap()));
        params.put("test", testValue);
        return params;
    }
}
