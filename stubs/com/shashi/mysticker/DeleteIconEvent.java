package com.shashi.mysticker;

import android.view.MotionEvent;

/**
 * Stand-in for the sticker view library's delete icon event (library not served
 * here): removes the selected sticker when the touch ends.
 */
public class DeleteIconEvent implements StickerView.IconEvent {
    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.removeCurrentSticker();
        }
    }
}
