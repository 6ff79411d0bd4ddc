package com.esri.appframework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.esri.appframework.R;

import unnamed.VerticalAlignImageSpan;

/**
 * Custom TextView that allows placing a Drawable between a text before and a text after it.
 *
 * This will create additional spans at the point at which the drawable should be placed rather
 * than relying on compound drawables.
 *
 * @see VerticalAlignImageSpan
 */
public class ImageTextView extends TextView {

    /**
     * Text preceding the image.
     */
    private String mBeforeText;

    /**
     * Image to be displayed.
     */
    private Drawable mImage;

    /**
     * Text displayed after the image.
     */
    private String mAfterText;

    /**
     * If specified, the image will be updated to be sized based off of the height of the text.
     */
    private boolean mResize;

    /**
     * If specified, this will tint the image with the color of the text.
     */
    private boolean mMatchTextColor = true;

    /**
     * Without attributes no text is composed until one of the setters is called.
     */
    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageTextView, 0, 0);

        try {
            mBeforeText = a.getString(R.styleable.ImageTextView_beforeText);
            mImage = a.getDrawable(R.styleable.ImageTextView_image);
            mAfterText = a.getString(R.styleable.ImageTextView_afterText);
            mResize = a.getBoolean(R.styleable.ImageTextView_matchTextHeight, false);
            mMatchTextColor = a.getBoolean(R.styleable.ImageTextView_matchTextColor, true);

            updateText();
        } finally {
            a.recycle();
        }
    }

    /**
     * Resizing rescales a bitmap; other drawables are drawn into one first. The target height is twice
     * the height of the glyph "X": with top -15 and bottom 0 it is 0 + (15 - (-15)) = 30.
     */
    private Drawable scaleImage(Drawable image) {
        if (image != null) {
            TextView textView = ImageTextView.this;
            Paint textPaint = textView.getPaint();
            Rect textRect = new Rect();
            textPaint.getTextBounds("X", 0, 1, textRect);
            // top is negative when rect calculated
            int height = textRect.bottom + (textRect.height() - textRect.top);
            if (height == 0) {
                // possible on layout - use default size
                height = 21;
            }

            // keep the aspect ratio of the image
            int width = image.getIntrinsicWidth() * height / image.getIntrinsicHeight();

            Bitmap imageBitmap;
            if (image instanceof BitmapDrawable) {
                imageBitmap = ((BitmapDrawable) image).getBitmap();
            } else {
                imageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(imageBitmap);
                image.setBounds(0, 0, width, height);
                image.draw(canvas);
            }
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, false);

            image = new BitmapDrawable(getResources(), resizedBitmap);
        }
        return image;
    }

    /**
     * Rebuilds the whole text from before text, image and after text. Null texts count as empty,
     * and without an image no spaces are added.
     */
    private void updateText() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // set text before image
        spannable.append(mBeforeText == null ? "" : mBeforeText);

        if (mImage != null) {
            // add space between text and image, "#" will be replaced by the VerticalAlignImageSpan
            spannable.append(" #");

            int imageAlignment;
            Drawable image = mImage;
            if (mResize) {
                image = scaleImage(image);
            }
            // Bounds come from the intrinsic size of the drawable actually used, so a scaled image
            // keeps its new size.
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            if (mMatchTextColor) {
                // The text color is read once here; it is not reapplied when the text color
                // changes later.
                image.setColorFilter(getCurrentTextColor(), PorterDuff.Mode.SRC_ATOP);
            }

            // if gravity is set to center, bottom, or top we'll put the image in the correct location.
            switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    imageAlignment = 3;
                    break;
                case Gravity.BOTTOM:
                    imageAlignment = 0;
                    break;
                case Gravity.TOP:
                    imageAlignment = 2;
                    break;
                default:
                    imageAlignment = 1;
                    break;
            }

            // span that was created above
            int length = spannable.length();
            VerticalAlignImageSpan span = new VerticalAlignImageSpan(image, imageAlignment);
            // The span covers only the last character, the "#", so that character is drawn as the
            // image.
            spannable.setSpan(span, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // add space between image and text
            spannable.append(" ");
        }

        // set text after image
        spannable.append(mAfterText == null ? "" : mAfterText);

        setText(spannable);

        requestLayout();
    }

    public void setBeforeText(String beforeText) {
        mBeforeText = beforeText;
        updateText();
    }

    public void setImage(Drawable image) {
        mImage = image;
        updateText();
    }

    public void setAfterText(String afterText) {
        mAfterText = afterText;
        updateText();
    }
}
