package com.galberia.effect.photoeditor.freefilter.ImageEditing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.state.SharedImageState;

import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.galberia.effect.photoeditor.freefilter.R;

/**
 * The Brush tool: paints freehand strokes on a copy of the shared image. Done makes the painted
 * copy the shared image and goes back home.
 */
public class EditImageActivity extends AppCompatActivity implements View.OnClickListener {
    public BrushView brushView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        brushView = new BrushView(this, SharedImageState.currentBitmap);
        ((FrameLayout) findViewById(R.id.brush_container)).addView(brushView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.brush_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SharedImageState.currentBitmap = brushView.bitmap;
        goHome();
    }

    // Back leaves the strokes unsaved; home is started again because it was finished.
    @Override
    public void onBackPressed() {
        goHome();
    }

    public void goHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Shows the bitmap fitted and centred; each stroke is drawn into the bitmap when the finger
     * lifts.
     */
    public static class BrushView extends View {
        public final Bitmap bitmap;
        public final Canvas bitmapCanvas;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Path path = new Path();
        // Maps bitmap to view coordinates, and back
        public final Matrix matrix = new Matrix();
        public final Matrix inverse = new Matrix();

        public BrushView(Context context, Bitmap source) {
            super(context);
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
            bitmapCanvas = new Canvas(bitmap);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // About 1 % of the longer side, so strokes look alike on small and large images.
            paint.setStrokeWidth(Math.max(4, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100));
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
            matrix.invert(inverse);
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
            canvas.concat(matrix);
            canvas.drawPath(path, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(point[0], point[1]);
                    // A tap without moving still leaves a dot
                    path.lineTo(point[0], point[1] + 0.1f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    bitmapCanvas.drawPath(path, paint);
                    path.reset();
                    break;
            }
            invalidate();
            return true;
        }
    }
}
