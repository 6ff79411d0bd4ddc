/*
 * TextView that lets ClickableSpans in its text respond to taps without installing a movement
 * method. When the text is Spannable, every touch goes to a private LinkMovementMethod subclass,
 * which highlights the span under the finger on press and calls its onClick on release.
 * Non-spannable text falls back to normal TextView touch handling.
 */
package com.esri.appframework.views;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ClickAndLinkableTextView extends AppCompatTextView {

    private MovementMethod mNonScrollingLinkMovementMethod = new NonScrollingLinkMovementMethod();

    public ClickAndLinkableTextView(Context context) {
        super(context);
    }

    public ClickAndLinkableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickAndLinkableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text instanceof Spannable) {
            // The movement method is never installed on the view; only its onTouchEvent is used.
            // Touches that miss a link return false, so this view does not consume them.
            return mNonScrollingLinkMovementMethod.onTouchEvent(this, (Spannable) text, event);
        }

        return super.onTouchEvent(event);
    }

    static class NonScrollingLinkMovementMethod extends LinkMovementMethod {

        private NonScrollingLinkMovementMethod() {}

        @Override
        public boolean onTouchEvent(TextView widget,
                                    Spannable buffer,
                                    MotionEvent event) {
            // Only press and release are handled; moves, cancels and other actions fall through
            // and return false.
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                // Converts touch coordinates into layout coordinates, e.g. a touch at x=50 with 16
                // px left padding and no scroll gives x=34.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range at the touched offset finds the spans covering that
                // character; only the first one found is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP)  {
                        link[0].onClick(widget);

                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(
                                buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    return true;

                } else {
                    // A touch off any link clears the highlight and is not consumed.
                    Selection.removeSelection(buffer);
                }
            }

            return false;
        }

    }
}
