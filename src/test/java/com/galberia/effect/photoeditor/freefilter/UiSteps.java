package com.galberia.effect.photoeditor.freefilter;

import static app.dialog.actions.Home.idle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.state.SharedImageState;

/** Steps shared by the screen tests: touches, a test picture and a fresh shared state. */
final class UiSteps {

    /** Sends one touch event to the view, as a finger would. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Down at the first point, a move to each next one, up at the last. xy: x0, y0, x1, y1 ... */
    static void drag(View view, float... xy) {
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        idle();
    }

    /** A white square image with a black square in its middle. */
    static Bitmap picture(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        new Canvas(bitmap).drawRect(size * 0.3f, size * 0.3f, size * 0.7f, size * 0.7f, black);
        return bitmap;
    }

    /** Puts the shared image state back as at a fresh start, for the tests that follow. */
    static void forgetImage() {
        SharedImageState.currentBitmap = SharedImageState.originalBitmap = SharedImageState.thumbnail = null;
        SharedImageState.hasImage = false;
        SharedImageState.strokeSize = 100;
    }

    static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }
}
