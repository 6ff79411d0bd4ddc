/*
 * Shows one element as a row with a thumbnail, title, detail texts and an accessory button, all
 * found by id once the layout is inflated, so every setter needs onFinishInflate to have run. The
 * element is kept only to pass to the thumbnail handler and to accessory clicks. setElement should
 * be called before setElementAccessory, because the accessory captures the element current at that
 * moment and ignores clicks once the view moves to another element. Empty detail text and a
 * missing accessory background hide their views.
 */
package com.esri.appframework.viewcontrollers.map.infopanel;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.esri.appframework.R;
import com.esri.arcgisruntime.mapping.GeoElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.DetailTextHolder;
import unnamed.ElementAccessory;
import unnamed.ElementAccessoryHost;

/**
 * A view component showing an element's thumbnail, title, details and an accessory button.
 * Use setThumbnailClickListener to set the action that is triggered when the thumbnail is clicked.
 *
 */
public class ElementSummaryView extends LinearLayout implements ElementAccessoryHost, DetailTextHolder {

    private static final String TAG = ElementSummaryView.class.getSimpleName();

    private ImageView mThumbnailImageView;
    private TextView mTitleTextView;
    private TextView mDetail1TextView;
    private TextView mBottomRightDetailTextView;

    private Button mAccessoryButton;
    private GeoElement mElement;
    private ElementAccessory mElementAccessory;
    /**
     * Called with the current element when the thumbnail is tapped; when null, taps do nothing.
     */
    private Function1<GeoElement, Unit> mThumbnailClickListener;

    public ElementSummaryView(Context context) {
        super(context);
    }

    public ElementSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElementSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ElementSummaryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mThumbnailImageView = (ImageView)findViewById(R.id.eaf_element_summary_view_thumbnail_imageview);
        mTitleTextView = (TextView)findViewById(R.id.eaf_element_summary_view_title_textview);
        mDetail1TextView = (TextView)findViewById(R.id.eaf_element_summary_view_detail_1_textview);
        mBottomRightDetailTextView = (TextView)findViewById(R.id.eaf_element_summary_view_bottom_right_detail_textview);
        mAccessoryButton = (Button)findViewById(R.id.eaf_element_summary_view_accessory_button);
        // Uses a method reference, so a handler set or replaced later is still used without
        // rebinding the click listener.
        mThumbnailImageView.setOnClickListener(this::onThumbnailClicked);
    }


    public void onThumbnailClicked(View v) {
        if (null != mThumbnailClickListener) {
            // Passes mElement as it is at tap time, which may be null if setElement was never
            // called.
            mThumbnailClickListener.invoke(mElement);
        }
    }

    public ElementAccessory getElementAccessory() {
        return mElementAccessory;
    }

    @Override
    public void setElementAccessory(ElementAccessory elementAccessory) {
        mElementAccessory = elementAccessory;

        // With no accessory, the button is hidden and loses its listener.
        if (null == mElementAccessory) {
            setAccessoryButtonOnClickListener(null);
            setAccessoryButtonBackground((Drawable)null);
            return;
        }

        setAccessoryButtonBackground(mElementAccessory.getDrawable());
        // Captures the element set now; a later setElement does not move the accessory to the new
        // element.
        final GeoElement ge = mElement;
        final ElementAccessory.ElementClickListener elementOnClickListener = mElementAccessory.getOnClickListener();
        // If the accessory has no click listener, any listener the button had before is removed.
        if (null != elementOnClickListener) {
            setAccessoryButtonOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fires only while the view still shows the element it was set up for. For
                    // example, after a recycled view gets setElement with another element but no
                    // new accessory, clicks on the old accessory are dropped.
                    if (mElement == ge) {
                        elementOnClickListener.onElementClick(v, ge);
                    }
                }
            });
        } else {
            setAccessoryButtonOnClickListener(null);
        }
    }

    public TextView getDetail1TextView() {
        return mDetail1TextView;
    }

    public TextView getBottomRightDetailTextView() {
        return mBottomRightDetailTextView;
    }

    public void setThumbnail(@DrawableRes int resId) {
        mThumbnailImageView.setImageResource(resId);
    }

    public void setThumbnail(Drawable drawable) {
        mThumbnailImageView.setImageDrawable(drawable);
    }

    public void setThumbnail(Bitmap bmp) {
        mThumbnailImageView.setImageBitmap(bmp);
    }

    public String getTitle() {
        return mTitleTextView.getText().toString();
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public String getDetail1() {
        return mDetail1TextView.getText().toString();
    }

    public void setDetail1(String detail1) {
        mDetail1TextView.setText(detail1);
        // Null and empty text both hide the line, so it takes no space instead of leaving a blank
        // row.
        mDetail1TextView.setVisibility(TextUtils.isEmpty(detail1) ? GONE : VISIBLE);
    }

    public void setAccessoryButtonBackground(Drawable background) {
        // A null drawable hides the button and any other value shows it again, so this method also
        // controls visibility.
        if (null == background) {
            mAccessoryButton.setVisibility(GONE);
        } else {
            mAccessoryButton.setVisibility(VISIBLE);
            mAccessoryButton.setBackground(background);
        }
    }

    public void setAccessoryButtonBackground(@DrawableRes int background) {
        // 0 is not a valid resource id, and like a null drawable it hides the button.
        if (0 == background) {
            mAccessoryButton.setVisibility(GONE);
        } else {
            mAccessoryButton.setVisibility(VISIBLE);
            mAccessoryButton.setBackgroundResource(background);
        }
    }

    public void setAccessoryButtonOnClickListener(OnClickListener l) {
        mAccessoryButton.setOnClickListener(l);
    }

    public GeoElement getElement() {
        return mElement;
    }

    /**
     * Does not refresh any text or image; callers set those separately.
     */
    public void setElement(GeoElement element) {
        mElement = element;
    }

    @Override
    public String getBottomRightDetailText() {
        return mBottomRightDetailTextView.getText().toString();
    }

    @Override
    public void setBottomRightDetailText(String text) {
        mBottomRightDetailTextView.setText(text);
    }

    public Integer getBottomRightDetailTextColor() {
        // Returns the color currently shown, as an int boxed into an Integer.
        return mBottomRightDetailTextView.getCurrentTextColor();
    }

    @Override
    public void setBottomRightDetailTextColor(Integer textColor) {
        mBottomRightDetailTextView.setTextColor(textColor);
    }

    public void setThumbnailClickListener(Function1<GeoElement, Unit> handler) {

        mThumbnailClickListener = handler;
    }
}
