/*
 * A label and value row. Long-pressing the value copies its text to the clipboard and shows a
 * toast that names the label. The two text views are looked up in onFinishInflate, so the
 * accessors work only after inflation. A touch listener and the mLongClick flag together swallow
 * the ACTION_UP that ends a long press. Because of this, a listener set through
 * setValueTextOnClickListener does not also fire.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.appframework.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A generic view for GeoElement label / value pairs.
 */
public class GeoElementAttributeView extends LinearLayout {

    private static final String TAG = GeoElementAttributeView.class.getSimpleName();

    private TextView mLabelTextView;
    private TextView mValueTextView;

    // Used to prevent performing regular click callback when long click action is done. When a
    // long click is made, the ACTION_UP event will still occur, however we want it to do nothing,
    // not a click.
    private AtomicBoolean mLongClick = new AtomicBoolean(false);

    public GeoElementAttributeView(Context context) {
        super(context);
    }

    public GeoElementAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeoElementAttributeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public GeoElementAttributeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLabelTextView = (TextView) findViewById(R.id.eaf_element_detail_content_attribute_label_textView);
        mValueTextView = (TextView) findViewById(R.id.eaf_element_detail_content_attribute_value_textView);

        // Returning true reports the long press as handled.
        mValueTextView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = mValueTextView.getContext();

                // Copy to the clipboard.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip's label is "text", and its content is the value text at the moment of
                // the press.
                ClipData clip = ClipData.newPlainText("text", mValueTextView.getText());
                clipboard.setPrimaryClip(clip);

                // Alert the user that the text was copied.
                Toast.makeText(context, context.getString(R.string.copied_to_clipboard,
                        mLabelTextView.getText().toString()), Toast.LENGTH_LONG).show();
                // Marks this gesture so its ACTION_UP is swallowed by the touch listener.
                mLongClick.set(true);
                return true;
            }
        });

        mValueTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This prevents a performClick after a long press action.
                switch (event.getAction()) {
                    // Each new press clears the flag, so a flag left by an earlier gesture cannot
                    // swallow the next tap.
                    case MotionEvent.ACTION_DOWN:
                        mLongClick.set(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        // compareAndSet reads and clears the flag in one step. Returning true
                        // skips onTouchEvent, so the view never performs its click for this
                        // gesture.
                        if (mLongClick.compareAndSet(true, false)) {
                            return true;
                        }
                }
                // Every other event goes through the view's own handling, which detects long
                // presses and clicks.
                return v.onTouchEvent(event);
            }
        });
    }

    public TextView getLabelTextView() {
        return mLabelTextView;
    }

    public TextView getValueTextView() {
        return mValueTextView;
    }

    public String getLabel() {
        return mLabelTextView.getText().toString();
    }

    public void setLabel(CharSequence label) {
        mLabelTextView.setText(label);
    }

    public String getValue() {
        return mValueTextView.getText().toString();
    }

    public void setValue(CharSequence value) {
        // Mode 0 turns autolinking off.
        setValue(value, 0);
    }

    public void setValue(CharSequence value, int mode) {
        // The mask is set before the text, because TextView applies autolinking when text is set.
        mValueTextView.setAutoLinkMask(mode);
        mValueTextView.setText(value);
    }

    public void setValueTextOnClickListener(OnClickListener onClickListener) {
        mValueTextView.setOnClickListener(onClickListener);
    }
}
