/*
 * A view for tracing a freehand loop over a bitmap and cutting that region out. It draws a dashed
 * path, a touch marker, a finger icon and, while touching, a 2x magnifier. handleTouch appends one
 * point per touch event to the static points list. Once the loop closes, showSaveDialog crops the
 * traced area, stores it in the static bitmapCache and asks for confirmation: Crop calls the
 * callback, while Cancel calls restart. The constructor also starts a thread that builds
 * largeBitmap, a padded copy of the image that the magnifier reads from. Each new instance
 * replaces the shared static list and cache.
 */
package app.cutout.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.Log;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;

import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;
import com.galberia.effect.photoeditor.freefilter.R;
import app.state.SharedImageState;

import java.util.ArrayList;
import java.util.List;

public class CutOutView extends View {

    /**
     * Static, so it is shared by every instance; the constructor and reset() each swap in a fresh
     * list.
     */
    public static List<PathPoint> points;

    /**
     * The traced point: the touch position raised by SharedImageState.touchOffsetY so the line
     * stays visible above the finger.
     */
    public PathPoint touchPoint;
    /**
     * The raw touch position, used only to place the finger icon.
     */
    public PathPoint fingerPoint;
    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL; the magnifier is
     * drawn only while it is set.
     */
    public boolean touching = false;
    public Bitmap image;
    public Bitmap croppedBitmap;

    public Context context;

    /**
     * True while touches still add points; it becomes false when the loop closes and reset() sets
     * it back.
     */
    public boolean openPath = true;

    public Paint circlePaint;
    public Paint pathPaint;
    public Paint shaderPaint;
    public BitmapShader shader;
    public Bitmap previewBitmap;
    public Bitmap largeBitmap;
    /**
     * 20% of CutOutActivity.layoutWidth, truncated; for example 1080 gives 216. It serves as
     * largeBitmap's padding, as the magnifier crop size and as the magnifier radius.
     */
    public int offset;
    public static LruCache<String, Bitmap> bitmapCache;

    public CutOutView(Context context, Bitmap image, CropCallback callback) {
        super(context);
        this.context = context;

        setFocusable(true);
        setFocusableInTouchMode(true);

        offset = (int) (CutOutActivity.layoutWidth * 0.2);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        pathPaint.setStrokeWidth(5);
        pathPaint.setColor(Color.RED);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(5);
        circlePaint.setColor(Color.GREEN);
        points = new ArrayList<PathPoint>();
        hasStart = false;
        this.image = image;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The padded bitmap is offset larger in each dimension, and the image is copied in
                // at (offset/2, offset/2). This leaves an offset/2 margin that the magnifier can
                // crop into near the image edges.
                largeBitmap = Bitmap.createBitmap(image.getWidth() + offset, image.getHeight() + offset,
                        Bitmap.Config.RGB_565);

                for (int y = offset / 2; y < image.getHeight() + offset / 2; y++) {
                    for (int x = offset / 2; x < image.getWidth() + offset / 2; x++) {
                        largeBitmap.setPixel(x, y, image.getPixel(x - offset / 2, y - offset / 2));

                    }
                }

                post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }).start();
        this.callback = callback;
        // Hidden as soon as setup starts, without waiting for the padding thread.
        CutOutActivity.progressBar.setVisibility(View.INVISIBLE);

        // The cache limit is one eighth of the maximum heap, in kilobytes, matching sizeOf below;
        // for example, a 256 MB heap gives 262144 / 8 = 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        final int cacheSize = maxMemory / 8;

        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
        matrix = new Matrix();
        shaderPaint = new Paint();

    }

    /**
     * Receives the crop confirmation
     */

    public final CropCallback callback;

    /**
     * Pathpoint object for maintain the point, x value and point y value
     */

    public class PathPoint {
        public float x;
        public float y;

        @Override
        public String toString() {
            return x + ", " + y;
        }
    }

    public boolean hasStart = false;

    public PathPoint firstPoint = null;
    public PathPoint lastPoint = null;


    /**
     * Returns null when nothing is cached under the fixed key or the entry was evicted.
     */
    public static Bitmap getBitmapFromMemCache() {
        return bitmapCache.get("bitmap");
    }

    /**
     * The new view is discarded, but its constructor still runs. It replaces the static points
     * list and bitmapCache, so the old crop is dropped, and it starts another padding thread;
     * reset() then clears this view's tracing state.
     */
    public void restart() {
        CutOutView cutOutView;
        cutOutView = new CutOutView(getContext(), CutOutActivity.sourceBitmap, CutOutActivity.touchCallback);
        reset();
    }

    /**
     * Keeps only the first crop; later calls do nothing while an entry exists under the key.
     */
    public void cacheBitmap(Bitmap bitmap) {
        if (getBitmapFromMemCache() == null) {
            bitmapCache.put("bitmap", bitmap);
        }
    }

    public boolean handleTouch(MotionEvent motionEvent) {


        // Coordinates are truncated to whole pixels, so isNearPoint compares integer positions.
        fingerPoint = new PathPoint();
        fingerPoint.x = (int) motionEvent.getX();
        fingerPoint.y = (int) motionEvent.getY();
        touchPoint = new PathPoint();
        touchPoint.x = (int) motionEvent.getX();
        touchPoint.y = (int) motionEvent.getY() - SharedImageState.touchOffsetY;


        // After the loop closes, touches still move the marker and finger icon but add no points.
        if (openPath) {

            // The loop can close on any event, provided the touch is within the ±3 pixel box of
            // the first point and at least 10 points were already traced (see isNearPoint).
            if (hasStart && isNearPoint(firstPoint, touchPoint)) {
                // Loop closed
                points.add(firstPoint);
                openPath = false;
                showSaveDialog();
            } else {
                // Add touched point
                points.add(touchPoint);

            }

            // On the first event the else branch has just added touchPoint, so firstPoint is also
            // the list's first element.
            if (!hasStart) {
                firstPoint = touchPoint;
                hasStart = true;
            }
        }
        invalidate();

        // Closing on lift: with more than 12 points, a lift near the start was already closed
        // above. Any other lift is closed here by joining back to firstPoint, so lifting after
        // more than 12 points always ends tracing.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Log.d("Action up***>", "called");
            lastPoint = touchPoint;
            if (openPath) {
                if (points.size() > 12) {
                    if (!isNearPoint(firstPoint, lastPoint)) {
                        // Loop closed
                        openPath = false;
                        points.add(firstPoint);
                        showSaveDialog();

                    }

                }
            }

        }
        // ACTION_POINTER events and others leave touching unchanged.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * @param firstPoint
     * @param lastPoint   To check if two points are nearlly at same position
     * @return true if point is  very near to each other false otherwise
     */
    private boolean isNearPoint(PathPoint firstPoint, PathPoint lastPoint) {
        // The bounds are exclusive and truncated: for a last point at (100, 100), the first point
        // must lie strictly between 97 and 103 on both axes.
        int x1 = (int) (lastPoint.x - 3);
        int x2 = (int) (lastPoint.x + 3);
        int y1 = (int) (lastPoint.y - 3);
        int y2 = (int) (lastPoint.y + 3);
        if ((x1 < firstPoint.x && firstPoint.x < x2)
                && ((y1 < firstPoint.y && firstPoint.y < y2))) {

            // Reads the static list, so fewer than 10 traced points never count as near.
            return points.size() >= 10;

        }
        return false;
    }

    /**
     * Taken from the canvas on every onDraw, so they stay 0 until the first draw.
     */
    public int viewWidth;
    public int viewHeight;

    public Matrix matrix;

    /**
     * @return Given path to bitmap
     */
    private Bitmap createCroppedBitmap() {
        // A full view-sized scratch bitmap; the traced area is first masked here, then trimmed
        // into result.
        Bitmap result1 = Bitmap.createBitmap(
                CutOutActivity.cutOutView.getWidth(), CutOutActivity.cutOutView.getHeight(),
                image.getConfig());
        Canvas canvas = new Canvas(result1);
        Path path = new Path();
        List<PathPoint> points = getPoints();
        // These values convert view coordinates into image coordinates using the same centring as
        // onDraw. For example, a viewWidth of 1080 and an image width of 800 give offsetX 140, so
        // a point at x 500 maps to 360.
        float offsetX = (viewWidth / 2) - image.getWidth() / 2;
        float offsetY = (CutOutActivity.viewHeight / 2) - image.getHeight() / 2;

        for (int i = 0; i < points.size(); i++) {
            path.lineTo(points.get(i).x - offsetX, points.get(i).y - offsetY);
        }
        Paint paint = new Paint();
        // The default paint fills the path, which forms the mask.
        canvas.drawPath(path, paint);

        // SRC_IN keeps image pixels only where the mask was painted, and the image is drawn at (0,
        // 0) to match the shifted path.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAlpha(254);

        canvas.drawBitmap(image, 0, 0, paint);

        // The path is clipped to the bitmap's area to get the bounding box of the traced region.
        Region region = new Region();
        region.setPath(path, new Region(0, 0,
                result1.getWidth(), result1.getHeight()));
        Rect bounds = region.getBounds();
        Rect region1 = new Rect(0, 0, bounds.width() + 0, bounds.height() + 0);
        Bitmap result = Bitmap.createBitmap(bounds.width() + 1 + 0,
                bounds.height() + 1 + 0, Bitmap.Config.ARGB_8888);
        try {
            result = Bitmap.createBitmap(bounds.width() + 0, bounds.height() + 0,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(result);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // This copies just the bounding box into result's origin; for example, bounds (140,
        // 60)-(540, 460) give a 400x400 result.
        canvas.drawBitmap(result1, bounds, region1, null);

        return result;
    }


    /**
     * Reset the whole process entirely
     */
    public void reset() {
        // The shared list is cleared and then replaced, and the paint is rebuilt with the
        // constructor's dashed red settings.
        points.clear();
        pathPaint.setColor(Color.WHITE);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        pathPaint.setStrokeWidth(5);
        pathPaint.setColor(Color.RED);
        points = new ArrayList<PathPoint>();
        // Clearing hasStart makes the next touch overwrite firstPoint. touching and the cache are
        // left as they are.
        hasStart = false;
        openPath = true;
        invalidate();

    }


    private void showSaveDialog() {
        // The crop is built and cached before the dialog appears, so a listener using
        // getBitmapFromMemCache finds it on Crop.
        cacheBitmap(createCroppedBitmap());

        // Crop hands the cached crop on through callback. Cancel restarts tracing.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        callback.onCropComplete();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        restart();

                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you Want to save cropped image?").setPositiveButton("Crop", dialogClickListener)
                .setNegativeButton("Cancel", dialogClickListener).show().setCancelable(false);
    }

    public List<PathPoint> getPoints() {
        return points;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        // Before any touch, the marker starts 200 px above the centre and the finger icon sits at
        // the centre.
        if (touchPoint == null) {
            touchPoint = new PathPoint();
            touchPoint.x = viewWidth / 2;
            touchPoint.y = viewHeight / 2 - 200;
            fingerPoint = new PathPoint();
            fingerPoint.x = viewWidth / 2;
            fingerPoint.y = viewHeight / 2;
        }
        int bW = image.getWidth();
        int bH = image.getHeight();

        float scale = (float) viewWidth / (float) bW;
        if (bH * scale < viewHeight) {
            scale = (float) viewHeight / (float) bH;
        }

        float drawingDX = (float) (((scale * bW) - viewWidth) / scale / 2.0f);
        float drawingDY = (float) (((scale * bH) - viewHeight) / scale / 2.0f);

        Rect srcRect = new Rect((int) drawingDX, (int) drawingDY, (int) ((viewWidth / scale) + drawingDX),
                (int) ((viewHeight / scale) + drawingDY));
        RectF dstRect = new RectF(0, 0, viewWidth, viewHeight);


        // The image is drawn unscaled, centred horizontally in this view and vertically on
        // CutOutActivity.viewHeight. createCroppedBitmap and the magnifier assume the same origin.
        canvas.drawBitmap(image, (viewWidth / 2) - (bW / 2),
                (CutOutActivity.viewHeight / 2) - (bH / 2), null);

        Path path = new Path();
        boolean first = true;

        // Draw
        for (int i = 0; i < points.size(); i += 2) {
            PathPoint point = points.get(i);
            if (first) {
                first = false;
                path.moveTo(point.x, point.y);
            } else if (i < points.size() - 1) {
                PathPoint point2 = points.get(i + 1);
                path.quadTo(point.x, point.y, point2.x, point2.y);
            } else {
                // Only reached with an odd point count, when the last point has no partner.
                lastPoint = points.get(i);
                path.lineTo(point.x, point.y);
            }
        }

        canvas.drawPath(path, pathPaint);
        canvas.drawCircle(touchPoint.x, touchPoint.y, 10, circlePaint);
        Bitmap bitmap =
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.finger), 100, 100, false);
        canvas.drawBitmap(bitmap, fingerPoint.x - 66, fingerPoint.y - 96, circlePaint);
        Log.e("bitmap_value", previewBitmap + "    " + image);
        // The paint is rebuilt each frame with the last shader, which is null until a magnifier
        // crop succeeds.
        shaderPaint = new Paint();
        shaderPaint.setShader(shader);
        matrix.reset();
        // A crop of offset pixels fills a circle of radius offset, so each source pixel covers
        // two; for example, 216 px becomes a 432 px circle.
        matrix.postScale(2.000f, 2.000f);  //factor 200%
        // The magnifier waits for the padded bitmap that the constructor's thread builds.
        if (touching && largeBitmap != null) {
            croppedBitmap = image;
            Log.e("image_sixe", "xValue is " +
                    (float) (largeBitmap.getWidth() / CutOutActivity.viewWidth) + " yValue is "
                    + (float) (largeBitmap.getHeight() / CutOutActivity.viewHeight));
            // These are the image's top-left corner in the view, as drawn above. Subtracting them
            // gives the touched image pixel, and because of largeBitmap's offset/2 padding an
            // offset-square crop starting there is centred on it. With offset 216, touching image
            // pixel (100, 50) crops image pixels -8..208 by -58..158.
            int xValue = (viewWidth - bW) / 2;
            int yValue = (CutOutActivity.viewHeight - bH) / 2;
            try {
                // Throws when the crop leaves largeBitmap. The error is only logged, and the
                // previous shader stays in use.
                croppedBitmap = largeBitmap.createBitmap(largeBitmap, (int) (touchPoint.x - xValue),
                        (int) (touchPoint.y - yValue), offset, offset);

                // MIRROR tiling fills the few pixels of the circle that fall past the scaled crop.
                shader = new BitmapShader(croppedBitmap, Shader.TileMode.MIRROR,
                        Shader.TileMode.MIRROR);
                Log.e("current_points", "current point X: " + (int) touchPoint.x
                        + " current point Y: " + (int) touchPoint.y + "\n X value change: " + xValue +
                        " Y vlaue change: " + yValue + " \n image showing x Value: " + (touchPoint.x - (float) xValue) +
                        " image showing y vlaue" + (touchPoint.y - (float) yValue));

            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // A white ring of width 5 outlines the magnifier; the "+" drawn with circlePaint marks
            // its centre.
            Paint circle = new Paint();
            float radius = 5f;
            circle.setColor(Color.WHITE);
            circle.setStyle(Paint.Style.STROKE);
            circle.setStrokeWidth(radius);
            circle.setAntiAlias(true);
            // Touch near the top-left corner: show the magnifier at the top-right instead
            if (touchPoint.x <= (2 * offset) - (radius) && touchPoint.y <= (2 * offset) - radius) {
                try {
                    // Shifts the 2*offset-wide scaled crop under the right-hand circle; for
                    // example, viewWidth 1080 and offset 216 give a translation of 648 and a
                    // centre x of 864.
                    matrix.postTranslate(CutOutActivity.viewWidth - 2 * offset, 0);
                    shader.setLocalMatrix(matrix);
                    shaderPaint.setShader(shader);

                    canvas.drawCircle(CutOutActivity.viewWidth - offset,
                            offset + 5, offset, shaderPaint);
                    canvas.drawCircle(CutOutActivity.viewWidth - offset,
                            offset + 5, offset, circle);
                    canvas.drawText("+", CutOutActivity.viewWidth - offset, offset,
                            circlePaint);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    // If no crop has succeeded yet, shader is null; the resulting exception is
                    // caught and logged, and no magnifier is drawn.
                    shader.setLocalMatrix(matrix);
                    shaderPaint.setShader(shader);
                    canvas.drawCircle(offset + 5, offset + 5, offset, shaderPaint);
                    canvas.drawCircle(offset + 5, offset + 5, offset, circle);
                    canvas.drawText("+", offset, offset, circlePaint);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Told when the user confirms a crop. The crop is then in the cache (getBitmapFromMemCache).
     */
    public interface CropCallback {
        void onCropComplete();
    }


}
