/*
 * Binds a BrowseItemDetailViewModel to an item detail screen with a toolbar container, summary,
 * description web view, owner, created and modified rows, and an open map button. Three
 * observables are watched in slots 0 to 2: the toolbar, the browseItem and the view model itself.
 * Their change callbacks set bits in a long mask, mapped in the comment at the class end.
 * executeBindings snapshots and clears that mask, reads only the values whose bits are set, and
 * re-registers the toolbar and browseItem it reads. It then pushes text and visibility to the
 * views, and clicks return through one callback keyed by source id.
 */
package com.esri.apps.browse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.browse.BR;
import com.esri.apps.browse.R;

public class EafMapBrowseDetailsViewModelBindingImpl extends EafMapBrowseDetailsViewModelBinding implements com.esri.apps.browse.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views are located by id rather than by a binding tag and occupy indexes 14
        // to 16; they are the only mapped views that are not given setTag(null) below.
        sViewsWithIds.put(R.id.eaf_divider, 14);
        sViewsWithIds.put(R.id.scroll_view, 15);
        sViewsWithIds.put(R.id.eaf_general_info_title_text_view, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public EafMapBrowseDetailsViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 17 slots: 0 and 1 hold the root layouts, 2 to 13 the tagged views, and 14
        // to 16 the views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private EafMapBrowseDetailsViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots are reserved: 0 for the toolbar, 1 for the browseItem and 2 for
        // the view model.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[10]
            , (android.webkit.WebView) bindings[11]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[13]
            , (android.widget.ScrollView) bindings[15]
            );
        this.eafDescriptionTitleTextView.setTag(null);
        this.eafDescriptionTitleWebView.setTag(null);
        this.eafGeneralInfoCreatedTitleTextView.setTag(null);
        this.eafGeneralInfoCreatedValueTextView.setTag(null);
        this.eafGeneralInfoModifiedTitleTextView.setTag(null);
        this.eafGeneralInfoModifiedValueTextView.setTag(null);
        this.eafGeneralInfoOwnerTitleTextView.setTag(null);
        this.eafGeneralInfoOwnerValueTextView.setTag(null);
        this.eafOpenMapDivider.setTag(null);
        this.eafSummaryTitleTextView.setTag(null);
        this.eafSummaryValueTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.openButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.esri.apps.browse.generated.callback.OnClickListener(this, 1);
        // Source id 1 goes to onOwnerClicked and id 2 to onOpenMapClicked; the 0x100 pass puts id
        // 1 on the owner value text and id 2 on the open button.
        mCallback3 = new com.esri.apps.browse.generated.callback.OnClickListener(this, 2);
        // Must follow the listener setup, because the first pass is the one that attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment discards the all-ones start value; 0x100 lies in every mask tested by
                // executeBindings, so this pass sets every view.
                mDirtyFlags = 0x100L;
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
        // Only the viewModel variable is accepted; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.browse.viewmodels.BrowseItemDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.browse.viewmodels.BrowseItemDetailViewModel ViewModel) {
        // Slot 2 watches the model itself, while the toolbar and browseItem slots are re-pointed
        // later, in executeBindings, from the new model.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in every value mask, so replacing the model recomputes every derived
            // value; only the listener and elevation setup, guarded by 0x100 alone, is skipped.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the slot number used in updateRegistration, and that number decides which
        // type the object is cast to.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelToolbar((com.esri.apps.mvvmcomponents.ToolbarViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelBrowseItem((com.esri.apps.browse.models.data.BrowseItem) object, fieldId);
            case 2 :
                return onChangeViewModel((com.esri.apps.browse.viewmodels.BrowseItemDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelToolbar(com.esri.apps.mvvmcomponents.ToolbarViewModel ViewModelToolbar, int fieldId) {
        // Only a whole-object change of the toolbar counts; a single toolbar property returns
        // false and sets no bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each named BrowseItem property sets its own bit, so only the views that read it refresh;
     * BR._all sets 0x2, which every browseItem-derived mask contains.
     */
    private boolean onChangeViewModelBrowseItem(com.esri.apps.browse.models.data.BrowseItem ViewModelBrowseItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.snippet) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.owner) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.createDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.modifyDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.description) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.browse.viewmodels.BrowseItemDetailViewModel ViewModel, int fieldId) {
        // Single properties of the model, such as owner or canOpenMap, are not tracked here, so
        // their views refresh only when the model is replaced or reports BR._all.
        if (fieldId == BR._all) {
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
        // Swapping under the lock means changes that arrive during the pass set fresh bits and
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelOwner = null;
        int viewModelBrowseItemOwnerStringEmptyViewModelGoneViewModelVisible = 0;
        boolean viewModelCanOpenMap = false;
        int viewModelBrowseItemDescriptionStringEmptyViewModelGoneViewModelVisible = 0;
        java.lang.String viewModelOpenMapTitle = null;
        // The local copy keeps the pass consistent if setViewModel runs at the same time.
        com.esri.apps.browse.viewmodels.BrowseItemDetailViewModel viewModel = mViewModel;
        java.lang.String viewModelCreated = null;
        int viewModelBrowseItemSnippetStringEmptyViewModelGoneViewModelVisible = 0;
        int viewModelBrowseItemCreateDateAnyNonNullViewModelVisibleViewModelGone = 0;
        com.esri.apps.mvvmcomponents.ToolbarViewModel viewModelToolbar = null;
        int viewModelBrowseItemCreateDateAnyNonNullViewModelVisibleViewModelGone1 = 0;
        java.lang.String viewModelBrowseItemSnippet = null;
        com.esri.apps.browse.models.data.BrowseItem viewModelBrowseItem = null;
        java.lang.String viewModelBrowseItemDescription = null;
        java.lang.String viewModelBrowseItemOwner = null;
        java.lang.String viewModelModified = null;

        // 0x1ff covers all nine bits, so any pending change enters the read phase.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x105 means a toolbar, model or first-pass change; slot 0 is re-pointed at the
            // toolbar just read, and a null model gives a null toolbar.
            if ((dirtyFlags & 0x105L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.toolbar
                        viewModelToolbar = viewModel.getToolbar();
                    }
                    updateRegistration(0, viewModelToolbar);
            }
            // 0x104 means these five values come straight from the model and are re-read only when
            // it is replaced, reports BR._all or on the first pass.
            if ((dirtyFlags & 0x104L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.owner
                        viewModelOwner = viewModel.getOwner();
                        // read viewModel.canOpenMap
                        viewModelCanOpenMap = viewModel.getCanOpenMap();
                        // read viewModel.openMapTitle
                        viewModelOpenMapTitle = viewModel.getOpenMapTitle();
                        // read viewModel.created
                        viewModelCreated = viewModel.getCreated();
                        // read viewModel.modified
                        viewModelModified = viewModel.getModified();
                    }
            }
            // 0x1fe is every bit except the toolbar bit, so any item-related change re-reads the
            // browseItem and re-points slot 1 at it.
            if ((dirtyFlags & 0x1feL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.browseItem
                        viewModelBrowseItem = viewModel.getBrowseItem();
                    }
                    updateRegistration(1, viewModelBrowseItem);


                // For example, an owner change sets 0x10; 0x10 & 0x116 is nonzero, so owner
                // visibility is recomputed, while 0x10 & 0x10e is zero, so the summary is left
                // alone.
                if ((dirtyFlags & 0x116L) != 0) {

                        if (viewModelBrowseItem != null) {
                            // read viewModel.browseItem.owner
                            viewModelBrowseItemOwner = viewModelBrowseItem.getOwner();
                        }

                        // read StringEmpty(viewModel.browseItem.owner)
                        viewModelBrowseItemOwnerStringEmptyViewModelGoneViewModelVisible = com.esri.apps.mvvmcomponents.BindingConverters.stringNotEmptyToVisibility(viewModelBrowseItemOwner);
                }
                if ((dirtyFlags & 0x10eL) != 0) {

                        if (viewModelBrowseItem != null) {
                            // read viewModel.browseItem.snippet
                            viewModelBrowseItemSnippet = viewModelBrowseItem.getSnippet();
                        }

                        // read StringEmpty(viewModel.browseItem.snippet)
                        viewModelBrowseItemSnippetStringEmptyViewModelGoneViewModelVisible = com.esri.apps.mvvmcomponents.BindingConverters.stringNotEmptyToVisibility(viewModelBrowseItemSnippet);
                }
                // Description visibility and the web view content share mask 0x186, which is built
                // from bit 0x80 plus the item, model and first-pass bits.
                if ((dirtyFlags & 0x186L) != 0) {

                        if (viewModelBrowseItem != null) {
                            // read viewModel.browseItem.description
                            viewModelBrowseItemDescription = viewModelBrowseItem.getDescription();
                        }

                        // read StringEmpty(viewModel.browseItem.description)
                        viewModelBrowseItemDescriptionStringEmptyViewModelGoneViewModelVisible = com.esri.apps.mvvmcomponents.BindingConverters.stringNotEmptyToVisibility(viewModelBrowseItemDescription);
                }
                // Modified-row visibility depends only on whether modifyDate is non-null, and a
                // null item counts as null.
                if ((dirtyFlags & 0x146L) != 0) {

                        // read IsNotNull(viewModel.browseItem.modifyDate)
                        viewModelBrowseItemCreateDateAnyNonNullViewModelVisibleViewModelGone1 = com.esri.apps.mvvmcomponents.BindingConverters.isNotNullToVisibility(viewModelBrowseItem != null ? viewModelBrowseItem.getModifyDate() : null);
                }
                // Created-row visibility works the same way but uses createDate and bit 0x20.
                if ((dirtyFlags & 0x126L) != 0) {

                        // read IsNotNull(viewModel.browseItem.createDate)
                        viewModelBrowseItemCreateDateAnyNonNullViewModelVisibleViewModelGone = com.esri.apps.mvvmcomponents.BindingConverters.isNotNullToVisibility(viewModelBrowseItem != null ? viewModelBrowseItem.getCreateDate() : null);
                }
            }
        }
        // Each write below uses the same mask as the read that produced its value, so a view is
        // set only after that value was computed in this pass.
        if ((dirtyFlags & 0x186L) != 0) {

            this.eafDescriptionTitleTextView.setVisibility(viewModelBrowseItemDescriptionStringEmptyViewModelGoneViewModelVisible);
            com.esri.apps.mvvmcomponents.databinding.WebViewBindingAdaptersKt.bindData(this.eafDescriptionTitleWebView, viewModelBrowseItemDescription);
        }
        if ((dirtyFlags & 0x126L) != 0) {

            this.eafGeneralInfoCreatedTitleTextView.setVisibility(viewModelBrowseItemCreateDateAnyNonNullViewModelVisibleViewModelGone);
            this.eafGeneralInfoCreatedValueTextView.setVisibility(viewModelBrowseItemCreateDateAnyNonNullViewModelVisibleViewModelGone);
        }
        // Owner, created and modified text comes from the model's own getters, not from
        // browseItem, so it follows 0x104, while the matching row visibility follows the
        // browseItem bits.
        if ((dirtyFlags & 0x104L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eafGeneralInfoCreatedValueTextView, viewModelCreated);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eafGeneralInfoModifiedValueTextView, viewModelModified);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eafGeneralInfoOwnerValueTextView, viewModelOwner);
            // The divider and the open button both show or hide with canOpenMap, which stays false
            // when there is no model.
            this.eafOpenMapDivider.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelCanOpenMap));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.openButton, viewModelOpenMapTitle);
            this.openButton.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelCanOpenMap));
        }
        if ((dirtyFlags & 0x146L) != 0) {

            this.eafGeneralInfoModifiedTitleTextView.setVisibility(viewModelBrowseItemCreateDateAnyNonNullViewModelVisibleViewModelGone1);
            this.eafGeneralInfoModifiedValueTextView.setVisibility(viewModelBrowseItemCreateDateAnyNonNullViewModelVisibleViewModelGone1);
        }
        if ((dirtyFlags & 0x116L) != 0) {

            this.eafGeneralInfoOwnerTitleTextView.setVisibility(viewModelBrowseItemOwnerStringEmptyViewModelGoneViewModelVisible);
            this.eafGeneralInfoOwnerValueTextView.setVisibility(viewModelBrowseItemOwnerStringEmptyViewModelGoneViewModelVisible);
        }
        // Listeners and the scroll-driven elevation do not depend on the model, so they are set
        // once, on the 0x100 pass.
        if ((dirtyFlags & 0x100L) != 0) {

            this.eafGeneralInfoOwnerValueTextView.setOnClickListener(mCallback2);
            // The elevation comes from the dimension resource eaf_toolbar_elevation, read through
            // the toolbar container's resources.
            com.esri.apps.mvvmcomponents.databinding.BindingAdapters.bindElevationToScrollViewScrollPosition(this.mboundView1, this.scrollView, this.mboundView1.getResources().getDimension(R.dimen.eaf_toolbar_elevation), eafDivider);
            this.openButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x10eL) != 0) {

            this.eafSummaryTitleTextView.setVisibility(viewModelBrowseItemSnippetStringEmptyViewModelGoneViewModelVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eafSummaryValueTextView, viewModelBrowseItemSnippet);
            this.eafSummaryValueTextView.setVisibility(viewModelBrowseItemSnippetStringEmptyViewModelGoneViewModelVisible);
        }
        // The toolbar container is rebuilt whenever the toolbar object is replaced, reports
        // BR._all or the model changes.
        if ((dirtyFlags & 0x105L) != 0) {

            // The last argument is passed as a null Boolean.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView1, viewModelToolbar, (java.lang.Boolean) null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.esri.apps.browse.viewmodels.BrowseItemDetailViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The model is read once into a local, and a click that arrives while no model is set is
        // ignored.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.onOwnerClicked();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.onOpenMapClicked();
                }
                break;
            }
        }
    }
    // callbacks
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Listener for source id 2, which is placed on the open button.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.toolbar
        flag 1 (0x2L): viewModel.browseItem
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.browseItem.snippet
        flag 4 (0x10L): viewModel.browseItem.owner
        flag 5 (0x20L): viewModel.browseItem.createDate
        flag 6 (0x40L): viewModel.browseItem.modifyDate
        flag 7 (0x80L): viewModel.browseItem.description
        flag 8 (0x100L): null
    flag mapping end*/
}
