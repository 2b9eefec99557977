package app.cutout.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The cut-out editor. Modes: 0 erase and 1 restore paint with the brush, 2 magic remove and 3 magic
 * restore act on every pixel whose original colour is within the threshold of the touched one, and
 * 4 moves and zooms the image. Each change can be undone and redone.
 */
public class EditorView extends View {

    public static final int ERASE_MODE = 0;
    /**
     * Snapshots kept for undo; older ones are dropped.
     */
    public static final int MAX_UNDO = 10;

    /**
     * The image as given, used by restore and by the magic wand's colour test.
     */
    public final Bitmap original;
    /**
     * The edited image; erased pixels are transparent.
     */
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public final ArrayList<Bitmap> undoList = new ArrayList<>();
    public final ArrayList<Bitmap> redoList = new ArrayList<>();

    public int mode = 4;
    public int brushSize = 50;
    public String brushShape = "circle";
    public float offset;
    public int magicThreshold;
    /**
     * The image before the last magic touch; the wand is re-applied from it when the threshold
     * changes. Null when there is nothing to re-apply.
     */
    public Bitmap magicBase;
    public int magicColor;

    public final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps bitmap to view coordinates; inverse maps touches back.
     */
    public final Matrix matrix = new Matrix();
    public final Matrix inverse = new Matrix();

    public boolean touching;
    public float brushX, brushY;
    public float lastX, lastY;
    public float lastDistance;

    public EditorView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight, int offset) {
        super(context);
        original = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
        this.bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(this.bitmap);
        updateOffset(context, offset);

        // Centred, and shrunk to fit when larger than the view
        float scale = Math.min(1f, Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight));
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmapWidth * scale) / 2, (viewHeight - bitmapHeight * scale) / 2);
        matrix.invert(inverse);

        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(Color.RED);
    }

    public void setMode(int mode) {
        this.mode = mode;
        magicBase = null;
    }

    public int getMode() {
        return mode;
    }

    public void setBrush(int size, String shape) {
        brushSize = size;
        brushShape = shape;
    }

    /**
     * The brush acts offset dp above the finger, so the finger does not hide it.
     */
    public void updateOffset(Context context, int offset) {
        this.offset = offset * context.getResources().getDisplayMetrics().density;
    }

    public void setMagicThreshold(int threshold) {
        magicThreshold = threshold;
    }

    public void applyMagicRemove() {
        applyMagic(true);
    }

    public void applyMagicRestore() {
        applyMagic(false);
    }

    /**
     * Starting from the image before the last magic touch, clears (remove) or brings back (restore)
     * every pixel whose original colour differs from the touched colour by at most the threshold in
     * each channel.
     */
    public void applyMagic(boolean remove) {
        if (magicBase == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] source = new int[w * h];
        int[] pixels = new int[w * h];
        original.getPixels(source, 0, w, 0, 0, w, h);
        magicBase.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = source[i];
            if (Math.abs(Color.red(c) - Color.red(magicColor)) <= magicThreshold
                    && Math.abs(Color.green(c) - Color.green(magicColor)) <= magicThreshold
                    && Math.abs(Color.blue(c) - Color.blue(magicColor)) <= magicThreshold) {
                pixels[i] = remove ? Color.TRANSPARENT : c;
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    public void refresh() {
        invalidate();
    }

    public boolean canUndo() {
        return !undoList.isEmpty();
    }

    public boolean canRedo() {
        return !redoList.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            redoList.add(bitmap);
            showBitmap(undoList.remove(undoList.size() - 1));
        }
    }

    public void redo() {
        if (canRedo()) {
            undoList.add(bitmap);
            showBitmap(redoList.remove(redoList.size() - 1));
        }
    }

    /**
     * Takes back the last change.
     */
    public void reset() {
        undo();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void showBitmap(Bitmap shown) {
        bitmap = shown;
        bitmapCanvas = new Canvas(bitmap);
        magicBase = null;
        invalidate();
    }

    /**
     * Keeps a copy of the image before a change and forgets what could be redone.
     */
    public void saveUndo() {
        undoList.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        if (undoList.size() > MAX_UNDO) {
            undoList.remove(0);
        }
        redoList.clear();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (touching && (mode == ERASE_MODE || mode == 1)) {
            float r = brushSize / 2f;
            if ("square".equals(brushShape)) {
                canvas.drawRect(brushX - r, brushY - r, brushX + r, brushY + r, outlinePaint);
            } else {
                canvas.drawCircle(brushX, brushY, r, outlinePaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == 4) {
            moveAndZoom(event);
        } else if (mode == 2 || mode == 3) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float[] p = toBitmap(event.getX(), event.getY());
                if (p[0] >= 0 && p[1] >= 0 && p[0] < bitmap.getWidth() && p[1] < bitmap.getHeight()) {
                    saveUndo();
                    magicBase = undoList.get(undoList.size() - 1);
                    magicColor = original.getPixel((int) p[0], (int) p[1]);
                    applyMagic(mode == 2);
                }
            }
        } else {
            brush(event);
        }
        invalidate();
        return true;
    }

    public float[] toBitmap(float x, float y) {
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p;
    }

    /**
     * Erase clears and restore paints the original back, along the path of the point offset above
     * the finger.
     */
    public void brush(MotionEvent event) {
        brushX = event.getX();
        brushY = event.getY() - offset;
        float[] p = toBitmap(brushX, brushY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveUndo();
                touching = true;
                float scale = matrix.mapRadius(1f);
                brushPaint.setStrokeWidth(brushSize / scale);
                brushPaint.setStrokeCap("square".equals(brushShape) ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
                if (mode == ERASE_MODE) {
                    brushPaint.setShader(null);
                    brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    brushPaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                }
                bitmapCanvas.drawPoint(p[0], p[1], brushPaint);
                break;
            case MotionEvent.ACTION_MOVE:
                bitmapCanvas.drawLine(lastX, lastY, p[0], p[1], brushPaint);
                break;
            default:
                touching = false;
                break;
        }
        lastX = p[0];
        lastY = p[1];
    }

    /**
     * One finger moves the image; two fingers also zoom it about their midpoint.
     */
    public void moveAndZoom(MotionEvent event) {
        int count = event.getPointerCount();
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            if (i != skip) {
                x += event.getX(i) / (skip < 0 ? count : count - 1);
                y += event.getY(i) / (skip < 0 ? count : count - 1);
            }
        }
        float distance = count > 1 && skip < 0
                ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (distance > 0 && lastDistance > 0) {
                matrix.postScale(distance / lastDistance, distance / lastDistance, x, y);
            }
            matrix.invert(inverse);
        }
        lastX = x;
        lastY = y;
        lastDistance = distance;
    }
}
