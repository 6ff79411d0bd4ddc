/*
 * Binds a BookmarksPlacesViewModel to a single BaseViewPager. Tabs and the initial view model go
 * to bindPagerAdapter, while the title delegate and tab-selected listener go to the pager's title
 * and page-change adapters. Slot 1 observes the model and slot 0 its initial view model, which is
 * re-registered on each rebind. Dirty bits are 0x1 for the initial view model, 0x2 for the whole
 * model and 0x4 for full invalidation; the model's individual properties are not tracked, only
 * whole changes.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewPagerBinding extends ViewModelBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.esri.appframework.common.BaseViewPager mboundView0;

    public ViewPagerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There is only one bound view, the pager at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ViewPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Sets up 2 observed slots: the initial view model in slot 0 and the model in slot 1.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (com.esri.appframework.common.BaseViewPager) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both 0x6 and 0x7, so a full invalidation rebinds the adapter and
                // both callbacks.
                mDirtyFlags = 0x4L;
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
        if (BindingIds.viewModel == variableId) {
            setViewModel((BookmarksPlacesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BookmarksPlacesViewModel ViewModel) {
        // Bit 0x2 also falls in both masks, so a new model rebinds everything.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPagerModelChanged((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 1 :
                return onViewModelChanged((BookmarksPlacesViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * A change inside the initial view model sets 0x1, which is only in 0x7, so only the adapter
     * is rebound, with the tabs reread.
     */
    private boolean onPagerModelChanged(com.esri.apps.mvvm.ViewModel ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelChanged(BookmarksPlacesViewModel ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        BookmarksPlacesViewModel viewModel = mViewModel;
        java.util.List<com.esri.apps.mvvm.ViewModel> viewModelTabs = null;
        kotlin.jvm.functions.Function1<com.esri.apps.mvvm.ViewModel, java.lang.String> viewModelTitleDelegate = null;
        kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> viewModelTabSelectedListener = null;
        com.esri.apps.mvvm.ViewModel viewModelInitialViewModel = null;

        // 0x7 covers all three bits, so tabs and the initial view model are reread on any change.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null model, every value stays null and the pager adapters receive nulls.
                if (viewModel != null) {
                    // read viewModel.tabs
                    viewModelTabs = viewModel.getTabs();
                    // read viewModel.initialViewModel

                    viewModelInitialViewModel = viewModel.getInitialViewModel();
                }
                // Slot 0 follows the current initial view model; a null model or a null initial
                // view model ends the observation.
                updateRegistration(0, viewModelInitialViewModel);


            // The title delegate and tab listener are reread only for 0x2 or 0x4. For example, 0x1
            // alone gives 0x1 & 0x6 == 0, so both callbacks stay as they were.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleDelegate
                        viewModelTitleDelegate = viewModel.getTitleDelegate();
                        // read viewModel.tabSelectedListener
                        viewModelTabSelectedListener = viewModel.getTabSelectedListener();
                    }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.esri.apps.mvvmcomponents.viewpager.ViewPagerBindingAdaptersKt.bindTitleDelegate(this.mboundView0, viewModelTitleDelegate);
            com.esri.apps.mvvmcomponents.viewpager.ViewPagerBindingAdaptersKt.bindPagerOnPageChangeListener(this.mboundView0, viewModelTabSelectedListener, null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            com.esri.apps.mvvmcomponents.viewpager.ViewPagerBindingAdaptersKt.bindPagerAdapter(this.mboundView0, viewModelTabs, viewModelInitialViewModel, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
