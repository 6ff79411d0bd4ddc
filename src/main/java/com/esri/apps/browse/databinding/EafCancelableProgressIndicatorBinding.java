/*
 * Declares the binding for a cancellable progress indicator: a frame layout holding an image
 * button and a progress bar, plus three bindable inputs (a cancel action, a content description
 * and a ProgressInfoViewModel). Static bind and inflate methods tie a view or an inflater to the
 * layout eaf_cancelable_progress_indicator. The abstract setters are implemented by a concrete
 * binding that pushes the values to the views.
 */
package com.esri.apps.browse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.browse.R;
import com.esri.apps.mvvmcomponents.ProgressInfoViewModel;

public abstract class EafCancelableProgressIndicatorBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton cancellableImageButton;
    @NonNull
    public final ProgressBar cancellableProgressBar;
    @NonNull
    public final FrameLayout cancellableProgressLayout;
    @Bindable
    protected Runnable mCancelListener;
    @Bindable
    protected String mContentDescription;
    @Bindable
    protected ProgressInfoViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the concrete class tracks. The three
     * views arrive already located in the layout.
     */
    protected EafCancelableProgressIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton cancellableImageButton, ProgressBar cancellableProgressBar, FrameLayout cancellableProgressLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancellableImageButton = cancellableImageButton;
        this.cancellableProgressBar = cancellableProgressBar;
        this.cancellableProgressLayout = cancellableProgressLayout;
    }

    /**
     * Binds a view that is already inflated, using the default binding component.
     */
    public static EafCancelableProgressIndicatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EafCancelableProgressIndicatorBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the binding lookup which binding class to create for the view.
        return (EafCancelableProgressIndicatorBinding)bind(bindingComponent, view, R.layout.eaf_cancelable_progress_indicator);
    }

    @NonNull
    public static EafCancelableProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EafCancelableProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static EafCancelableProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view itself.
        return (EafCancelableProgressIndicatorBinding)inflateInternal(inflater, R.layout.eaf_cancelable_progress_indicator, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static EafCancelableProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root supplies layout parameters, and the view is attached to it only when attachToRoot
        // is true.
        return (EafCancelableProgressIndicatorBinding)inflateInternal(inflater, R.layout.eaf_cancelable_progress_indicator, root, attachToRoot, bindingComponent);
    }

    /**
     * Setters are abstract; the implementation stores the value, marks it dirty and schedules a
     * rebind.
     */
    public abstract void setCancelListener(@Nullable Runnable CancelListener);

    @Nullable
    public Runnable getCancelListener() {
        return mCancelListener;
    }

    public abstract void setContentDescription(@Nullable String ContentDescription);

    @Nullable
    public String getContentDescription() {
        return mContentDescription;
    }

    public abstract void setViewModel(@Nullable ProgressInfoViewModel ViewModel);

    @Nullable
    public ProgressInfoViewModel getViewModel() {
        return mViewModel;
    }
}
