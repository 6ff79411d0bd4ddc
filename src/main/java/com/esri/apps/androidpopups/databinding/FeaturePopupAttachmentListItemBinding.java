/*
 * Declares the typed view handle for one attachment list row. The handle holds the row's root
 * ConstraintLayout, its icon, its title and size text views, and the frame that hosts download
 * progress, all fixed at construction. The attachment item view model sits in a bindable field
 * that is filled through the abstract setViewModel. The static inflate overloads pass the row
 * layout to inflateInternal, and the bind overloads attach to a view already inflated from that
 * layout. Overloads without a component argument use DataBindingUtil's default component.
 */
package com.esri.apps.androidpopups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModel;
import com.esri.apps.androidpopups.R;

public abstract class FeaturePopupAttachmentListItemBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout eafFeaturePopupAttachmentListItemDownloadFrame;

	@NonNull
	public final ImageView eafFeaturePopupAttachmentListItemIcon;

	@NonNull
	public final TextView eafFeaturePopupAttachmentListItemSize;

	@NonNull
	public final TextView eafFeaturePopupAttachmentListItemTitle;

	@NonNull
	public final ConstraintLayout rootView;

	/**
	 * The bound row model, returned as is by getViewModel. It stays null until setViewModel
	 * assigns it.
	 */
	@Bindable
	protected AttachmentItemViewModel mViewModel;

	protected FeaturePopupAttachmentListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
			FrameLayout eafFeaturePopupAttachmentListItemDownloadFrame, ImageView eafFeaturePopupAttachmentListItemIcon,
			TextView eafFeaturePopupAttachmentListItemSize, TextView eafFeaturePopupAttachmentListItemTitle,
			ConstraintLayout rootView) {
		// _localFieldCount tells the base class how many observable objects this binding may
		// listen to for change notifications.
		super(_bindingComponent, _root, _localFieldCount);
		this.eafFeaturePopupAttachmentListItemDownloadFrame = eafFeaturePopupAttachmentListItemDownloadFrame;
		this.eafFeaturePopupAttachmentListItemIcon = eafFeaturePopupAttachmentListItemIcon;
		this.eafFeaturePopupAttachmentListItemSize = eafFeaturePopupAttachmentListItemSize;
		this.eafFeaturePopupAttachmentListItemTitle = eafFeaturePopupAttachmentListItemTitle;
		this.rootView = rootView;
	}

	@Nullable
	public AttachmentItemViewModel getViewModel() {
		return mViewModel;
	}

	public abstract void setViewModel(@Nullable AttachmentItemViewModel viewModel);

	@NonNull
	public static FeaturePopupAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// With attachToParent false, parent only supplies layout parameters, and the caller adds
		// the returned root itself.
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static FeaturePopupAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		return ViewDataBinding.<FeaturePopupAttachmentListItemBinding> inflateInternal(inflater,
				R.layout.feature_popup_attachment_list_item, parent, attachToParent, component);
	}

	@NonNull
	public static FeaturePopupAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static FeaturePopupAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// No parent is given, so the root gets no container layout parameters and is left
		// unattached.
		return ViewDataBinding.<FeaturePopupAttachmentListItemBinding> inflateInternal(inflater,
				R.layout.feature_popup_attachment_list_item, null, false, component);
	}

	public static FeaturePopupAttachmentListItemBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FeaturePopupAttachmentListItemBinding bind(@NonNull View view, @Nullable Object component) {
		// The view must be the root of the row layout, because bind maps it by that layout id
		// before the cast.
		return (FeaturePopupAttachmentListItemBinding)bind(component, view, R.layout.feature_popup_attachment_list_item);
	}
}
