/*
 * Declares the typed binding for the remote attachment section. It exposes the four views of the
 * layout (an image, a name text, a size text and the ConstraintLayout container) as public final
 * fields and holds the bound AttachmentItemViewModel. Instances come from the static inflate or
 * bind factories. The concrete subclass supplies the views from the mapped layout and implements
 * setViewModel, after which getViewModel returns the stored model.
 */
package com.esri.apps.androidattachments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidattachments.R;
import com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModel;

public abstract class AttachmentItemRemoteSectionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView remoteName;
    @NonNull
    public final TextView remoteSize;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @Bindable
    protected AttachmentItemViewModel mViewModel;

    /**
     * The subclass passes in views picked out of the mapped layout, and the fields are final, so
     * they stay the same for the life of the binding.
     */
    protected AttachmentItemRemoteSectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView, TextView remoteName, TextView remoteSize
        , androidx.constraintlayout.widget.ConstraintLayout rootView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.remoteName = remoteName;
        this.remoteSize = remoteSize;
        this.rootView = rootView;
    }

    public abstract void setViewModel(@Nullable AttachmentItemViewModel viewModel);

    @Nullable
    public AttachmentItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static AttachmentItemRemoteSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the deprecated overload below lets a caller pass its
        // own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AttachmentItemRemoteSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (AttachmentItemRemoteSectionBinding)ViewDataBinding.<AttachmentItemRemoteSectionBinding>inflateInternal(inflater, R.layout.attachment_item_remote_section, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AttachmentItemRemoteSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller adds the returned root to a
        // hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AttachmentItemRemoteSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (AttachmentItemRemoteSectionBinding)ViewDataBinding.<AttachmentItemRemoteSectionBinding>inflateInternal(inflater, R.layout.attachment_item_remote_section, null, false, bindingComponent);
    }

    public static AttachmentItemRemoteSectionBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AttachmentItemRemoteSectionBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The layout id tells the library which layout the given view must come from.
        return (AttachmentItemRemoteSectionBinding)bind(bindingComponent, view, R.layout.attachment_item_remote_section);
    }
}
