package com.shashi.mysticker;

import android.view.MotionEvent;

/**
 * Stand-in for the sticker view library's zoom icon event (library not served
 * here): scales the selected sticker about its centre as the touch moves.
 */
public class ZoomIconEvent implements StickerView.IconEvent {
    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.zoomCurrentSticker(event);
        }
    }
}
