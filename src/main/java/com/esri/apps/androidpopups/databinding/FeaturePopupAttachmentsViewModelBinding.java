/*
 * Declares the typed handle for the attachments layout. The handle exposes no view fields, only a
 * bindable FeaturePopupAttachmentsViewModel that is set through the abstract setViewModel. Every
 * inflate overload ends in inflateInternal with that layout, and the bind overloads wrap a view
 * already inflated from it. Variants without a component argument use DataBindingUtil's default
 * component.
 */
package com.esri.apps.androidpopups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidpopups.FeaturePopupAttachmentsViewModel;
import com.esri.apps.androidpopups.R;

public abstract class FeaturePopupAttachmentsViewModelBinding extends ViewDataBinding {

	/**
	 * Holds the bound model. It is null until setViewModel assigns it, and getViewModel returns it
	 * unchanged.
	 */
	@Bindable
	protected FeaturePopupAttachmentsViewModel mViewModel;

	protected FeaturePopupAttachmentsViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount

	) {
		// _localFieldCount is passed on so the base class can size its table of observed objects.
		super(_bindingComponent, _root, _localFieldCount);
	}

	@Nullable
	public FeaturePopupAttachmentsViewModel getViewModel() {
		return mViewModel;
	}

	public abstract void setViewModel(@Nullable FeaturePopupAttachmentsViewModel viewModel);

	@NonNull
	public static FeaturePopupAttachmentsViewModelBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static FeaturePopupAttachmentsViewModelBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		// parent supplies layout parameters, and the root is added to parent only when
		// attachToParent is true.
		return ViewDataBinding.<FeaturePopupAttachmentsViewModelBinding> inflateInternal(inflater,
				R.layout.feature_popup_attachments_view_model, parent, attachToParent, component);
	}

	@NonNull
	public static FeaturePopupAttachmentsViewModelBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static FeaturePopupAttachmentsViewModelBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// With no parent, the root is inflated without container layout parameters and is not
		// attached anywhere.
		return ViewDataBinding.<FeaturePopupAttachmentsViewModelBinding> inflateInternal(inflater,
				R.layout.feature_popup_attachments_view_model, null, false, component);
	}

	public static FeaturePopupAttachmentsViewModelBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FeaturePopupAttachmentsViewModelBinding bind(@NonNull View view, @Nullable Object component) {
		// The view must be the root of this layout, because the layout id is what selects the
		// binding before the cast.
		return (FeaturePopupAttachmentsViewModelBinding)bind(component, view, R.layout.feature_popup_attachments_view_model);
	}
}
