/*
 * Keeps the views of an add-offline-map-area screen in step with an AddOfflineMapAreaViewModel,
 * and sends taps back to that model. The model and five nested observables report changes to
 * onFieldChange. That method only sets bits in a shared dirty-flag word under a lock.
 * executeBindings later snapshots and clears that word, reads only the model values whose bits are
 * set, and pushes them into text, visibility, enabled state, bottom-sheet settings and hosted
 * child views. Three click callbacks and a bottom-sheet state listener carry user actions the
 * other way.
 */
package com.esri.apps.mapdatatransferui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.esri.apps.mapdatatransferui.BR;
import com.esri.apps.mapdatatransferui.R;

/**
 * Implements the generated OnClickListener.Listener so that one method, _internalCallbackOnClick,
 * can serve all three click callbacks, told apart by the source id each callback was built with.
 */
public class AddOfflineMapAreaViewModelBindingImpl extends AddOfflineMapAreaViewModelBinding implements com.esri.apps.mapdatatransferui.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings builds no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These are views that have an id but no bound expression. Each id maps to its slot in the
     * 17-entry bindings array, so mapBindings still finds the view and the super constructor can
     * receive it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.level_of_detail_label, 14);
        sViewsWithIds.put(R.id.toolbar_divider, 15);
        sViewsWithIds.put(R.id.bottom_panel_coordinator_layout, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Views without an id are known only by their slot in the bindings array, and the number in
     * each name is that slot. For example, mboundView7 is bindings[7], the button that shows the
     * download label.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView10;
    @NonNull
    private final android.widget.FrameLayout mboundView11;
    @NonNull
    private final com.esri.apps.mapdatatransferui.MapAreaConstrainingView mboundView2;
    @NonNull
    private final android.widget.Button mboundView7;
    /**
     * The three click callbacks are created once in the constructor with source ids 2, 1 and 3.
     * They never change, so a new view model needs no new listeners.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // listeners
    private InverseBindingListener bottomPanelbottomSheetStateAttrChanged = new InverseBindingListener() {
        // Runs when the bottom sheet reports a new state through the listener installed in
        // executeBindings. It copies the view's state into the bottom panel view model, the
        // reverse of the requestedState binding.
        @Override
        public void onChange() {
            int bottomSheetState = com.esri.apps.mvvmcomponents.bottomsheet.BindingAdaptersKt.getBottomSheetState(bottomPanel);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.esri.apps.mapdatatransferui.AddOfflineMapAreaViewModel viewModel = mViewModel;
            // viewModel.getBottomPanel()
            com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel viewModelBottomPanel = null;
            // viewModel.getBottomPanel() != null
            boolean viewModelBottomPanelJavaLangObjectNull = false;

            // mViewModel is copied to a local first, so a concurrent setViewModel cannot swap it
            // between the null check and the call. If the model or its bottom panel is null, the
            // state is simply dropped.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelBottomPanel = viewModel.getBottomPanel();

                viewModelBottomPanelJavaLangObjectNull = (viewModelBottomPanel) != (null);
                if (viewModelBottomPanelJavaLangObjectNull) {




                    // If this setter notifies BR.requestedState, onChangeViewModelBottomPanel sets
                    // bit 0x80. The next pass then applies the value to the sheet again through
                    // bindBottomSheetState.
                    viewModelBottomPanel.setRequestedState(bottomSheetState);
                }
            }
        }
    };
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 17-slot array, indices 0 to 16, from the layout's bound
     * views and from sViewsWithIds. The dirty word starts as -1L (every bit set) and stays that
     * way only until the private constructor calls invalidateAll.
     */
    public AddOfflineMapAreaViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private AddOfflineMapAreaViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, matching registration ids 0 to 5 used by
        // updateRegistration and onFieldChange. The cast slots hand the named views to the base
        // class fields.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[4]
            , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[8]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[16]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[15]
            );
        // Once each view is captured, its layout tag is cleared.
        this.areaNameTitle.setTag(null);
        this.authenticationSplashScreenIndeterminateProgressBar.setTag(null);
        this.bottomPanel.setTag(null);
        this.gpsFab.setTag(null);
        this.header.setTag(null);
        this.levelOfDetailTitle.setTag(null);
        this.levelOfDetailViewgroup.setTag(null);
        this.mapView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.FrameLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.FrameLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (com.esri.apps.mapdatatransferui.MapAreaConstrainingView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.nameLodPanel.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // listeners
        mCallback2 = new com.esri.apps.mapdatatransferui.generated.callback.OnClickListener(this, 2);
        // The ids 1, 2 and 3 must match the case labels in _internalCallbackOnClick, or a click
        // reaches no model method.
        mCallback1 = new com.esri.apps.mapdatatransferui.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.esri.apps.mapdatatransferui.generated.callback.OnClickListener(this, 3);
        // Marks everything dirty and requests the first rebind. This first pass is also what
        // installs the listeners that only run when bit 0x20000 is set.
        invalidateAll();
    }

    /**
     * Assigns 0x20000 rather than OR-ing it in. Every mask tested in executeBindings contains that
     * bit, so the next pass re-reads and reapplies every value whatever other bits were pending.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set. That holds from a change or invalidation until the next
     * executeBindings clears the word.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is handled. Any other id returns false and changes nothing, so a generic
     * caller can tell the variable does not belong to this layout. A value of the wrong type for
     * viewModel fails in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mapdatatransferui.AddOfflineMapAreaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.mapdatatransferui.AddOfflineMapAreaViewModel ViewModel) {
        // The new model is registered in slot 5 before the field is stored, replacing whatever
        // slot 5 held, so its later property notifications reach onFieldChange case 5. Passing
        // null leaves the slot empty.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every mask in executeBindings, so switching models refreshes every
            // bound view.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding, then schedules a pass that will consume the 0x20
        // bit.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when the observable in slot localFieldId reports a change, with fieldId naming the
     * property. Slots are 0 map view model, 1 bottom panel, 2 bottom panel content, 3 toolbar, 4
     * subtitle and 5 the view model. A true result requests a rebind; an unknown slot or property
     * returns false and schedules nothing.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMapViewModel((com.esri.apps.mapping.MapViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelBottomPanel((com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelBottomPanelContent((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 3 :
                return onChangeViewModelToolbarViewModel((com.esri.apps.mvvmcomponents.ToolbarViewModel) object, fieldId);
            case 4 :
                return onChangeViewModelSubtitleViewModel((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 5 :
                return onChangeViewModel((com.esri.apps.mapdatatransferui.AddOfflineMapAreaViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * For the nested view models only a whole-object change (BR._all) counts. Any specific
     * property id returns false, because the layout hands the object itself to createView rather
     * than binding its properties.
     */
    private boolean onChangeViewModelMapViewModel(com.esri.apps.mapping.MapViewModel ViewModelMapViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each bottom-panel property has its own bit, and content shares 0x4 with slot 2's BR._all.
     * For example, BR.hideable sets 0x40. Only masks 0x200e6 and 0x20062 contain 0x40, so the pass
     * re-reads the panel and re-applies nothing but bindBottomSheetHideable.
     */
    private boolean onChangeViewModelBottomPanel(com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel ViewModelBottomPanel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.hideable) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.requestedState) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.content) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Any change inside the hosted content object sets 0x4, the same bit as BR.content, so the
     * content view is rebuilt by createView.
     */
    private boolean onChangeViewModelBottomPanelContent(com.esri.apps.mvvm.ViewModel ViewModelBottomPanelContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarViewModel(com.esri.apps.mvvmcomponents.ToolbarViewModel ViewModelToolbarViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitleViewModel(com.esri.apps.mvvm.ViewModel ViewModelSubtitleViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each property gets its own bit. Properties that return nested observables (mapViewModel,
     * bottomPanel, toolbarViewModel, subtitleViewModel) reuse the bit of that slot's BR._all,
     * since in both cases the nested object must be read again and registered again. BR._all
     * itself sets 0x20, which refreshes everything.
     */
    private boolean onChangeViewModel(com.esri.apps.mapdatatransferui.AddOfflineMapAreaViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.mapViewModel) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.maxDownloadableRect) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.areaName) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.showLevelOfDetail) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.levelOfDetailLabel) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.canDownload) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.downloadLabel) {
            synchronized (this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.loading) {
            synchronized (this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.toolbarViewModel) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.subtitleViewModel) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.gpsEnabled) {
            synchronized (this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.gpsVisible) {
            synchronized (this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.bottomPanel) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the dirty word under the lock, so changes arriving during binding set
     * fresh bits and schedule another pass instead of being lost. Values are read first for the
     * matching masks, then applied to views. With a null viewModel every read is skipped, and the
     * defaults (null, false, 0) are applied.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.getBottomPanel().getContent()
        com.esri.apps.mvvm.ViewModel viewModelBottomPanelContent = null;
        // viewModel.getMapViewModel()
        com.esri.apps.mapping.MapViewModel viewModelMapViewModel = null;
        // viewModel.isGpsEnabled()
        boolean viewModelIsGpsEnabled = false;
        // viewModel.getToolbarViewModel()
        com.esri.apps.mvvmcomponents.ToolbarViewModel viewModelToolbarViewModel = null;
        // viewModel.getOnDetailPanelHeightChanged()
        kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> viewModelOnDetailPanelHeightChanged = null;
        // viewModel.getBottomPanel()
        com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel viewModelBottomPanel = null;
        // viewModel.getSubtitleViewModel()
        com.esri.apps.mvvm.ViewModel viewModelSubtitleViewModel = null;
        // viewModel.getDownloadLabel()
        java.lang.String viewModelDownloadLabel = null;
        // viewModelIsGpsEnabled ? @drawable/gps_off_white_24dp : @drawable/gps_not_fixed_white_24dp
        android.graphics.drawable.Drawable viewModelIsGpsEnabledGpsFabDrawable = null;
        // viewModel.isGpsVisible()
        boolean viewModelIsGpsVisible = false;
        // viewModel
        com.esri.apps.mapdatatransferui.AddOfflineMapAreaViewModel viewModel = mViewModel;
        // viewModelIsGpsEnabled ? @color/black_87 : @color/black_38
        int viewModelIsGpsEnabledGpsFabColor = 0;
        // viewModel.getAreaName()
        java.lang.String viewModelAreaName = null;
        // viewModel.isCanDownload()
        boolean viewModelIsCanDownload = false;
        // viewModel.isShowLevelOfDetail()
        boolean viewModelIsShowLevelOfDetail = false;
        // viewModel.getOnToolbarHeightChanged()
        kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> viewModelOnToolbarHeightChanged = null;
        // viewModel.getLevelOfDetailLabel()
        java.lang.String viewModelLevelOfDetailLabel = null;
        // viewModelIsCanDownload ? @color/primary_action_button_text_color : @color/primary_action_button_text_color_disabled
        int viewModelIsCanDownloadMboundView7TextColor = 0;
        // viewModel.isLoading()
        boolean viewModelIsLoading = false;
        // viewModel.getMaxDownloadableRect()
        android.graphics.Rect viewModelMaxDownloadableRect = null;
        // viewModel.getBottomPanel().isHideable()
        boolean viewModelIsHideable = false;
        // viewModel.getBottomPanel().getRequestedState()
        int viewModelRequestedState = 0;

        // 0x3ffff covers bits 0x1 through 0x20000, which are all the flags that onFieldChange,
        // setViewModel and invalidateAll can set.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            // Each mask is 0x20000 (full invalidation), 0x20 (model replaced) and the bits of the
            // value it reads. For example, 0x20021 adds 0x1 for a slot-0 change or
            // BR.mapViewModel.
            if ((dirtyFlags & 0x20021L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getMapViewModel()
                        viewModelMapViewModel = viewModel.getMapViewModel();
                    }
                    // Registers slot 0 even when the value is null, so a map view model that is no
                    // longer reachable stops feeding onFieldChange.
                    updateRegistration(0, viewModelMapViewModel);
            }
            if ((dirtyFlags & 0x20020L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getOnToolbarHeightChanged()
                        viewModelOnToolbarHeightChanged = viewModel.getOnToolbarHeightChanged();
                        // read viewModel.getOnDetailPanelHeightChanged()
                        viewModelOnDetailPanelHeightChanged = viewModel.getOnDetailPanelHeightChanged();
                    }
            }
            if ((dirtyFlags & 0x20120L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getMaxDownloadableRect()
                        viewModelMaxDownloadableRect = viewModel.getMaxDownloadableRect();
                    }
            }
            // 0x30020 adds 0x10000 from BR.gpsVisible to the usual 0x20 and 0x20000.
            if ((dirtyFlags & 0x30020L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isGpsVisible()
                        viewModelIsGpsVisible = viewModel.isGpsVisible();
                    }
            }
            // 0x200e6 joins every bit that needs the bottom panel: 0x2 panel, 0x4 content, 0x40
            // hideable and 0x80 requestedState. The panel is read once here and shared by the
            // three inner blocks.
            if ((dirtyFlags & 0x200e6L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.getBottomPanel()
                        viewModelBottomPanel = viewModel.getBottomPanel();
                    }
                    // Slot 1 follows whichever panel the model returns now, so a replaced panel's
                    // notifications no longer arrive.
                    updateRegistration(1, viewModelBottomPanel);


                // If the panel is null, content stays null and slot 2 is registered with null.
                if ((dirtyFlags & 0x20026L) != 0) {

                        if (viewModelBottomPanel != null) {
                            // read viewModel.getBottomPanel().getContent()
                            viewModelBottomPanelContent = viewModelBottomPanel.getContent();
                        }
                        updateRegistration(2, viewModelBottomPanelContent);
                }
                // When the panel or model is null, requestedState falls back to 0, and that 0 is
                // what bindBottomSheetState receives.
                if ((dirtyFlags & 0x200a2L) != 0) {

                        if (viewModelBottomPanel != null) {
                            // read viewModel.getBottomPanel().getRequestedState()
                            viewModelRequestedState = viewModelBottomPanel.getRequestedState();
                        }
                }
                if ((dirtyFlags & 0x20062L) != 0) {

                        if (viewModelBottomPanel != null) {
                            // read viewModel.getBottomPanel().isHideable()
                            viewModelIsHideable = viewModelBottomPanel.isHideable();
                        }
                }
            }
            if ((dirtyFlags & 0x20220L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getAreaName()
                        viewModelAreaName = viewModel.getAreaName();
                    }
            }
            // Slot 3 is re-registered with the current toolbar view model, or null, each time this
            // block runs.
            if ((dirtyFlags & 0x20028L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getToolbarViewModel()
                        viewModelToolbarViewModel = viewModel.getToolbarViewModel();
                    }
                    updateRegistration(3, viewModelToolbarViewModel);
            }
            // The GPS enabled flag chooses both the icon and its tint, resolved against gpsFab.
            // True gives gps_off_white_24dp tinted black_87; false gives gps_not_fixed_white_24dp
            // tinted black_38.
            if ((dirtyFlags & 0x28020L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isGpsEnabled()
                        viewModelIsGpsEnabled = viewModel.isGpsEnabled();
                    }
                if((dirtyFlags & 0x28020L) != 0) {
                    if(viewModelIsGpsEnabled) {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                    }
                }
                    // read viewModelIsGpsEnabled ? @color/black_87 : @color/black_38
                    viewModelIsGpsEnabledGpsFabColor = ((viewModelIsGpsEnabled) ? (getColorFromResource(gpsFab, R.color.black_87)) : (getColorFromResource(gpsFab, R.color.black_38)));
                    // read viewModelIsGpsEnabled ? @drawable/gps_off_white_24dp : @drawable/gps_not_fixed_white_24dp
                    viewModelIsGpsEnabledGpsFabDrawable = ((viewModelIsGpsEnabled) ? (getDrawableFromResource(gpsFab, R.drawable.gps_off_white_24dp)) : (getDrawableFromResource(gpsFab, R.drawable.gps_not_fixed_white_24dp)));
            }
            if ((dirtyFlags & 0x20420L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isShowLevelOfDetail()
                        viewModelIsShowLevelOfDetail = viewModel.isShowLevelOfDetail();
                    }
            }
            if ((dirtyFlags & 0x22020L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getDownloadLabel()
                        viewModelDownloadLabel = viewModel.getDownloadLabel();
                    }
            }
            // 0x24020 adds 0x4000 from BR.loading; the value drives the progress bar's visibility.
            if ((dirtyFlags & 0x24020L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isLoading()
                        viewModelIsLoading = viewModel.isLoading();
                    }
            }
            if ((dirtyFlags & 0x20030L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getSubtitleViewModel()
                        viewModelSubtitleViewModel = viewModel.getSubtitleViewModel();
                    }
                    // Slot 4 tracks the current subtitle view model in the same way slot 3 tracks
                    // the toolbar.
                    updateRegistration(4, viewModelSubtitleViewModel);
            }
            if ((dirtyFlags & 0x20820L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getLevelOfDetailLabel()
                        viewModelLevelOfDetailLabel = viewModel.getLevelOfDetailLabel();
                    }
            }
            // canDownload chooses the button text color, resolved from mboundView7's resources.
            // True gives primary_action_button_text_color; false gives
            // primary_action_button_text_color_disabled.
            if ((dirtyFlags & 0x21020L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isCanDownload()
                        viewModelIsCanDownload = viewModel.isCanDownload();
                    }
                if((dirtyFlags & 0x21020L) != 0) {
                    if(viewModelIsCanDownload) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                    // read viewModelIsCanDownload ? @color/primary_action_button_text_color : @color/primary_action_button_text_color_disabled
                    viewModelIsCanDownloadMboundView7TextColor = ((viewModelIsCanDownload) ? (getColorFromResource(mboundView7, R.color.primary_action_button_text_color)) : (getColorFromResource(mboundView7, R.color.primary_action_button_text_color_disabled)));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20220L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.areaNameTitle, viewModelAreaName);
        }
        // From here each view is updated only when its own mask matched, using the locals read
        // above.
        if ((dirtyFlags & 0x24020L) != 0) {
            // api target 1

            this.authenticationSplashScreenIndeterminateProgressBar.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelIsLoading));
        }
        // Hideable and requested state are applied separately, so a change to one leaves the other
        // untouched.
        if ((dirtyFlags & 0x20062L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.bottomsheet.BindingAdaptersKt.bindBottomSheetHideable(this.bottomPanel, viewModelIsHideable);
        }
        if ((dirtyFlags & 0x200a2L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.bottomsheet.BindingAdaptersKt.bindBottomSheetState(this.bottomPanel, viewModelRequestedState);
        }
        // Runs only on full invalidation, not on setViewModel. The listeners and peek height do
        // not depend on the model, and callbacks read mViewModel at click time.
        if ((dirtyFlags & 0x20000L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.bottomsheet.BindingAdaptersKt.setLayoutChangeListener(this.bottomPanel, bottomPanelbottomSheetStateAttrChanged);
            // Passes mapView and the factor 0.5F to bindBottomSheetPeekHeight.
            com.esri.apps.mvvmcomponents.bottomsheet.BindingAdaptersKt.bindBottomSheetPeekHeight(this.bottomPanel, this.mapView, 0.5F);
            this.gpsFab.setOnClickListener(mCallback3);
            this.levelOfDetailTitle.setOnClickListener(mCallback1);
            this.mboundView7.setOnClickListener(mCallback2);
        }
        // Rebuilds the hosted content view inside the bottom panel from the current content
        // object, passing null as the third argument.
        if ((dirtyFlags & 0x20026L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.bottomPanel, viewModelBottomPanelContent, (java.lang.Boolean) (null));
        }
        if ((dirtyFlags & 0x28020L) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.gpsFab, viewModelIsGpsEnabledGpsFabDrawable);
            // setImageTintList exists only from API 21. On older builds the icon still changes but
            // the tint color is not applied.
            if(getBuildSdkInt() >= 21) {

                this.gpsFab.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelIsGpsEnabledGpsFabColor));
            }
        }
        // Visibility is converted from the boolean by the shared BindingConverters helper.
        if ((dirtyFlags & 0x30020L) != 0) {
            // api target 1

            this.gpsFab.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelIsGpsVisible));
        }
        // The two height callbacks have no property id of their own. They are re-applied only when
        // the model is replaced or everything is invalidated.
        if ((dirtyFlags & 0x20020L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.bindOnLayoutHeightChange(this.header, viewModelOnToolbarHeightChanged);
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.bindOnLayoutHeightChange(this.nameLodPanel, viewModelOnDetailPanelHeightChanged);
        }
        if ((dirtyFlags & 0x20820L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.levelOfDetailTitle, viewModelLevelOfDetailLabel);
        }
        if ((dirtyFlags & 0x20420L) != 0) {
            // api target 1

            this.levelOfDetailViewgroup.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelIsShowLevelOfDetail));
        }
        // mapView, mboundView10 and mboundView11 each host a child view that createView builds
        // from a nested view model: the map, the toolbar and the subtitle.
        if ((dirtyFlags & 0x20021L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mapView, viewModelMapViewModel, (java.lang.Boolean) (null));
        }
        if ((dirtyFlags & 0x20028L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView10, viewModelToolbarViewModel, (java.lang.Boolean) (null));
        }
        if ((dirtyFlags & 0x20030L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView11, viewModelSubtitleViewModel, (java.lang.Boolean) (null));
        }
        // Hands the maximum downloadable rectangle to the MapAreaConstrainingView in slot 2.
        if ((dirtyFlags & 0x20120L) != 0) {
            // api target 1

            com.esri.apps.mapdatatransferui.BindingAdaptersKt.bindConstrainingExtent(this.mboundView2, viewModelMaxDownloadableRect);
        }
        // Enabled state and text color come from the same canDownload read, so the button never
        // shows one without the other.
        if ((dirtyFlags & 0x21020L) != 0) {
            // api target 1

            this.mboundView7.setEnabled(viewModelIsCanDownload);
            this.mboundView7.setTextColor(viewModelIsCanDownloadMboundView7TextColor);
        }
        // With a null model the button text is set from a null label.
        if ((dirtyFlags & 0x22020L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelDownloadLabel);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.esri.apps.mapdatatransferui.AddOfflineMapAreaViewModel viewModel = mViewModel;



        // Dispatches by the id given to each callback: 3 is gpsFab, 1 is levelOfDetailTitle and 2
        // is mboundView7. The model is read at click time, and a click with no model is ignored.
        switch(sourceId) {
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onGpsClicked();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onLevelOfDetailClicked();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onDownloadClicked();
                }
                break;
            }
        }
    }
}
