/*
 * Adapts one BrowseItem for a data-bound list row: title, subtitle, modify date, file size, group
 * flag and download or sync progress. While activated it listens to the item and turns item
 * property ids into notifications for its own bindable properties, and it rebuilds the progress
 * model when download or sync state changes. Clicks, selection and popup menu requests go to a
 * UserInteractionListener with the current item. setBrowseItem swaps the item while keeping the
 * current listening state.
 */
package com.esri.apps.browse.viewmodels;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.esri.apps.androidcore.resources.ResourceProvider;
import com.esri.apps.browse.BR;
import com.esri.apps.browse.DownloadConfig;
import com.esri.apps.browse.DownloadInfo;
import com.esri.apps.browse.R;
import com.esri.apps.browse.SyncInfo;
import com.esri.apps.browse.SyncState;
import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.browse.models.data.PortalGroupPayload;
import com.esri.apps.browse.models.service.datasource.BrowseDataSource;
import com.esri.apps.commoncomponents.ActivateListener;
import com.esri.apps.legacy.utils.FileUtils;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;
import com.esri.apps.mvvmcomponents.MenuItemsProvider;
import com.esri.apps.mvvmcomponents.ProgressInfoViewModel;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class BrowseItemViewModel extends ViewModel implements ActivateListener {

    private UserInteractionListener mUserInteractionListener;

    private ResourceProvider mResourceProvider;

    private SubtitlesProvider mSubtitlesProvider;

    /**
     * Asks the listener for fresh menu items on each request, using whatever item is current at
     * that moment.
     */
    private MenuItemsProvider mMenuItemProvider = new MenuItemsProvider() {
        @Override
        public List<MenuItemViewModel> getMenuItems() {
            return mUserInteractionListener.onClickPopupMenu(BrowseItemViewModel.this.mBrowseItem);
        }
    };

    private ProgressInfoViewModel mProgressInfoViewModel;

    private BrowseItem mBrowseItem;

    private BrowseDataSource mBrowseDataSource;

    private Observable.OnPropertyChangedCallback mBrowseItemOnPropertyChangedCallback;

    /**
     * Lets unsubscribing run safely more than once and tells setBrowseItem whether the new item
     * must be listened to.
     */
    private Boolean mSubscribedToBrowseItem = false;

    public BrowseItemViewModel(
            @NonNull BrowseItem browseItem,
            @NonNull BrowseDataSource browseDataSource,
            @NonNull UserInteractionListener userInteractionListener,
            @NonNull SubtitlesProvider subtitlesProvider,
            @NonNull ResourceProvider resourceProvider) {
        super(R.layout.eaf_browse_item_view_model);
        mBrowseItem = browseItem;
        mBrowseDataSource = browseDataSource;
        mSubtitlesProvider = subtitlesProvider;
        mResourceProvider = resourceProvider;
        updateProgressInfoViewModel(mBrowseItem.getDownloadInfo(), mBrowseItem.getSyncInfo());
        mUserInteractionListener = userInteractionListener;
        mBrowseItemOnPropertyChangedCallback = createBrowseItemPropertyChangeCallback();
    }

    @Override
    public void onActivated() {
        subscribeToBrowseItem();
        // The item's download may have ended while this view model was not listening to it.
        mBrowseItemOnPropertyChangedCallback.onPropertyChanged(mBrowseItem, BR.downloadInfo);
    }

    private void subscribeToBrowseItem() {
        mBrowseItem.addOnPropertyChangedCallback(mBrowseItemOnPropertyChangedCallback);
        mSubscribedToBrowseItem = true;
    }

    @Override
    public void onDeactivated() {
        unsubscribeFromBrowseItem();
    }

    /**
     * Returns true only if a callback was actually removed; otherwise does nothing and returns
     * false.
     */
    private Boolean unsubscribeFromBrowseItem() {
        if(!mSubscribedToBrowseItem) {
            return false;
        }

        mBrowseItem.removeOnPropertyChangedCallback(mBrowseItemOnPropertyChangedCallback);
        mSubscribedToBrowseItem = false;
        return true;
    }

    @Bindable
    public BrowseItem getBrowseItem() {
        return mBrowseItem;
    }

    public void setBrowseItem(BrowseItem browseItem) {
        // The old item is detached before being replaced, and the new one is attached only if the
        // old one was, so an inactive view model stays detached.
        Boolean subscribedToBrowseItem = unsubscribeFromBrowseItem();
        mBrowseItem = browseItem;
        notifyPropertyChanged(BR.browseItem);
        if(subscribedToBrowseItem) {
            subscribeToBrowseItem();
        }
        // Every bindable value depends on the item, so the progress model is rebuilt and each
        // property is notified.
        updateProgressInfoViewModel(mBrowseItem.getDownloadInfo(), mBrowseItem.getSyncInfo());
        notifyPropertyChanged(BR.progressInfo);
        notifyPropertyChanged(BR.title);
        notifyPropertyChanged(BR.downloading);
        notifyPropertyChanged(BR.downloadInfo);
        notifyPropertyChanged(BR.downloadable);
        notifyPropertyChanged(BR.fileSize);
        notifyPropertyChanged(BR.group);
        notifyPropertyChanged(BR.modifyDate);
        notifyPropertyChanged(BR.subtitle);
    }

    @Bindable
    public String getTitle() {

        // An item without a loaded payload shows a fixed placeholder string instead of its own
        // title.
        return mBrowseItem.isPayloadLoaded() ?
                mBrowseItem.getTitle() :
                mResourceProvider.getString(R.string.invalid_browse_item);
    }

    @Bindable
    public ViewModel getSubtitle() {
        return mSubtitlesProvider.getSubtitles(mBrowseItem);
    }

    @Bindable
    public boolean isGroup() {
        return mBrowseItem.getPayload() instanceof PortalGroupPayload;
    }

    @Bindable
    public String getModifyDate() {
        Calendar modifyDateCalendar = mBrowseItem.getModifyDate();
        if (modifyDateCalendar != null) {
            // Uses the default date style for the default locale; an item with no modify date
            // gives null.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.DEFAULT);
            return dateFormat.format(modifyDateCalendar.getTime());
        }
        return null;
    }

    @Bindable
    public boolean isDownloading() {
        // Download progress is shown whenever download info exists, whatever its percentage.
        return mBrowseItem.getDownloadInfo() != null;
    }

    @Bindable
    public ProgressInfoViewModel getProgressInfo() {
        return mProgressInfoViewModel;
    }

    @Bindable
    public String getFileSize() {
        // Download config takes priority even when its size is zero. For example, a config with
        // size 0 and an item with 5000 bytes still give 0, so null is returned. The item's own
        // size is used only when there is no config.
        long fileSizeBytes = 0;
        DownloadConfig downloadConfig = mBrowseItem.getDownloadConfig();
        if (downloadConfig != null) {
            fileSizeBytes = downloadConfig.getFileSize();
        } else if (mBrowseItem.getFileSizeBytes() > 0) {
            fileSizeBytes = mBrowseItem.getFileSizeBytes();
        }
        if (fileSizeBytes > 0) {
            return FileUtils.getReadableFileSize(fileSizeBytes);
        }
        return null;
    }

    @Bindable
    public boolean isSelectable() {
        return mBrowseItem.isSelectable();
    }


    public void onClickCancel() {
        mUserInteractionListener.onClickCancel(mBrowseItem);
    }

    public void onClickDownload() {
        mUserInteractionListener.onClickDownload(mBrowseItem, false);
    }

    public MenuItemsProvider getMenuItemProvider() {
        return mMenuItemProvider;
    }

    /**
     * Selecting an item that isn't selectable does nothing.
     */
    public void onSelect() {
        if (isSelectable()) {
            mUserInteractionListener.onSelect(mBrowseItem);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BrowseItemViewModel that = (BrowseItemViewModel) o;

        // Equality uses both the item and the data source, matching the fields hashCode combines.
        if (mBrowseItem != null ? !mBrowseItem.equals(that.mBrowseItem) : that.mBrowseItem != null)
            return false;
        return mBrowseDataSource != null ? mBrowseDataSource.equals(that.mBrowseDataSource) : that.mBrowseDataSource == null;

    }

    @Override
    public int hashCode() {
        int result = mBrowseItem != null ? mBrowseItem.hashCode() : 0;
        result = 31 * result + (mBrowseDataSource != null ? mBrowseDataSource.hashCode() : 0);
        return result;
    }

    /**
     * Download progress takes priority. Sync progress is used only while the sync state is
     * SYNCING. Otherwise the model is set to null, so getProgressInfo returns null. An existing
     * model is reused and only its progress is updated.
     */
    private void updateProgressInfoViewModel(DownloadInfo downloadInfo, SyncInfo syncInfo) {
        int downloadProgress;
        if (downloadInfo != null) {
            downloadProgress = downloadInfo.getProgress();
        } else if (syncInfo != null && syncInfo.getState() == SyncState.SYNCING) {
            downloadProgress = syncInfo.getPercentageComplete();
        } else {
            mProgressInfoViewModel = null;
            return;
        }
        if (mProgressInfoViewModel == null) {
            mProgressInfoViewModel = new ProgressInfoViewModel();
        }
        mProgressInfoViewModel.setDownloadedProgress(downloadProgress);
    }

    private Observable.OnPropertyChangedCallback createBrowseItemPropertyChangeCallback() {
        return new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Download and sync changes both rebuild the progress model. Config and size
                // changes refresh the formatted size. Payload load and title changes refresh the
                // title.
                if (propertyId == BR.downloadInfo) {
                    updateProgressInfoViewModel(mBrowseItem.getDownloadInfo(), mBrowseItem.getSyncInfo());
                    notifyPropertyChanged(BR.downloading);
                    notifyPropertyChanged(BR.downloadInfo);
                    notifyPropertyChanged(BR.downloadable);
                    notifyPropertyChanged(BR.progressInfo);
                } else if (propertyId == BR.downloadConfig || propertyId == BR.fileSizeBytes) {
                    notifyPropertyChanged(BR.fileSize);
                } else if (propertyId == BR.payloadLoaded || propertyId == BR.title) {
                    notifyPropertyChanged(BR.title);
                } else if (propertyId == BR.syncInfo) {
                    updateProgressInfoViewModel(mBrowseItem.getDownloadInfo(), mBrowseItem.getSyncInfo());
                    notifyPropertyChanged(BR.progressInfo);
                }

                // Runs for every property id, including ones not handled above, because the
                // subtitle provider may read any part of the item.
                notifyPropertyChanged(BR.subtitle);
            }
        };
    }
}
