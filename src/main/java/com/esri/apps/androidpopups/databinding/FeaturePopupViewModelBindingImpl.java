/*
 * Binds a FeaturePopupViewModel to a pager of tabs, a tab strip, another view and a loading
 * spinner. Change notices set bits in mDirtyFlags: 0x1 for a new model, 0x2 for tabs, 0x4 for
 * loading and 0x8 for a full rebind. executeBindings reads only the properties those bits need and
 * then updates the matching views. The tab list decides the visibility of the tab strip and the
 * other view, and the pager receives the list, a title delegate and a page-change listener from
 * the model.
 */
package com.esri.apps.androidpopups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.androidpopups.BR;
import com.esri.apps.androidpopups.FeaturePopupViewModel;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.BindingConverters;
import com.esri.apps.mvvmcomponents.databinding.BindingConvertersKt;
import com.esri.apps.mvvmcomponents.viewpager.ViewPagerBindingAdaptersKt;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FeaturePopupViewModelBindingImpl extends FeaturePopupViewModelBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views found by id, so all five slots are filled by
        // tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final com.esri.apps.views.viewpager.ViewPager mboundView2;

    public FeaturePopupViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FeaturePopupViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single observable slot, 0, watches the view model.
        super(bindingComponent, root, 1
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.esri.apps.views.viewpager.ViewPager) bindings[2];
        this.mboundView2.setTag(null);
        this.tabLayout.setTag(null);
        this.view.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask used by executeBindings, so it forces all views to update.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.viewModel == variableId) {
                setViewModel((com.esri.apps.androidpopups.FeaturePopupViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.androidpopups.FeaturePopupViewModel viewModel) {
        // Observer slot 0 follows the new model, so its tabs and loading notices reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.esri.apps.androidpopups.FeaturePopupViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only tabs and loading have their own bits. titleDelegate and tabSelectedListener are reread
     * only on a new model or a full rebind (mask 0x9), because no notice for them is handled.
     */
    private boolean onChangeViewModel(com.esri.apps.androidpopups.FeaturePopupViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.tabs) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.loading) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeaturePopupViewModel viewModel = mViewModel;
        Function1<ViewModel, String> viewModelTitleDelegate = null;
        Function1<Integer, Unit> viewModelTabSelectedListener = null;
        List<ViewModel> viewModelTabs = null;
        boolean viewModelLoading = false;
        boolean viewModelTabsHasOneOrLess = false;
        boolean viewModelTabsHasTwoOrMore = false;

        // Masks: 0xd covers loading, 0x9 covers the delegate and listener, and 0xb covers the tab
        // list; a null model leaves every value null or false.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (viewModel != null) {
                    // read viewModel.titleDelegate
                    viewModelTitleDelegate = viewModel.getTitleDelegate();
                    // read viewModel.tabSelectedListener
                    viewModelTabSelectedListener = viewModel.getTabSelectedListener();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.tabs
                    viewModelTabs = viewModel.getTabs();
                }
                // Both results come from the same list. Example: three tabs give hasOneOrLess
                // false and hasTwoOrMore true, so mboundView1's visibility is derived from false
                // and the tab strip's from true.
                viewModelTabsHasOneOrLess = BindingConvertersKt.hasOneOrLess(viewModelTabs);
                viewModelTabsHasTwoOrMore = BindingConvertersKt.hasTwoOrMore(viewModelTabs);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.mboundView1.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelTabsHasOneOrLess));
            // The pager receives the tab list with the layout name string, and null for the
            // ViewModel and CirclePageIndicator parameters.
            ViewPagerBindingAdaptersKt.bindPagerAdapter(this.mboundView2, viewModelTabs, (ViewModel) null, "feature_popup_view_model", (CirclePageIndicator) null);
            this.tabLayout.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelTabsHasTwoOrMore));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ViewPagerBindingAdaptersKt.bindTitleDelegate(this.mboundView2, viewModelTitleDelegate);
            ViewPagerBindingAdaptersKt.bindPagerOnPageChangeListener(this.mboundView2, viewModelTabSelectedListener, true);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The circular progress bar's visibility follows loading.
            this.view.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelLoading));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
