/*
 * Shows a MapElementSummaryViewModel's thumbnail, title and detail line in an ImageView and two
 * TextViews under a root LinearLayout. Setting the view model, or any property change on it, sets
 * bit 0x1 of mDirtyFlags and requests a rebind. invalidateAll sets the flags to 0x2.
 * executeBindings takes and clears the flags under the lock, then rewrites all three views if
 * either bit was set.
 */
package com.esri.apps.androidmapelementui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.androidmapelementui.BR;

public class MapElementSummaryViewModelBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    @Bindable protected com.esri.apps.mvvm.ViewModel mViewModel;
    private long mDirtyFlags = -1;

    public MapElementSummaryViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four views are mapped from the layout: index 0 is the root, 1 the image, 2 the title
        // text and 3 the detail text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private MapElementSummaryViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observed slot, local id 0, which setViewModel fills with the view model.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and schedules the first pass. Before any view model is set, that
        // pass writes nulls into the three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mvvm.ViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.mvvm.ViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Any property id counts, not only title, detail1 or thumbnail, so every change rewrites
        // all three views.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A view model of another ViewModel type, or none, is handled as null rather than failing
        // the cast. The image is then cleared and both texts are set to null.
        com.esri.apps.androidmapelementui.MapElementSummaryViewModel viewModel =
                mViewModel instanceof com.esri.apps.androidmapelementui.MapElementSummaryViewModel ? (com.esri.apps.androidmapelementui.MapElementSummaryViewModel) mViewModel : null;
        // Example: after construction the flags are 0x2, and setViewModel ORs in 0x1 to make 0x3.
        // The pass sees 0x3 & 0x3 = 0x3, writes the views and leaves the flags at 0.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setImageBitmap(viewModel != null ? viewModel.getThumbnail() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModel != null ? viewModel.getTitle() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModel != null ? viewModel.getDetail1() : null);
        }
    }
}
