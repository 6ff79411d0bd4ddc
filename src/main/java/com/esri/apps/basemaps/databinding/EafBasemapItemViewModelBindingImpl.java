/*
 * Binds one basemap item view, made of a clickable root, a bordered thumbnail area and a title, to
 * a BasemapItemViewModel, and passes the same view model to the included thumbnail binding.
 * setViewModel and onFieldChange record changes as dirty bits. executeBindings turns the bits into
 * only the needed updates: the border drawable from selection, the title text, and the title color
 * from selection and availability. It then runs the child's bindings in the same pass.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also reach the child, and a click on the
 * root calls onSelect on the view model.
 */
package com.esri.apps.basemaps.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.basemaps.BR;
import com.esri.apps.basemaps.R;

public class EafBasemapItemViewModelBindingImpl extends EafBasemapItemViewModelBinding implements com.esri.apps.basemaps.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots. Index 1 is the ConstraintLayout that holds the included thumbnail
        // layout, and that layout's binding is stored at index 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"eaf_basemap_item_thumbnail_image_view"},
            new int[] {4},
            new int[] {com.esri.apps.basemaps.R.layout.eaf_basemap_item_thumbnail_image_view});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public EafBasemapItemViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slots are 0 the root LinearLayout, 1 the ConstraintLayout, 2 the border View, 3 the
        // title and 4 the included thumbnail binding, which matches the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EafBasemapItemViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: id 0 is the included thumbnail binding and id 1 is the view model, as
        // dispatched in onFieldChange.
        super(bindingComponent, root, 2
            , (com.esri.apps.basemaps.databinding.EafBasemapItemThumbnailImageViewBinding) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.esri.apps.basemaps.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit. Each group mask (0x36, 0x26, 0x2a, 0x22) includes
                // it, so a full refresh recomputes every value and reattaches the click listener.
                mDirtyFlags = 0x20L;
        }
        // The child keeps its own dirty bits, so it must be invalidated separately or its views
        // would keep old values.
        eafBasemapItemThumbnailLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding has its own dirty bits, so pending work there counts as pending
        // here.
        if (eafBasemapItemThumbnailLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.basemaps.BasemapItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.basemaps.BasemapItemViewModel ViewModel) {
        // Observed as local field 1, so notifications for selected, title and available come back
        // through onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in every group mask, so a new view model recomputes the border, the title,
            // the title color and the child's view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the included binding so both use one lifecycle.
        eafBasemapItemThumbnailLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEafBasemapItemThumbnailLayout((com.esri.apps.basemaps.databinding.EafBasemapItemThumbnailImageViewBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.esri.apps.basemaps.BasemapItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEafBasemapItemThumbnailLayout(com.esri.apps.basemaps.databinding.EafBasemapItemThumbnailImageViewBinding EafBasemapItemThumbnailLayout, int fieldId) {
        // Only BR._all from the child is recorded, as bit 0x1; any other field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.basemaps.BasemapItemViewModel ViewModel, int fieldId) {
        // selected, title and available get separate bits (0x4, 0x8 and 0x10). For example, a
        // title change reaches only the 0x2a group, which sets the title text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.available) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a change that arrives during this pass is kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSelected = false;
        int titleAndroidColorColorViewModelAvailableViewColorEafBlack87ViewColorEafBlack38 = 0;
        int viewModelSelectedViewColorEafPrimaryTitleAndroidColorColorViewModelAvailableViewColorEafBlack87ViewColorEafBlack38 = 0;
        android.graphics.drawable.Drawable viewModelSelectedBorderDrawable = null;
        // Read once, so every group in this pass and the child binding see the same view model.
        com.esri.apps.basemaps.BasemapItemViewModel viewModel = mViewModel;
        boolean viewModelAvailable = false;
        java.lang.String viewModelTitle = null;

        if ((dirtyFlags & 0x3eL) != 0) {


            // 0x36 covers both selection and availability because the title color depends on both.
            // A null view model counts as not selected.
            if ((dirtyFlags & 0x36L) != 0) {
                    // read viewModel != null ? viewModel.selected : false
                    viewModelSelected = false;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelSelected = viewModel.getSelected();
                    }
                // These bits only note which branch of each selection ternary is taken. The 0x40
                // bit, set when the item is not selected, is what lets the availability block
                // below run.
                if((dirtyFlags & 0x36L) != 0) {
                    if(viewModelSelected) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x26L) != 0) {
                    if(viewModelSelected) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // 0x26 leaves out availability because the border depends only on selection. For
                // example, selected true gives eaf_basemap_thumbnail_border_highlighted.
                if((dirtyFlags & 0x26L) != 0) {
                    // read viewModel.selected ? R.drawable.eaf_basemap_thumbnail_border_highlighted : R.drawable.eaf_basemap_thumbnail_border
                    viewModelSelectedBorderDrawable = getDrawableFromResource(mboundView2, viewModelSelected ? R.drawable.eaf_basemap_thumbnail_border_highlighted : R.drawable.eaf_basemap_thumbnail_border);
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {


                    // read viewModel.title
                    viewModelTitle = null;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // viewModel



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelTitle = viewModel.getTitle();
                    }
            }
            // 0x40 is set only by the not-selected branch above in this same pass, so availability
            // is read only when the item is not selected. A selected item's title color never
            // needs it.
            if ((dirtyFlags & 0x40L) != 0) {


                    // read viewModel != null ? viewModel.available : false
                    viewModelAvailable = false;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelAvailable = viewModel.isAvailable();
                    }
                if((dirtyFlags & 0x40L) != 0) {
                    if(viewModelAvailable) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.available ? R.color.eaf_black_87 : R.color.eaf_black_38
                    titleAndroidColorColorViewModelAvailableViewColorEafBlack87ViewColorEafBlack38 = ((viewModelAvailable) ? (getColorFromResource(title, R.color.eaf_black_87)) : (getColorFromResource(title, R.color.eaf_black_38)));
            }
            // Example: selected gives eaf_primary; not selected and available gives eaf_black_87;
            // not selected and unavailable, or a null view model, gives eaf_black_38.
            if ((dirtyFlags & 0x36L) != 0) {


                    // read viewModel.selected ? R.color.eaf_primary : the availability color
                    viewModelSelectedViewColorEafPrimaryTitleAndroidColorColorViewModelAvailableViewColorEafBlack87ViewColorEafBlack38 = ((viewModelSelected) ? (getColorFromResource(title, R.color.eaf_primary)) : (titleAndroidColorColorViewModelAvailableViewColorEafBlack87ViewColorEafBlack38));
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // The view model is passed down only on 0x22 (new view model or full refresh), not on
            // every property change. The child observes available and thumbnail on its own.
            this.eafBasemapItemThumbnailLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listener never changes, so it is attached only on a full refresh.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, viewModelSelectedBorderDrawable);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            this.title.setTextColor(viewModelSelectedViewColorEafPrimaryTitleAndroidColorColorViewModelAvailableViewColorEafBlack87ViewColorEafBlack38);
        }
        // Runs the child's pending bindings now, after it got the view model above, so both
        // layouts are updated in the same pass.
        executeBindingsOn(eafBasemapItemThumbnailLayout);
    }

    /**
     * Click callback for mCallback1. sourceId is not checked, so any source calls onSelect, and
     * with no view model the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.esri.apps.basemaps.BasemapItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onSelect();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): eafBasemapItemThumbnailLayout
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.selected
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.available
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.selected ? eaf_primary : availability color
        flag 7 (0x80L): viewModel.selected ? eaf_primary : availability color
        flag 8 (0x100L): viewModel.available ? eaf_black_87 : eaf_black_38
        flag 9 (0x200L): viewModel.available ? eaf_black_87 : eaf_black_38
        flag 10 (0x400L): viewModel.selected ? eaf_basemap_thumbnail_border_highlighted : eaf_basemap_thumbnail_border
        flag 11 (0x800L): viewModel.selected ? eaf_basemap_thumbnail_border_highlighted : eaf_basemap_thumbnail_border
    flag mapping end*/
}
