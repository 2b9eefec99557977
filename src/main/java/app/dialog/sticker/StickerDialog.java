/*
 * A dialog fragment that inflates the sticker layout and wires its OK button. The caller sets the
 * public listener field, which receives the field's text at the moment OK is tapped.
 */
package app.dialog.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.galberia.effect.photoeditor.freefilter.R;

/**
 * Asks for a sticker's text; OK hands it to the listener and closes.
 */
public class StickerDialog extends DialogFragment {
    public TextStickerListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sticker, container, false);
        final EditText text = view.findViewById(R.id.sticker_text);
        view.findViewById(R.id.sticker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read only here, so it must be assigned before OK is tapped; the
                // text goes on as typed, untrimmed.
                listener.drawTextSticker(text.getText().toString());
                dismiss();
            }
        });
        return view;
    }

    public interface TextStickerListener {
        void drawTextSticker(String text);
    }
}
