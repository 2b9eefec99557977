/*
 * Lets the user trace a freehand outline over a fixed drawable image and crop the image to it.
 * onCreate sizes an off-screen bitmap to the display, initCanvas binds a canvas to it and shows it
 * in the image view, and the image is drawn centred. onTouch records move points and redraws a
 * dashed path; on lift it closes the path and drawCropPath tints the area outside it and widens
 * the bounding box. onClick then clears outside the outline and cuts the bitmap to that box, or
 * falls back to the original image, and starts CropResultThread with the activity.
 */
package com.galberia.effect.photoeditor.freefilter.Testing;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.galberia.effect.photoeditor.freefilter.R;

import photo.crop.core.app.screen.tools.CropResultThread;
import photo.crop.core.app.screen.tools.TouchPoint;

import java.util.ArrayList;

public class CropActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    public Canvas canvas;
    public Paint strokePaint;
    public Paint cropPaint;
    public Bitmap originalBitmap;
    public Bitmap workBitmap;
    public Path cropPath;
    public Bitmap cropBitmap;
    /**
     * Previous touch position; the closing segment drawn on lift in onTouch starts here.
     */
    public float lastX = 0;
    public float lastY = 0;
    /**
     * Down position that every rebuilt move path starts from.
     */
    public float startX = 0;
    public float startY = 0;
    public Display display;
    public Point screenSize;
    public int screenWidth;
    public int screenHeight;
    public Button okButton;
    public ImageView cropImageView;
    public ArrayList<TouchPoint> touchPoints;
    public float currentX = 0;
    public float currentY = 0;
    /**
     * Bounding box of the outline, seeded with the down point in onTouch and widened by
     * drawCropPath; onClick crops to it.
     */
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    /**
     * Time of the last down event in milliseconds, used to tell a tap from a trace.
     */
    public long lastTouchTime = 0;
    /**
     * A press shorter than this many milliseconds counts as a tap.
     */
    public int tapThreshold = 100;

    public ProgressDialog progressDialog;

    @Override
    @TargetApi(21)
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop);
        this.progressDialog = new ProgressDialog(this);
        this.touchPoints = new ArrayList<>();
        this.okButton = (Button) findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(this);
        this.cropImageView = (ImageView) findViewById(R.id.crop_image);
        this.cropImageView.setOnTouchListener(this);
        this.display = getWindowManager().getDefaultDisplay();
        this.screenSize = new Point();
        this.display.getSize(this.screenSize);
        this.screenWidth = this.screenSize.x;
        this.screenHeight = this.screenSize.y;
        // Must run after the screen size is read, since the work bitmap is created at that size; a
        // zero width or height would make createBitmap throw.
        initCanvas();

        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Centres the image with a halving shift, e.g. screen width 1080 and image width 600 give
        // x = 240; a larger image gets a negative offset and is clipped.
        canvas.drawBitmap(this.originalBitmap, (float) ((this.screenWidth - this.originalBitmap.getWidth()) >> 1), (float) ((this.screenHeight - this.originalBitmap.getHeight()) >> 1), null);
    }

    public void initCanvas() {
        this.originalBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.choose_image)).getBitmap();
        // Reusing the source config keeps the drawn copy in the same pixel format; this bitmap is
        // what the canvas draws on and the view displays.
        this.workBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight, this.originalBitmap.getConfig());
        this.canvas = new Canvas(this.workBitmap);
        this.cropImageView.setImageBitmap(this.workBitmap);
        this.strokePaint = new Paint();
        this.strokePaint.setColor(-16777216);
        this.strokePaint.setStrokeWidth(5.0f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setPathEffect(new DashPathEffect(new float[]{15.0f, 15.0f}, 0.0f));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press starts a fresh outline, dropping earlier points and resetting the
                // box to the single down point.
                this.touchPoints.clear();
                this.lastX = event.getX();
                this.lastY = event.getY();
                this.cropPath = new Path();
                this.cropPath.moveTo(this.lastX, this.lastY);
                this.startX = this.lastX;
                this.startY = this.lastY;
                this.minX = this.lastX;
                this.minY = this.lastY;
                this.maxX = this.lastX;
                this.maxY = this.lastY;
                this.lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A short tap discards the selection and redraws the original image
                if (System.currentTimeMillis() - this.lastTouchTime < ((long) this.tapThreshold)) {
                    this.touchPoints.clear();
                    // initCanvas replaces the work bitmap and canvas, so the old strokes and tint
                    // vanish.
                    initCanvas();
                    this.canvas.drawBitmap(this.originalBitmap, (float) ((this.screenWidth - this.originalBitmap.getWidth()) >> 1), (float) ((this.screenHeight - this.originalBitmap.getHeight()) >> 1), null);
                    break;
                } else if (this.touchPoints.isEmpty()) {
                    // A lift with no move points returns before the invalidate below, so nothing
                    // is redrawn.
                    return true;
                } else {
                    this.currentX = event.getX();
                    this.currentY = event.getY();
                    this.canvas.drawLine(this.lastX, this.lastY, this.currentX, this.currentY, this.strokePaint);
                    this.cropPath.lineTo(this.currentX, this.currentY);
                    // The lift point closes the path but is not added to touchPoints, so it does
                    // not enter the bounding box.
                    drawCropPath();
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                this.currentX = event.getX();
                this.currentY = event.getY();
                // Each move point is kept so the whole path can be rebuilt from startX/startY; the
                // new stroke is drawn over the earlier ones on the same canvas.
                this.touchPoints.add(new TouchPoint(this.currentX, this.currentY));
                this.cropPath = new Path();
                this.cropPath.moveTo(this.startX, this.startY);
                for (int i = 0; i < this.touchPoints.size(); i++) {
                    this.cropPath.lineTo(this.touchPoints.get(i).x, this.touchPoints.get(i).y);
                }
                this.canvas.drawPath(this.cropPath, this.strokePaint);
                this.lastX = this.currentX;
                this.lastY = this.currentY;
                break;
        }
        this.cropImageView.invalidate();
        return true;
    }

    public void drawCropPath() {
        this.cropPath.close();
        // With inverse winding the fill covers everything outside the closed outline, so the
        // translucent paint below tints the surroundings and leaves the traced area clear.
        this.cropPath.setFillType(Path.FillType.INVERSE_WINDING);
        // Bounding box of the traced outline
        for (int i = 0; i < this.touchPoints.size(); i++) {
            if (this.touchPoints.get(i).x < this.minX) {
                this.minX = this.touchPoints.get(i).x;
            }
            if (this.touchPoints.get(i).y < this.minY) {
                this.minY = this.touchPoints.get(i).y;
            }
            if (this.touchPoints.get(i).x > this.maxX) {
                this.maxX = this.touchPoints.get(i).x;
            }
            if (this.touchPoints.get(i).y > this.maxY) {
                this.maxY = this.touchPoints.get(i).y;
            }
        }
        this.cropBitmap = this.workBitmap;
        this.cropPaint = new Paint();
        this.cropPaint.setAntiAlias(true);
        this.cropPaint.setColor(getResources().getColor(R.color.colorAccent));
        this.cropPaint.setAlpha(100);
        this.canvas.drawPath(this.cropPath, this.cropPaint);
        this.canvas.drawBitmap(this.cropBitmap, 0.0f, 0.0f, this.cropPaint);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            // The truncated box must be at least one pixel each way, e.g. minX 10.2 and maxX 10.9
            // give width 0 and take the fallback branch.
            if (this.cropPath != null && (int) (this.maxX - this.minX) > 0 && (int) (this.maxY - this.minY) > 0) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                this.canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(-12434878);
                // CLEAR on the inverse-filled path erases the pixels outside the outline to
                // transparent, so only the traced region survives the crop.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                this.canvas.drawPath(this.cropPath, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                this.canvas.drawBitmap(this.workBitmap, 0.0f, 0.0f, paint);
                // Truncates to whole pixels, e.g. minX 10.7 and maxX 90.9 give x 10 and width 80.
                this.workBitmap = Bitmap.createBitmap(this.workBitmap, (int) this.minX, (int) this.minY, (int) (this.maxX - this.minX), (int) (this.maxY - this.minY));
            } else {
                // With no traced outline, or one without width or height such as a tap, the whole
                // source image is passed on uncropped.
                this.workBitmap = this.originalBitmap;
            }
            // The dialog is shown before the thread starts; CropResultThread receives the whole
            // activity, including workBitmap.
            this.progressDialog.show();
            new CropResultThread(this).start();
        }
    }
}
