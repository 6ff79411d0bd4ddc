/*
 * Keeps one browse-list row in step with a BrowseItemViewModel and with the BrowseItem, progress
 * info and subtitle objects it exposes. Each observed object is registered in a numbered slot, and
 * its change callback turns property ids into bits of a shared dirty mask. requestRebind later
 * runs executeBindings, which takes and clears that mask under the object lock and rewrites only
 * the views whose inputs changed. Visibility rules combine several properties, so intermediate
 * results are recorded as extra bits in a local copy of the mask. Clicks on the row, the download
 * button and the progress indicator's cancel action go back into the view model by small numeric
 * ids.
 */
package com.esri.apps.browse.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.esri.apps.browse.BR;
import com.esri.apps.browse.R;
import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.browse.viewmodels.BrowseItemViewModel;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.BindingConverters;
import com.esri.apps.mvvmcomponents.MenuItemsProvider;
import com.esri.apps.mvvmcomponents.ProgressInfoViewModel;
import com.esri.apps.mvvmcomponents.databinding.BindingAdapters;
import com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt;
import com.esri.apps.mvvmcomponents.databinding.ImageViewBindingAdaptersKt;

/**
 * Binds the row layout views to a BrowseItemViewModel and acts as the listener for the
 * OnClickListener and Runnable wrappers created in the constructor, which report clicks and
 * cancels back by id.
 */
public class EafBrowseItemViewModelBindingImpl extends EafBrowseItemViewModelBinding implements com.esri.apps.browse.generated.callback.OnClickListener.Listener, com.esri.apps.browse.generated.callback.Runnable.Listener {

    /**
     * Describes the one included layout: the cancelable progress indicator, placed inside the view
     * at index 7 of the bindings array, with its own binding stored at index 11.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expression to their bindings array indexes; here only
     * the subtitle indicator, at 12.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 13 is the size of the bindings array, indexes 0 to 12, and matches the count passed to
        // mapBindings in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(7, 
            new String[] {"eaf_cancelable_progress_indicator"},
            new int[] {11},
            new int[] {R.layout.eaf_cancelable_progress_indicator});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subtitle_indicator, 12);
    }
    // views
    @NonNull
    private final android.view.View mboundView10;
    /**
     * Binding of the included progress indicator; invalidation, pending state, lifecycle owner and
     * execution are all forwarded to it so the two bindings stay in step.
     */
    @Nullable
    private final EafCancelableProgressIndicatorBinding mboundView7;
    /**
     * Cancel action handed to the progress indicator; it runs _internalCallbackRun, which calls
     * onClickCancel.
     */
    @Nullable
    private final java.lang.Runnable mCallback6;
    /**
     * Click listener for the download button, id 2, dispatching to onClickDownload.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Click listener for the whole row, id 1, dispatching to onSelect.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    /**
     * mapBindings walks the inflated root and fills a 13-slot array with the views and the
     * included binding, which the private constructor then unpacks by index.
     */
    public EafBrowseItemViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private EafBrowseItemViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots this binding uses, matching local field ids 0 to
        // 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            );
        // Each bound view has its layout tag cleared once mapBindings has located it.
        this.actions.setTag(null);
        this.browseItem.setTag(null);
        this.download.setTag(null);
        this.downloaded.setTag(null);
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        // Slot 11 holds the included indicator's binding rather than a view; registering it as
        // contained lets it be managed as part of this binding.
        this.mboundView7 = (EafCancelableProgressIndicatorBinding) bindings[11];
        setContainedBinding(this.mboundView7);
        this.menu.setTag(null);
        this.subtitle.setTag(null);
        this.syncIndicator.setTag(null);
        this.thumbnail.setTag(null);
        this.title.setTag(null);
        this.updateAvailableIndicator.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.esri.apps.browse.generated.callback.Runnable(this, 3);
        // The listeners are built once with fixed ids, and executeBindings attaches them only on a
        // full rebind (bit 0x8000), so each view keeps the same listener object for the life of
        // the binding.
        mCallback5 = new com.esri.apps.browse.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.esri.apps.browse.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind, so every view gets its initial state even before a view
        // model is set.
        invalidateAll();
    }

    /**
     * Requests a full rebind: 0x8000 is part of every mask tested in executeBindings, so all views
     * are rewritten. It assigns rather than ORs, which also replaces the all-ones starting value
     * of mDirtyFlags. The included indicator is invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        mboundView7.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any dirty bit is set here or the included indicator still has
     * bindings to run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only the viewModel variable is accepted; any other id returns false and leaves state
     * untouched. A value of the wrong type for viewModel fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.browse.viewmodels.BrowseItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replacing the view model re-registers slot 3 so its property changes reach
     * onChangeViewModel. It then sets bit 0x8, which every value read in executeBindings depends
     * on, and schedules a rebind.
     */
    @Override
    public void setViewModel(@Nullable com.esri.apps.browse.viewmodels.BrowseItemViewModel ViewModel) {
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView7.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change by the slot the object was registered in: 0 progress info, 1 browse item, 2
     * subtitle, 3 the view model. Returning true tells the caller a rebind is needed; unknown
     * slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgressInfo((com.esri.apps.mvvmcomponents.ProgressInfoViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelBrowseItem((com.esri.apps.browse.models.data.BrowseItem) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 3 :
                return onChangeViewModel((com.esri.apps.browse.viewmodels.BrowseItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Any change inside the progress info object arrives as BR._all and maps to bit 0x1, which
     * refreshes the indicator's view model and the menu visibility.
     */
    private boolean onChangeViewModelProgressInfo(com.esri.apps.mvvmcomponents.ProgressInfoViewModel ViewModelProgressInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each BrowseItem property gets its own bit so that only dependent views are rebound. For
     * example, BR.syncing sets 0x80, which lies in the sync indicator mask 0x828a and the
     * downloaded indicator mask 0x81ea but not in the thumbnail mask 0x801a. Unknown property ids
     * return false.
     */
    private boolean onChangeViewModelBrowseItem(com.esri.apps.browse.models.data.BrowseItem ViewModelBrowseItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.thumbnail) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.downloaded) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.updateAvailable) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.syncing) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.syncFailed) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.syncable) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.downloadable) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * The subtitle object reports only whole-object changes, mapped to 0x4, which is used only by
     * the subtitle view.
     */
    private boolean onChangeViewModelSubtitle(com.esri.apps.mvvm.ViewModel ViewModelSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Per-property bits for the view model. Replacing the nested browse item, subtitle or progress
     * info reuses the bit that the nested object's own callback sets, because both cases need the
     * same re-read and re-registration.
     */
    private boolean onChangeViewModel(com.esri.apps.browse.viewmodels.BrowseItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.group) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.browseItem) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.selectable) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.downloading) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.subtitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.progressInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * First, each value whose input bits are dirty is read. Then bits above 0xffff are set on the
     * local mask copy to record which side of a condition was taken, so dependent values are read
     * only when needed. Last, each view is written only if its mask meets the dirty bits.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means a change arriving while binding runs
        // sets fresh bits and is handled by a later pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BrowseItemViewModel viewModel = mViewModel;
        Drawable downloadDrawable = null;
        int titleTextColor = 0;
        float thumbnailWidth = 0;
        float actionsLayoutWidth = 0;
        String menuDescription = null;
        BrowseItem viewModelBrowseItem = null;
        boolean browseItemDownloadable = false;
        boolean browseItemNotDownloadable = false;
        boolean browseItemUpdateAvailable = false;
        boolean browseItemDownloaded = false;
        boolean thumbnailPresent = false;
        boolean browseItemSyncable = false;
        MenuItemsProvider viewModelMenuItemProvider = null;
        String viewModelTitle = null;
        boolean viewModelGroup = false;
        String cancelDescription = null;
        String downloadDescription = null;
        ViewModel viewModelSubtitle = null;
        Bitmap browseItemThumbnail = null;
        ProgressInfoViewModel viewModelProgressInfo = null;

        // 0xffff covers all sixteen input bits; the derived bits above it are only set inside this
        // method.
        if ((dirtyFlags & 0xffffL) != 0) {

            // Selectable chooses both the download icon and the title colour: selectable rows get
            // the first resource of each pair, other rows the second.
            if ((dirtyFlags & 0xa008L) != 0) {
                boolean viewModelSelectable = false;
                if (viewModel != null) {
                    // read viewModel.isSelectable()
                    viewModelSelectable = viewModel.isSelectable();
                }
                if ((dirtyFlags & 0xa008L) != 0) {
                    if (viewModelSelectable) {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x80000000L;
                    }
                    else {
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x40000000L;
                    }
                }
                downloadDrawable = viewModelSelectable
                    ? getDrawableFromResource(this.download, R.drawable.file_download_black_54_24dp)
                    : getDrawableFromResource(this.download, R.drawable.map_item_download_black_38);
                titleTextColor = viewModelSelectable
                    ? getColorFromResource(this.title, R.color.eaf_black_87)
                    : getColorFromResource(this.title, R.color.eaf_black_38);
            }
            // Group rows use the group thumbnail width and the empty action-layout width; other
            // rows use the normal widths. Both widths are applied together further down.
            if ((dirtyFlags & 0x8808L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isGroup()
                    viewModelGroup = viewModel.isGroup();
                }
                if ((dirtyFlags & 0x8808L) != 0) {
                    if (viewModelGroup) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x8000000000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000000000L;
                    }
                }
                thumbnailWidth = viewModelGroup
                    ? this.thumbnail.getResources().getDimension(R.dimen.eaf_browse_item_thumbnail_group_width)
                    : this.thumbnail.getResources().getDimension(R.dimen.eaf_browse_item_thumbnail_width);
                actionsLayoutWidth = viewModelGroup
                    ? this.actions.getResources().getDimension(R.dimen.eaf_browse_item_action_layout_empty_width)
                    : this.actions.getResources().getDimension(R.dimen.eaf_browse_item_action_layout_width);
            }
            // Bit 0x1 is dirty when the progress info object or the view model changes; slot 0 is
            // re-registered to whichever object is current so its later changes reach
            // onChangeViewModelProgressInfo.
            if ((dirtyFlags & 0x8009L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getProgressInfo()
                    viewModelProgressInfo = viewModel.getProgressInfo();
                }
                updateRegistration(0, viewModelProgressInfo);
            }
            // The title feeds the title text and three accessibility descriptions, each string
            // resource formatted with the title as its argument.
            if ((dirtyFlags & 0x9008L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTitle()
                    viewModelTitle = viewModel.getTitle();
                }
                downloadDescription = this.download.getResources().getString(R.string.eaf_download_content_description, viewModelTitle);
                menuDescription = this.menu.getResources().getString(R.string.eaf_more_options_content_description, viewModelTitle);
                cancelDescription = getRoot().getResources().getString(R.string.eaf_download_cancel_content_description, viewModelTitle);
            }
            // The menu item provider is read only on a view-model change or full rebind, since no
            // property id maps to it.
            if ((dirtyFlags & 0x8008L) != 0 && viewModel != null) {
                // read viewModel.getMenuItemProvider()
                viewModelMenuItemProvider = viewModel.getMenuItemProvider();
            }
            // 0xcffb holds every bit that needs the browse item. It is read once and slot 1 is
            // re-registered so its property changes reach onChangeViewModelBrowseItem. With a null
            // view model it stays null, and every flag read from it below falls back to false or
            // null.
            if ((dirtyFlags & 0xcffbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getBrowseItem()
                    viewModelBrowseItem = viewModel.getBrowseItem();
                }
                updateRegistration(1, viewModelBrowseItem);
                if ((dirtyFlags & 0xcc0bL) != 0) {
                    if (viewModelBrowseItem != null) {
                        // read viewModel.getBrowseItem().isDownloadable()
                        browseItemDownloadable = viewModelBrowseItem.isDownloadable();
                    }
                    // Bit 0x8000000 records a downloadable item, the only case in which
                    // isDownloading is read for the download button.
                    if ((dirtyFlags & 0xc40aL) != 0) {
                        if (browseItemDownloadable) {
                            dirtyFlags |= 0x8000000L;
                        }
                        else {
                            dirtyFlags |= 0x4000000L;
                        }
                    }
                    // The negation feeds the menu rule; 0x2000000 records that it is true, so
                    // progress info is checked for the menu further down.
                    if ((dirtyFlags & 0x8c0bL) != 0) {
                        // read !viewModel.getBrowseItem().isDownloadable()
                        browseItemNotDownloadable = !browseItemDownloadable;
                        if ((dirtyFlags & 0x8c0bL) != 0) {
                            if (browseItemNotDownloadable) {
                                dirtyFlags |= 0x2000000L;
                            }
                            else {
                                dirtyFlags |= 0x1000000L;
                            }
                        }
                    }
                }
                // 0x1000000000 records that no update is available, in which case the update
                // indicator falls back to isDownloading.
                if ((dirtyFlags & 0xc04aL) != 0) {
                    // read viewModel.getBrowseItem().isUpdateAvailable()
                    browseItemUpdateAvailable = viewModelBrowseItem != null ? viewModelBrowseItem.isUpdateAvailable() : false;
                    if ((dirtyFlags & 0xc04aL) != 0) {
                        if (browseItemUpdateAvailable) {
                            dirtyFlags |= 0x2000000000L;
                        }
                        else {
                            dirtyFlags |= 0x1000000000L;
                        }
                    }
                }
                // 0x80000 records a downloaded item, which starts the update-available check for
                // the downloaded indicator.
                if ((dirtyFlags & 0x81eaL) != 0) {
                    // read viewModel.getBrowseItem().isDownloaded()
                    browseItemDownloaded = viewModelBrowseItem != null ? viewModelBrowseItem.isDownloaded() : false;
                    if ((dirtyFlags & 0x81eaL) != 0) {
                        if (browseItemDownloaded) {
                            dirtyFlags |= 0x80000L;
                        }
                        else {
                            dirtyFlags |= 0x40000L;
                        }
                    }
                }
                // The thumbnail view is shown only when a bitmap exists, so a row without one
                // hides the image view instead of showing it empty.
                if ((dirtyFlags & 0x801aL) != 0) {
                    // read viewModel.getBrowseItem().getThumbnail()
                    browseItemThumbnail = viewModelBrowseItem != null ? viewModelBrowseItem.getThumbnail() : null;
                    thumbnailPresent = browseItemThumbnail != null;
                }
                // 0x800000000 records a syncable item, the only case in which isSyncing is read
                // for the sync indicator.
                if ((dirtyFlags & 0x828aL) != 0) {
                    // read viewModel.getBrowseItem().isSyncable()
                    browseItemSyncable = viewModelBrowseItem != null ? viewModelBrowseItem.isSyncable() : false;
                    if ((dirtyFlags & 0x828aL) != 0) {
                        if (browseItemSyncable) {
                            dirtyFlags |= 0x800000000L;
                        }
                        else {
                            dirtyFlags |= 0x400000000L;
                        }
                    }
                }
            }
            // Same pattern for the subtitle object in slot 2: read when bit 0x4 or the view model
            // is dirty, then re-registered.
            if ((dirtyFlags & 0x800cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getSubtitle()
                    viewModelSubtitle = viewModel.getSubtitle();
                }
                updateRegistration(2, viewModelSubtitle);
            }
        }
        // menu is shown only for a non-downloadable item without progress info
        boolean notDownloadableWithoutProgress = false;
        // Menu rule, step one: progress info is consulted only for a non-downloadable item, and
        // the flag becomes true when there is none.
        if ((dirtyFlags & 0x2000000L) != 0) {
            // read viewModel.getProgressInfo()
            viewModelProgressInfo = viewModel != null ? viewModel.getProgressInfo() : viewModelProgressInfo;
            updateRegistration(0, viewModelProgressInfo);
            notDownloadableWithoutProgress = viewModelProgressInfo == null;
        }
        boolean downloadedWithoutUpdate = false;
        // Downloaded indicator, step one: for a downloaded item the update flag is read and
        // downloadedWithoutUpdate becomes its negation.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (viewModelBrowseItem != null) {
                // read viewModel.getBrowseItem().isUpdateAvailable()
                browseItemUpdateAvailable = viewModelBrowseItem.isUpdateAvailable();
            }
            if ((dirtyFlags & 0xc04aL) != 0) {
                if (browseItemUpdateAvailable) {
                    dirtyFlags |= 0x2000000000L;
                }
                else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            downloadedWithoutUpdate = !browseItemUpdateAvailable;
        }
        boolean viewModelDownloading = false;
        boolean downloadVisible = false;
        // Download button, step one: isDownloading is read only for a downloadable item, and the
        // button is meant to show while no download runs.
        if ((dirtyFlags & 0x8000000L) != 0) {
            if (viewModel != null) {
                // read viewModel.isDownloading()
                viewModelDownloading = viewModel.isDownloading();
            }
            downloadVisible = !viewModelDownloading;
        }
        boolean browseItemSyncing = false;
        if ((dirtyFlags & 0x800000000L) != 0 && viewModelBrowseItem != null) {
            // read viewModel.getBrowseItem().isSyncing()
            browseItemSyncing = viewModelBrowseItem.isSyncing();
        }
        // Downloaded indicator, step two: forced false unless the item is downloaded. 0x200000000
        // then records a downloaded item with no update pending, which gates the syncing check.
        if ((dirtyFlags & 0x81eaL) != 0) {
            if (!browseItemDownloaded) {
                downloadedWithoutUpdate = false;
            }
            if ((dirtyFlags & 0x81eaL) != 0) {
                if (downloadedWithoutUpdate) {
                    dirtyFlags |= 0x200000000L;
                }
                else {
                    dirtyFlags |= 0x100000000L;
                }
            }
        }
        else {
            downloadedWithoutUpdate = false;
        }
        // Menu rule, step two: forced false unless the item is not downloadable. 0x20000000
        // records both conditions, which gates the group check.
        if ((dirtyFlags & 0x8c0bL) != 0) {
            if (!browseItemNotDownloadable) {
                notDownloadableWithoutProgress = false;
            }
            if ((dirtyFlags & 0x8c0bL) != 0) {
                if (notDownloadableWithoutProgress) {
                    dirtyFlags |= 0x20000000L;
                }
                else {
                    dirtyFlags |= 0x10000000L;
                }
            }
        }
        else {
            notDownloadableWithoutProgress = false;
        }
        // Download button, step two: forced false for a non-downloadable item or when its inputs
        // are clean. Example: downloadable and not downloading gives visible; downloadable and
        // downloading gives hidden.
        if ((dirtyFlags & 0xc40aL) != 0) {
            if (!browseItemDownloadable) {
                downloadVisible = false;
            }
        }
        else {
            downloadVisible = false;
        }
        // The sync indicator shows only while a syncable item is syncing.
        boolean syncIndicatorVisible = (dirtyFlags & 0x828aL) != 0 && browseItemSyncable ? browseItemSyncing : false;
        boolean menuVisible = false;
        // Menu rule, step three: group rows never get the menu. Example: not downloadable, no
        // progress info and not a group gives a visible menu; a group in the same state hides it.
        if ((dirtyFlags & 0x20000000L) != 0) {
            if (viewModel != null) {
                // read viewModel.isGroup()
                viewModelGroup = viewModel.isGroup();
            }
            if ((dirtyFlags & 0x8808L) != 0) {
                if (viewModelGroup) {
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x8000000000L;
                }
                else {
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x4000000000L;
                }
            }
            menuVisible = !viewModelGroup;
        }
        // When no update is available, the update indicator follows isDownloading. The
        // update-available case is forced true further down, so the indicator shows when an update
        // is available or a download runs.
        boolean updateIndicatorVisible = (dirtyFlags & 0x1000000000L) != 0 && viewModel != null
            ? viewModel.isDownloading()
            : viewModelDownloading;
        boolean notSyncing = false;
        // Downloaded indicator, step three: true when the item is downloaded, no update is pending
        // and it is not syncing.
        if ((dirtyFlags & 0x200000000L) != 0
                && (viewModelBrowseItem != null ? !viewModelBrowseItem.isSyncing() : !browseItemSyncing)) {
            notSyncing = true;
        }
        // Clears the menu flag unless all three menu conditions held.
        if ((dirtyFlags & 0x8c0bL) == 0 || !notDownloadableWithoutProgress) {
            menuVisible = false;
        }
        // 0x20000 records the result of step three and gates the sync-failed check.
        if ((dirtyFlags & 0x81eaL) != 0) {
            if (!downloadedWithoutUpdate) {
                notSyncing = false;
            }
            if ((dirtyFlags & 0x81eaL) != 0) {
                if (notSyncing) {
                    dirtyFlags |= 0x20000L;
                }
                else {
                    dirtyFlags |= 0x10000L;
                }
            }
        }
        else {
            notSyncing = false;
        }
        // Kept in a local because the same mask decides both this value and the later write of the
        // update indicator.
        long updateAvailableFlags = dirtyFlags & 0xc04aL;
        if (updateAvailableFlags != 0) {
            if (browseItemUpdateAvailable) {
                updateIndicatorVisible = true;
            }
        }
        else {
            updateIndicatorVisible = false;
        }
        // read !viewModel.getBrowseItem().isSyncFailed()
        boolean downloadedVisible = (dirtyFlags & 0x20000L) != 0
            && (viewModelBrowseItem != null ? !viewModelBrowseItem.isSyncFailed() : true);
        // Downloaded indicator, last step: the icon shows only for a downloaded item with no
        // update pending that is neither syncing nor marked as failed. Example: downloaded, no
        // update, not syncing, syncFailed true gives hidden.
        long downloadedFlags = dirtyFlags & 0x81eaL;
        if (downloadedFlags == 0 || !notSyncing) {
            downloadedVisible = false;
        }

        // Each write below uses the same mask that gated the matching read, so a view is touched
        // only when one of its inputs changed.
        if ((dirtyFlags & 0x8808L) != 0) {
            BindingAdaptersKt.setLayoutWidth(this.actions, actionsLayoutWidth);
            BindingAdaptersKt.setLayoutWidth(this.thumbnail, thumbnailWidth);
        }
        // Listeners and the divider visibility do not depend on the view model, so they are set
        // only on a full rebind.
        if ((dirtyFlags & 0x8000L) != 0) {
            this.browseItem.setOnClickListener(mCallback4);
            this.download.setOnClickListener(mCallback5);
            // The divider view's visibility comes from a boolean resource rather than from the
            // view model.
            this.mboundView10.setVisibility(BindingConverters.convertBooleanToVisibility(this.mboundView10.getResources().getBoolean(R.bool.use_divide_item_decorator)));
            this.mboundView7.setCancelListener(mCallback6);
        }
        if ((dirtyFlags & 0xa008L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.download, downloadDrawable);
            this.title.setTextColor(titleTextColor);
        }
        if ((dirtyFlags & 0xc40aL) != 0) {
            this.download.setVisibility(BindingConverters.convertBooleanToVisibility(downloadVisible));
        }
        // The download and menu descriptions are applied only when the build SDK level is 4 or
        // above; the cancel description on the included indicator and the title text are always
        // written.
        if ((dirtyFlags & 0x9008L) != 0) {
                if (getBuildSdkInt() >= 4) {

                    this.download.setContentDescription(downloadDescription);
                    this.menu.setContentDescription(menuDescription);
                }
            this.mboundView7.setContentDescription(cancelDescription);
            TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
        if (downloadedFlags != 0) {
            this.downloaded.setVisibility(BindingConverters.convertBooleanToVisibility(downloadedVisible));
        }
        // Passes the current progress info, possibly null, to the included indicator.
        if ((dirtyFlags & 0x8009L) != 0) {
                this.mboundView7.setViewModel(viewModelProgressInfo);
        }
        if ((dirtyFlags & 0x8c0bL) != 0) {
                this.menu.setVisibility(BindingConverters.convertBooleanToVisibility(menuVisible));
        }
        // Rebinds the popup menu on the menu button to the current menu item provider.
        if ((dirtyFlags & 0x8008L) != 0) {
            BindingAdapters.bindPopupMenuOnClick(this.menu, viewModelMenuItemProvider);
        }
        // Builds the subtitle content from the subtitle object, passing null for the Boolean
        // argument.
        if ((dirtyFlags & 0x800cL) != 0) {
                BindingAdaptersKt.createView(this.subtitle, viewModelSubtitle, (Boolean) null);
        }
        if ((dirtyFlags & 0x828aL) != 0) {
                this.syncIndicator.setVisibility(BindingConverters.convertBooleanToVisibility(syncIndicatorVisible));
        }
        if ((dirtyFlags & 0x801aL) != 0) {
            ImageViewBindingAdaptersKt.bindImageViewSource(this.thumbnail, browseItemThumbnail);
            this.thumbnail.setVisibility(BindingConverters.convertBooleanToVisibility(thumbnailPresent));
        }
        if (updateAvailableFlags != 0) {
            this.updateAvailableIndicator.setVisibility(BindingConverters.convertBooleanToVisibility(updateIndicatorVisible));
        }
        // Runs the included indicator's own pending bindings last, after its view model and
        // description were updated above.
        executeBindingsOn(mboundView7);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackRun(int callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.esri.apps.browse.viewmodels.BrowseItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // The cancel action is the only Runnable callback, so the id argument is not consulted.
        // mViewModel is copied to a local before the null check so the call uses the object the
        // check saw; with no view model the cancel is ignored.
        if (viewModelJavaLangObjectNull) {
            viewModel.onClickCancel();
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener wrapper in the constructor: 2 is the
        // download button and 1 the row. As with cancel, a click with no view model does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.esri.apps.browse.viewmodels.BrowseItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickDownload();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.esri.apps.browse.viewmodels.BrowseItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSelect();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
