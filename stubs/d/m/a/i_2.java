package d.m.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import sticker.core.model.Sticker;

/**
 * Stand-in for the sticker view library's text sticker (library not served here), with the fields
 * the caller sets: the text q laid out in the box l with paint m, alignment p, maximum and minimum
 * text sizes r and s, line spacing multiplier t and extra u; o is the layout drawn.
 */
public class i_2 extends Sticker {
    public final Context context;
    public final Rect l;
    public final TextPaint m = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public StaticLayout o;
    public Layout.Alignment p = Layout.Alignment.ALIGN_CENTER;
    public String q;
    public float r;
    public float s;
    public float t = 1.0f;
    public float u = 0f;

    public i_2(Context context) {
        this.context = context;
        l = new Rect(0, 0, (int) a(240f), (int) a(80f));
        s = a(6f);
        r = a(32f);
        m.setTextSize(r);
    }

    /** Scaled pixels to pixels. */
    public float a(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** Height of the text laid out at this width and text size. */
    public int a(CharSequence text, int width, float textSize) {
        TextPaint paint = new TextPaint(m);
        paint.setTextSize(textSize);
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, t, u, true).getHeight();
    }

    /** Width. */
    public int c() {
        return getWidth();
    }

    /** Height. */
    public int b() {
        return getHeight();
    }

    @Override
    public int getWidth() {
        return l.width();
    }

    @Override
    public int getHeight() {
        return l.height();
    }

    @Override
    public void draw(Canvas canvas) {
        if (o == null) {
            o = new StaticLayout(q == null ? "" : q, m, l.width(), p, t, u, true);
        }
        canvas.save();
        canvas.translate(0, (l.height() - o.getHeight()) / 2f);
        o.draw(canvas);
        canvas.restore();
    }
}
