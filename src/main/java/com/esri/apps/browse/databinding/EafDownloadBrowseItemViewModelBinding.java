/*
 * Declares the binding for a downloadable browse item: two buttons (eafDownload and
 * eafMapDetails), two text views (message and title), and one bindable
 * DownloadBrowseItemViewModel. Static bind and inflate methods tie a view or an inflater to the
 * layout eaf_download_browse_item_view_model. setViewModel is left to a concrete binding to
 * implement.
 */
package com.esri.apps.browse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.browse.R;
import com.esri.apps.browse.viewmodels.DownloadBrowseItemViewModel;

public abstract class EafDownloadBrowseItemViewModelBinding extends ViewDataBinding {
    @NonNull
    public final Button eafDownload;
    @NonNull
    public final Button eafMapDetails;
    @NonNull
    public final TextView message;
    @NonNull
    public final TextView title;
    @Bindable
    protected DownloadBrowseItemViewModel mViewModel;

    /**
     * Stores the four views found in the layout; the superclass keeps the root and the count of
     * observable slots.
     */
    protected EafDownloadBrowseItemViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount, Button eafDownload, Button eafMapDetails, TextView message, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafDownload = eafDownload;
        this.eafMapDetails = eafMapDetails;
        this.message = message;
        this.title = title;
    }

    /**
     * Binds a view that is already inflated, using the default binding component.
     */
    public static EafDownloadBrowseItemViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EafDownloadBrowseItemViewModelBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the binding lookup which binding class to create for the view.
        return (EafDownloadBrowseItemViewModelBinding)bind(bindingComponent, view, R.layout.eaf_download_browse_item_view_model);
    }

    @NonNull
    public static EafDownloadBrowseItemViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EafDownloadBrowseItemViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static EafDownloadBrowseItemViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view itself.
        return (EafDownloadBrowseItemViewModelBinding)inflateInternal(inflater, R.layout.eaf_download_browse_item_view_model, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static EafDownloadBrowseItemViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root supplies layout parameters, and the view is attached to it only when attachToRoot
        // is true.
        return (EafDownloadBrowseItemViewModelBinding)inflateInternal(inflater, R.layout.eaf_download_browse_item_view_model, root, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(@Nullable DownloadBrowseItemViewModel ViewModel);

    @Nullable
    public DownloadBrowseItemViewModel getViewModel() {
        return mViewModel;
    }
}
