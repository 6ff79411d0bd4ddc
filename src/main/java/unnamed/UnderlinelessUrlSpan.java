package unnamed;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * The equivalent of {@link URLSpan} but with links that are not underlined. Call
 * {@link #removeUnderlines(TextView)} on a {@link TextView} with linkified text to apply underline-less
 * {@link URLSpan}s.
 */
public class UnderlinelessUrlSpan extends URLSpan {
    /**
     * Replaces every {@link URLSpan} in the text of the view with an {@link UnderlinelessUrlSpan}.
     * @param textView {@link TextView} containing underlined {@link URLSpan}
     */
    public static void removeUnderlines(@NonNull TextView textView) {
        // Throws ClassCastException unless the text is Spannable, e.g. set with
        // BufferType.SPANNABLE or produced by Linkify.
        Spannable spannable = (Spannable) textView.getText();
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        for (URLSpan span : spans) {
            // Read the range before removeSpan, since a removed span no longer reports a start or
            // end.
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            span = new UnderlinelessUrlSpan(span.getURL());
            // The replacement covers exactly the old range and keeps the same URL.
            spannable.setSpan(span, start, end, 0);
        }

        textView.setText(spannable);
    }

    /**
     * Creates a new {@link UnderlinelessUrlSpan} for the given URL.
     *
     * @param url the URL
     */
    public UnderlinelessUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super so the link colour set there stays and only the underline is turned
        // off.
        ds.setUnderlineText(false);
    }
}
