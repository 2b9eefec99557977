package sticker.core.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Stand-in for the sticker view library's text sticker (library not served here), with the fields
 * the caller sets: the text laid out in the box textRect with textPaint, and the layout drawn.
 */
public class TextSticker extends Sticker {
    public final Context context;
    public final Rect textRect;
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public StaticLayout staticLayout;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public String text;
    public float maxTextSizePixels;
    public float minTextSizePixels;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0f;

    public TextSticker(Context context) {
        this.context = context;
        textRect = new Rect(0, 0, (int) convertSpToPx(240f), (int) convertSpToPx(80f));
        minTextSizePixels = convertSpToPx(6f);
        maxTextSizePixels = convertSpToPx(32f);
        textPaint.setTextSize(maxTextSizePixels);
    }

    /** Scaled pixels to pixels. */
    public float convertSpToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** Height of the text laid out at this width and text size. */
    public int getTextHeightPixels(CharSequence text, int width, float textSize) {
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true).getHeight();
    }

    @Override
    public int getWidth() {
        return textRect.width();
    }

    @Override
    public int getHeight() {
        return textRect.height();
    }

    @Override
    public void draw(Canvas canvas) {
        if (staticLayout == null) {
            staticLayout = new StaticLayout(text == null ? "" : text, textPaint, textRect.width(), alignment, lineSpacingMultiplier, lineSpacingExtra, true);
        }
        canvas.save();
        canvas.translate(0, (textRect.height() - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
