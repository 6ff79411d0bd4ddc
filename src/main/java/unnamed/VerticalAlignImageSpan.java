/*
 * Image span that sizes its line around the drawable and can line the image up with the bottom,
 * top or center of the text, keeping the drawable weakly cached between calls.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 基于google给的ImageSpan，新增了可以按行内文字居中垂直对齐内容的功能
 */
public class VerticalAlignImageSpan extends ImageSpan {

    public static final int ALIGN_CENTER = 3;
    public static final int ALIGN_TOP = 2;

    public VerticalAlignImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = loadDrawable();

        Rect rect = d.getBounds();
        if (fm != null) {
            // Extra height the image needs beyond the text. With bounds bottom 60, ascent -40 and
            // descent 10, value is 10: top alignment gives descent 20 and ascent -40, and center
            // gives descent 15 and ascent -45.
            int value = rect.bottom - (fm.descent - fm.ascent);

            if (mVerticalAlignment == ALIGN_BOTTOM) {
                fm.ascent -= value;
                fm.descent -= value;
            } else if (mVerticalAlignment == ALIGN_TOP) {
                fm.descent += value;
                fm.ascent = fm.descent - rect.bottom;
            } else if (mVerticalAlignment == ALIGN_CENTER) {
                fm.descent += value / 2;
                fm.ascent = fm.descent - rect.bottom;
            }

            fm.bottom = fm.descent;
            fm.top = fm.ascent;
        }

        return rect.right;
    }

    private WeakReference<Drawable> mDrawableRef;

    /**
     * Reuses the drawable while it is still reachable and otherwise fetches it again with
     * getDrawable.
     */
    private Drawable loadDrawable() {
        Drawable d = null;
        if (mDrawableRef != null) {
            d = mDrawableRef.get();
        }

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }
}
