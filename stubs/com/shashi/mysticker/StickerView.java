package com.shashi.mysticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import sticker.core.model.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticker view library (not served here): draws its stickers over its background
 * and children. A drag moves the touched sticker, which becomes the selected one; the selected one
 * gets a frame and the icons, whose events delete, zoom or flip it. Locked, it draws no frame or
 * icons and ignores touches.
 */
public class StickerView extends FrameLayout {

    /** Callbacks of the view; none are needed by the callers. */
    public interface StickerListener {
    }

    /** What an icon does with the touch events it receives. */
    public interface IconEvent {
        void onTouch(StickerView view, MotionEvent event);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private Sticker current;
    private BitmapStickerIcon touchedIcon;
    private boolean locked;
    private float downX, downY, centreX, centreY, downDistance;
    public StickerListener listener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        iconRadius = 14 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** Locks (true) or unlocks the stickers. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    /** Adds a sticker at the centre. */
    public void addSticker(Sticker sticker) {
        addSticker(sticker, 1);
    }

    /** Adds a sticker, selected, at position 1 (the centre) or 2 (the top centre). */
    public void addSticker(Sticker sticker, int position) {
        sticker.position = position;
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public void removeCurrentSticker() {
        stickers.remove(current);
        current = null;
        invalidate();
    }

    public void flipCurrentSticker() {
        if (current != null) {
            current.matrix.preScale(-1, 1, current.getWidth() / 2f, current.getHeight() / 2f);
            invalidate();
        }
    }

    /** Scales the selected sticker by how far the touch is from its centre compared with the down. */
    public void zoomCurrentSticker(MotionEvent event) {
        if (current != null && downDistance > 0) {
            float scale = (float) Math.hypot(event.getX() - centreX, event.getY() - centreY) / downDistance;
            current.matrix.set(downMatrix);
            current.matrix.postScale(scale, scale, centreX, centreY);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (sticker.position >= 0 && getWidth() > 0) {
                place(sticker);
            }
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (locked || current == null) {
            return;
        }
        float[] c = corners(current);
        for (int i = 0; i < 4; i++) {
            int next = new int[]{1, 3, 0, 2}[i];
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * next], c[2 * next + 1], framePaint);
        }
        for (BitmapStickerIcon icon : icons) {
            icon.x = c[2 * icon.corner];
            icon.y = c[2 * icon.corner + 1];
            icon.drawable.setBounds((int) (icon.x - iconRadius), (int) (icon.y - iconRadius),
                    (int) (icon.x + iconRadius), (int) (icon.y + iconRadius));
            icon.drawable.draw(canvas);
        }
    }

    /** First placement: shrunk to fit the view if needed, at the centre or the top centre. */
    private void place(Sticker sticker) {
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        float width = sticker.getWidth() * scale, height = sticker.getHeight() * scale;
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - width) / 2, sticker.position == 2 ? 0 : (getHeight() - height) / 2);
        sticker.position = -1;
    }

    /** Corners in view coordinates: top left, top right, bottom left, bottom right. */
    private static float[] corners(Sticker sticker) {
        float w = sticker.getWidth(), h = sticker.getHeight();
        float[] points = {0, 0, w, 0, 0, h, w, h};
        sticker.matrix.mapPoints(points);
        return points;
    }

    private boolean contains(Sticker sticker, float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        if (!sticker.matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedIcon = null;
            if (current != null) {
                for (BitmapStickerIcon icon : icons) {
                    if (Math.hypot(x - icon.x, y - icon.y) <= iconRadius * 1.5f) {
                        touchedIcon = icon;
                    }
                }
            }
            if (touchedIcon == null) {
                current = null;
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    if (contains(stickers.get(i), x, y)) {
                        current = stickers.get(i);
                    }
                }
            }
            invalidate();
            if (current == null) {
                return false;
            }
            float[] c = corners(current);
            centreX = (c[0] + c[6]) / 2;
            centreY = (c[1] + c[7]) / 2;
            downX = x;
            downY = y;
            downDistance = (float) Math.hypot(x - centreX, y - centreY);
            downMatrix.set(current.matrix);
        }
        if (touchedIcon != null) {
            if (touchedIcon.iconEvent != null) {
                touchedIcon.iconEvent.onTouch(this, event);
            }
        } else if (current != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            current.matrix.set(downMatrix);
            current.matrix.postTranslate(x - downX, y - downY);
            invalidate();
        }
        return true;
    }
}
