/*
 * A vertical, horizontally centred header that shows an image, a title and a subtitle, built by
 * inflating a layout resource into itself. Every constructor ends in initViews, which inflates the
 * layout and caches its three child views. The setters forward straight to those cached children,
 * and the getters expose them for styling the setters don't cover.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.esri.appframework.R;

public class SimpleToolbarHeaderView extends LinearLayout
{
	private ImageView mImageView;
	private TextView  mTitleTextView;
	private TextView  mSubtitleTextView;

	public SimpleToolbarHeaderView(Context context)
	{
		super(context);
		initViews();
	}

	public SimpleToolbarHeaderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public SimpleToolbarHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@TargetApi(21)
	public SimpleToolbarHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	/**
	 * Orientation and gravity apply to this LinearLayout itself. Passing this as the root makes
	 * inflate attach the layout's children here, which is why the following findViewById calls can
	 * find them.
	 */
	private void initViews()
	{
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		inflate(getContext(), R.layout.eaf_simple_toolbar_header_view, this);

		// If the layout lacks one of these ids, the field stays null and the matching setter
		// throws a NullPointerException.
		mImageView = (ImageView) findViewById(R.id.eaf_toolbar_header_image_view);
		mTitleTextView = (TextView) findViewById(R.id.eaf_toolbar_header_title_text_view);
		mSubtitleTextView = (TextView) findViewById(R.id.eaf_toolbar_header_subtitle_text_view);
	}

	/**
	 * Returns the cached child, so changes made through it show directly in the header.
	 */
	public ImageView getImageView()
	{
		return mImageView;
	}

	public TextView getTitleTextView()
	{
		return mTitleTextView;
	}

	public TextView getSubtitleTextView()
	{
		return mSubtitleTextView;
	}

	public void setImageResource(@DrawableRes int resId)
	{
		mImageView.setImageResource(resId);
	}

	public void setImageDrawable(Drawable drawable)
	{
		mImageView.setImageDrawable(drawable);
	}

	public void setImageBitmap(Bitmap bitmap)
	{
		mImageView.setImageBitmap(bitmap);
	}

	public void setTitleText(CharSequence text)
	{
		mTitleTextView.setText(text);
	}

	public void setSubtitleText(CharSequence text)
	{
		mSubtitleTextView.setText(text);
	}

}
