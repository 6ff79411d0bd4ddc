/*
 * Abstract binding for the video attachment detail layout. It holds the current
 * VideoAttachmentItemViewModel and exposes no view fields, only the model and the factories. A
 * subclass implements setViewModel, and getViewModel returns the stored field. Every static
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with the
 * video_attachment_item_detail_view_model layout. The overloads without a component pass
 * DataBindingUtil's default component on to the deprecated overloads.
 */
package com.esri.apps.androidattachments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidattachments.R;
import com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel;

public abstract class VideoAttachmentItemDetailViewModelBinding extends ViewDataBinding {
    @Bindable
    protected VideoAttachmentItemViewModel mViewModel;


    protected VideoAttachmentItemDetailViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        // No views are passed up, unlike bindings that expose named views as public fields.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable VideoAttachmentItemViewModel viewModel);
    @Nullable
    public VideoAttachmentItemViewModel getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static VideoAttachmentItemDetailViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, because this chain passes a null parent and false for
        // attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VideoAttachmentItemDetailViewModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.video_attachment_item_detail_view_model, null, false, component);
    }

    @NonNull
    public static VideoAttachmentItemDetailViewModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup, boolean attachToViewGroup) {
        // The parent may be null; attaching happens only when attachToViewGroup is true.
        return inflate(inflater, viewGroup, attachToViewGroup, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VideoAttachmentItemDetailViewModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup view, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.video_attachment_item_detail_view_model, view, attachToParent, component);
    }

    public static VideoAttachmentItemDetailViewModelBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VideoAttachmentItemDetailViewModelBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast narrows the library's general binding type to this class.
        return (VideoAttachmentItemDetailViewModelBinding)bind(component, view, R.layout.video_attachment_item_detail_view_model);
    }
}
