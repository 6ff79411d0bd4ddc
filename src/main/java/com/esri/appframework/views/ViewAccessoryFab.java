/*
 * A floating action button that mirrors an ElementViewAccessory: it displays a copy of the
 * accessory's drawable, uses its click listener, and refreshes the icon when the accessory reports
 * a drawable change. setViewAccessory moves the change listener from the old accessory to the new
 * one. show does nothing unless the accessory has both a drawable and a click listener, and it
 * defers the real show until after a layout request. Property changes are posted so the icon
 * update runs on the view's thread.
 */
package com.esri.appframework.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.ElementViewAccessory;

public class ViewAccessoryFab extends FloatingActionButton implements PropertyChangeListener
{
	private ElementViewAccessory mViewAccessory;

	public ViewAccessoryFab(Context context)
	{
		super(context);
	}

	public ViewAccessoryFab(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ViewAccessoryFab(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public ElementViewAccessory getViewAccessory()
	{
		return mViewAccessory;
	}

	public void setViewAccessory(ElementViewAccessory viewAccessory)
	{
		setViewAccessory(viewAccessory, null);
	}

	public void setViewAccessory(ElementViewAccessory viewAccessory, OnVisibilityChangedListener listener)
	{
		// Returning early on the same instance keeps this button from registering itself twice as
		// a listener.
		if (mViewAccessory == viewAccessory)
		{
			return;
		}
		// Detaching from the old accessory stops its later drawable changes from overwriting this
		// button's icon.
		if (mViewAccessory != null)
		{
			mViewAccessory.removePropertyChangeListener(this);
		}
		mViewAccessory = viewAccessory;
		if (mViewAccessory != null)
		{
			setImageDrawable(mViewAccessory);
			mViewAccessory.addPropertyChangeListener(ElementViewAccessory.DRAWABLE_PROPERTY_CHANGE_EVENT, this);
			setOnClickListener(mViewAccessory.getOnClickListener());
		}
	}

	private void setImageDrawable(ElementViewAccessory viewAccessory)
	{
		Drawable d = viewAccessory.getDrawable();
		if (d != null)
		{
			// newDrawable gives this button its own instance built from shared constant state, so
			// bounds or state changes here don't alter the accessory's drawable.
			d = d.getConstantState().newDrawable();
		}
		setImageDrawable(d);
	}

	@Override
	public void show(@Nullable OnVisibilityChangedListener listener)
	{
		// With no valid accessory the call is ignored and the button keeps its current visibility.
		if (hasValidAccessory())
		{
			// The layout is requested first and super.show is posted, so the button appears only
			// after the pending layout pass.
			requestLayout();
			post(new Runnable()
			{
				@Override
				public void run()
				{
					ViewAccessoryFab.super.show(listener);
				}
			});
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// The event may arrive on any thread; posting moves the update onto the view's thread.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				// Checked again because the accessory may have been cleared before the posted
				// runnable runs.
				if (mViewAccessory != null)
				{
					setImageDrawable(mViewAccessory);
				}
			}
		});
	}

	private boolean hasValidAccessory()
	{
		return (mViewAccessory != null && mViewAccessory.getDrawable() != null && mViewAccessory.getOnClickListener() != null);
	}
}
