/*
 * Declares the typed binding for the toolbar detail layout. It holds the bound ToolbarViewModel
 * and offers static factories that either inflate that layout or attach to a view already inflated
 * from it. Callers get an instance from inflate or bind, then call setViewModel, which the
 * concrete subclass implements to store the model and schedule a rebind. getViewModel only reads
 * back the stored field.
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
import com.esri.apps.mvvmcomponents.ToolbarViewModel;

public abstract class AttachmentItemDetailToolbarViewModelBinding extends ViewDataBinding {
    /**
     * Written only by the subclass setter, which then announces the change under the viewModel
     * property id; it is null until a model is bound.
     */
    @Bindable
    protected ToolbarViewModel mViewModel;

    /**
     * The local field count tells the base class how many observable slots the subclass will
     * register.
     */
    protected AttachmentItemDetailToolbarViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable ToolbarViewModel viewModel);

    @Nullable
    public ToolbarViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static AttachmentItemDetailToolbarViewModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, so callers need not supply one; the
        // deprecated overload below lets a caller pass its own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AttachmentItemDetailToolbarViewModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (AttachmentItemDetailToolbarViewModelBinding)ViewDataBinding.<AttachmentItemDetailToolbarViewModelBinding>inflateInternal(inflater, R.layout.attachment_item_detail_toolbar_view_model, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AttachmentItemDetailToolbarViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AttachmentItemDetailToolbarViewModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (AttachmentItemDetailToolbarViewModelBinding)ViewDataBinding.<AttachmentItemDetailToolbarViewModelBinding>inflateInternal(inflater, R.layout.attachment_item_detail_toolbar_view_model, null, false, bindingComponent);
    }

    public static AttachmentItemDetailToolbarViewModelBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one, using the
        // default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AttachmentItemDetailToolbarViewModelBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (AttachmentItemDetailToolbarViewModelBinding)bind(bindingComponent, view, R.layout.attachment_item_detail_toolbar_view_model);
    }
}
