/*
 * Abstract binding for the photo thumbnail layout. It holds the current
 * PhotoAttachmentItemViewModel and the remoteName text view, and leaves setViewModel to a subclass
 * that stores the model and schedules a rebind. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with the photo_attachment_item_thumbnail_view_model
 * layout. Each overload without a component fills in DataBindingUtil's default component and
 * delegates to the deprecated overload that takes one explicitly.
 */
package com.esri.apps.androidattachments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidattachments.R;
import com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel;

public abstract class PhotoAttachmentItemThumbnailViewModelBinding extends ViewDataBinding {
    @Bindable
    protected PhotoAttachmentItemViewModel mViewModel;


    protected PhotoAttachmentItemThumbnailViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView remoteName) {
        super(_bindingComponent, _root, _localFieldCount);
        // The view is located by the subclass from the mapped layout and handed up here, so it is
        // set before any binding pass reads it.
        this.remoteName = remoteName;
    }
    public abstract void setViewModel(@Nullable PhotoAttachmentItemViewModel viewModel);
    @Nullable
    public PhotoAttachmentItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public final TextView remoteName;

    @NonNull
    public static PhotoAttachmentItemThumbnailViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is returned detached and carries no parent layout
        // params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PhotoAttachmentItemThumbnailViewModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.photo_attachment_item_thumbnail_view_model, null, false, component);
    }

    @NonNull
    public static PhotoAttachmentItemThumbnailViewModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup, boolean attachToViewGroup) {
        // With attachToViewGroup true, the parent receives the root view, and the returned binding
        // still refers to that root.
        return inflate(inflater, viewGroup, attachToViewGroup, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PhotoAttachmentItemThumbnailViewModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup view, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.photo_attachment_item_thumbnail_view_model, view, attachToParent, component);
    }

    public static PhotoAttachmentItemThumbnailViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PhotoAttachmentItemThumbnailViewModelBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The library's bind returns its general binding type, so the result is narrowed to this
        // class here.
        return (PhotoAttachmentItemThumbnailViewModelBinding)bind(component, view, R.layout.photo_attachment_item_thumbnail_view_model);
    }
}
