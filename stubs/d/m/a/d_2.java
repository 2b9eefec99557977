package d.m.a;

import android.view.MotionEvent;

import com.shashi.mysticker.StickerView;

/**
 * Stand-in for the sticker view library's flip icon event (library not served
 * here): mirrors the selected sticker left to right when the touch ends.
 */
public class d_2 implements StickerView.IconEvent {
    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.flipCurrentSticker();
        }
    }
}
