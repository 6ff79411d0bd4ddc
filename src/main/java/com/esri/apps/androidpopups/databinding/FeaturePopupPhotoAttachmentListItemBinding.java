package com.esri.apps.androidpopups.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FeaturePopupPhotoAttachmentListItemBinding extends ViewDataBinding {
    public final android.widget.FrameLayout eafFeaturePopupAttachmentListItemDownloadFrame;
    public final android.widget.FrameLayout eafFeaturePopupAttachmentListItemIcon;
    public final android.widget.TextView eafFeaturePopupAttachmentListItemSize;
    public final android.widget.TextView eafFeaturePopupAttachmentListItemTitle;
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @Bindable protected com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel mViewModel;

    protected FeaturePopupPhotoAttachmentListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout eafFeaturePopupAttachmentListItemDownloadFrame, android.widget.FrameLayout eafFeaturePopupAttachmentListItemIcon, android.widget.TextView eafFeaturePopupAttachmentListItemSize, android.widget.TextView eafFeaturePopupAttachmentListItemTitle, androidx.constraintlayout.widget.ConstraintLayout rootView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafFeaturePopupAttachmentListItemDownloadFrame = eafFeaturePopupAttachmentListItemDownloadFrame;
        this.eafFeaturePopupAttachmentListItemIcon = eafFeaturePopupAttachmentListItemIcon;
        this.eafFeaturePopupAttachmentListItemSize = eafFeaturePopupAttachmentListItemSize;
        this.eafFeaturePopupAttachmentListItemTitle = eafFeaturePopupAttachmentListItemTitle;
        this.rootView = rootView;
    }

    public abstract void setViewModel(com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel viewModel);
}
