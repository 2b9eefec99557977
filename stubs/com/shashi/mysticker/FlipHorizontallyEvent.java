package com.shashi.mysticker;

import android.view.MotionEvent;

/**
 * Stand-in for the sticker view library's flip icon event (library not served
 * here): mirrors the selected sticker left to right when the touch ends.
 */
public class FlipHorizontallyEvent implements StickerView.IconEvent {
    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.flipCurrentSticker();
        }
    }
}
