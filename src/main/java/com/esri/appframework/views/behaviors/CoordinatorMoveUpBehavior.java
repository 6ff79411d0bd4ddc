/*
 * A CoordinatorLayout behavior that raises its child above a Snackbar, tracking the Snackbar as it
 * slides in and out.
 */
package com.esri.appframework.views.behaviors;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class CoordinatorMoveUpBehavior extends CoordinatorLayout.Behavior<View>
{
	private static final String TAG = CoordinatorMoveUpBehavior.class.getSimpleName();

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency)
	{
		return (dependency instanceof Snackbar.SnackbarLayout);
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency)
	{
		// Snackbar height 100: at translationY 100 (hidden) this gives 0, leaving the child in
		// place; at 0 (shown) it gives -100, raising the child by 100. min stops the child from
		// ever moving down.
		float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
		child.setTranslationY(translationY);
		return true;
	}
}
