/*
 * Holds the observable data behind one browsable entry: portal metadata, download and sync state,
 * a payload object and thumbnail and file size values. Most setters keep the previous value and
 * pass old, new and the data-binding property id to notifyPropertyChanged, so bound views follow
 * every change. The file size and thumbnail are produced lazily: callers install Runnable
 * generators, and the first getter call that finds no value runs the generator once, which is
 * expected to report back through the matching setter. Identity rests on the item id when present,
 * else on the payload, and close releases generators and a mobile map package payload.
 */
package com.esri.apps.browse.models.data;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.esri.apps.browse.BR;
import com.esri.apps.browse.DownloadConfig;
import com.esri.apps.browse.DownloadInfo;
import com.esri.apps.browse.SyncInfo;
import com.esri.apps.browse.SyncState;
import com.esri.apps.mvvm.BaseObservable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class BrowseItem extends BaseObservable
{
    private Calendar            mCreateDate;
    private String              mDescription;
    private boolean             mDownloadable;
    private DownloadConfig      mDownloadConfig;
    private boolean             mDownloaded;
    private DownloadInfo        mDownloadInfo;
    private boolean             mSyncable;
    private boolean             mScheduledUpdatesSupported;
    private SyncInfo            mSyncInfo;
    private Envelope            mExtent;
    private boolean             mFavorite;
    private String              mFilePath;
    /**
     * Starts true, so getFileSizeBytes runs the generator only after a caller has set this to
     * false.
     */
    private boolean             mFileSizeGenerated = true;
    private long                mFileSizeBytes;
    private String              mItemId;
    private Runnable            mFileSizeGenerator;
    private Calendar            mModifyDate;
    private String              mOwner;
    private Object              mPayload;
    private String              mSnippet;
    private Runnable            mThumbnailGenerator;
    private String              mTitle;
    private Map<String, Object> mUnsupportedJson;
    private boolean             mUpdateAvailable;
    private boolean             mSelectable = true;
    private boolean             mPayloadLoaded = true;
    private Bitmap              mDefaultThumbnail;
    private Bitmap              mGeneratedThumbnail = null;
    /**
     * Set once the thumbnail generator has been started, so later getThumbnail calls do not start
     * it again.
     */
    private boolean             mGeneratingThumbnail = false;
    private PortalItem.Type     mPortalItemType = null;
    private List<String>        typeKeywords = null;

    public BrowseItem(String itemId, String title)
    {
        this.mItemId = itemId;
        this.mTitle = title;
    }

    @Bindable
    public Calendar getCreateDate()
    {
        return mCreateDate;
    }

    public void setCreateDate(Calendar createDate)
    {
        Calendar oldValue = mCreateDate;
        mCreateDate = createDate;
        notifyPropertyChanged(oldValue, mCreateDate, BR.createDate);
    }

    @Bindable
    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String description)
    {
        String oldValue = mDescription;
        mDescription = description;
        notifyPropertyChanged(oldValue, mDescription, BR.description);
    }

    @Bindable
    public boolean isDownloadable()
    {
        return mDownloadable;
    }

    public void setDownloadable(boolean downloadable)
    {
        // Boxed so the primitive can go through the same old/new overload of notifyPropertyChanged
        // used by the object-valued setters.
        Boolean oldValue = mDownloadable;
        mDownloadable = downloadable;
        notifyPropertyChanged(oldValue,
                mDownloadable, BR.downloadable);
    }

    @Bindable
    public DownloadConfig getDownloadConfig()
    {
        return mDownloadConfig;
    }

    public void setDownloadConfig(DownloadConfig config)
    {
        DownloadConfig oldValue = mDownloadConfig;
        mDownloadConfig = config;
        notifyPropertyChanged(oldValue, mDownloadConfig, BR.downloadConfig);
    }

    @Bindable
    public boolean isDownloaded()
    {
        return mDownloaded;
    }

    public void setDownloaded(boolean downloaded)
    {
        Boolean oldValue = mDownloaded;
        mDownloaded = downloaded;
        notifyPropertyChanged(oldValue, mDownloaded, BR.downloaded);
    }

    @Bindable
    public DownloadInfo getDownloadInfo()
    {
        return mDownloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo)
    {
        // Notifies without an old value, so listeners hear of every call, even when the same
        // object is set again.
        mDownloadInfo = downloadInfo;
        notifyPropertyChanged(BR.downloadInfo);
    }

    @Bindable
    public boolean isSyncable() {
        return mSyncable;
    }

    public void setSyncable(boolean syncable) {
        Boolean oldValue = mSyncable;
        mSyncable = syncable;
        notifyPropertyChanged(oldValue, mSyncable, BR.syncable);
    }

    @Bindable
    public boolean isScheduledUpdatesSupported() {
        return mScheduledUpdatesSupported;
    }

    public void setScheduledUpdatesSupported(boolean supportsScheduledUpdates) {
        Boolean oldValue = mScheduledUpdatesSupported;
        mScheduledUpdatesSupported = supportsScheduledUpdates;
        notifyPropertyChanged(oldValue, mScheduledUpdatesSupported, BR.scheduledUpdatesSupported);
    }

    @Bindable
    @Nullable
    public SyncInfo getSyncInfo() {
        return mSyncInfo;
    }

    public void setSyncInfo(@Nullable SyncInfo syncInfo) {
        SyncInfo oldValue = mSyncInfo;
        mSyncInfo = syncInfo;
        notifyPropertyChanged(oldValue, mSyncInfo, BR.syncInfo);
        // isSyncing is derived from mSyncInfo's state, so its bound views are told to re-read it
        // whenever the sync info changes.
        notifyPropertyChanged(BR.syncing);
    }

    @Bindable
    public boolean isSyncing() {
        return mSyncInfo != null && mSyncInfo.getState() == SyncState.SYNCING;
    }

    @Bindable
    public boolean isSyncFailed() {
        return mSyncInfo != null && mSyncInfo.getState() == SyncState.SYNC_FAILED;
    }

    @Bindable
    public Envelope getExtent()
    {
        return mExtent;
    }

    public void setExtent(Envelope extent)
    {
        Envelope oldValue = mExtent;
        mExtent = extent;
        notifyPropertyChanged(oldValue, mExtent, BR.extent);
    }

    @Bindable
    public boolean isFavorite()
    {
        return mFavorite;
    }

    public void setFavorite(boolean favorite)
    {
        Boolean oldValue = mFavorite;
        mFavorite = favorite;
        notifyPropertyChanged(oldValue, mFavorite, BR.favorite);
    }

    public boolean isFileSizeGenerated() {
        return mFileSizeGenerated;
    }

    public void setFileSizeGenerated(boolean fileSizeGenerated) {
        mFileSizeGenerated = fileSizeGenerated;
    }

    public void setFileSizeGenerator(Runnable fileSizeGenerator) {
        mFileSizeGenerator = fileSizeGenerator;
    }

    @Bindable
    public long getFileSizeBytes()
    {
        // The flag is set before running the generator, so a call made while it runs, including
        // one from the generator itself, does not start it again.
        if (!isFileSizeGenerated() && mFileSizeGenerator != null) {
            setFileSizeGenerated(true);
            mFileSizeGenerator.run();
        }

        // Returns whatever the generator left by the time run returns; if the generator finishes
        // its work later, this call yields the earlier value and the later setFileSizeBytes
        // notification updates bound views.
        return mFileSizeBytes;
    }

    public void setFileSizeBytes(long fileSizeBytes)
    {
        Long oldValue = mFileSizeBytes;
        mFileSizeBytes = fileSizeBytes;
        notifyPropertyChanged(oldValue, mFileSizeBytes, BR.fileSizeBytes);
    }

    public String getFilePath()
    {
        return mFilePath;
    }

    public void setFilePath(String filePath)
    {
        mFilePath = filePath;
    }

    /**
     * An item with no file path is never deletable; otherwise the answer is File.canWrite, which
     * is also false when the file does not exist.
     */
    public boolean isDeletable()
    {
        boolean isDeletable = false;
        String filePath = getFilePath();

        if (filePath == null) {
            isDeletable = false;
        }
        else {
            File itemFile = new File(filePath);
            isDeletable = itemFile.canWrite();
        }

        return isDeletable;
    }

    public String getItemId()
    {
        return mItemId;
    }

    @Bindable
    public Calendar getModifyDate()
    {
        return mModifyDate;
    }

    public void setModifyDate(Calendar modifyDate)
    {
        Calendar oldValue = mModifyDate;
        mModifyDate = modifyDate;
        notifyPropertyChanged(oldValue, mModifyDate, BR.modifyDate);
    }

    @Bindable
    public String getOwner()
    {
        return mOwner;
    }

    public void setOwner(String owner)
    {
        String oldValue = mOwner;
        mOwner = owner;
        notifyPropertyChanged(oldValue, mOwner, BR.owner);
    }

    @Nullable
    @Bindable
    public Object getPayload()
    {
        return mPayload;
    }

    public void setPayload(Object payload)
    {
        Object oldValue = mPayload;
        mPayload = payload;
        notifyPropertyChanged(oldValue, mPayload, BR.payload);
    }

    @Bindable
    public String getSnippet()
    {
        return mSnippet;
    }

    public void setSnippet(String snippet)
    {
        String oldValue = mSnippet;
        mSnippet = snippet;
        notifyPropertyChanged(oldValue, mSnippet, BR.snippet);
    }

    @Bindable
    public Bitmap getThumbnail()
    {
        // A generated bitmap always takes precedence over the default one.
        if (mGeneratedThumbnail != null)
            return mGeneratedThumbnail;

        // Starts the generator at most once while no generated bitmap exists and returns the
        // default meanwhile, so bound views show the placeholder until setGeneratedThumbnail fires
        // the thumbnail notification.
        if (!mGeneratingThumbnail && getThumbnailGenerator() != null) {
            mGeneratingThumbnail = true;
            getThumbnailGenerator().run();
        }

        return mDefaultThumbnail;
    }

    public Runnable getThumbnailGenerator() {
        return mThumbnailGenerator;
    }

    public void setThumbnailGenerator(Runnable runnable) {
        mThumbnailGenerator = runnable;
    }

    public void setDefaultThumbnail(Bitmap defaultThumbnail)
    {
        Bitmap oldValue = mDefaultThumbnail;
        mDefaultThumbnail = defaultThumbnail;
        // Uses BR.thumbnail rather than a separate id because getThumbnail may return this default
        // bitmap.
        notifyPropertyChanged(oldValue, mDefaultThumbnail, BR.thumbnail);
    }

    public Bitmap getDefaultThumbnail() {
        return mDefaultThumbnail;
    }

    public void setGeneratedThumbnail(Bitmap generatedThumbnail)
    {
        Bitmap oldValue = mGeneratedThumbnail;
        mGeneratedThumbnail = generatedThumbnail;
        // For example, once a generator sets a bitmap here, getThumbnail returns it on the next
        // bound read instead of the default.
        notifyPropertyChanged(oldValue, mGeneratedThumbnail, BR.thumbnail);
    }

    @Bindable
    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        String oldValue = mTitle;
        mTitle = title;
        notifyPropertyChanged(oldValue, mTitle, BR.title);
    }

    @Bindable
    public Map<String, Object> getUnsupportedJson()
    {
        return mUnsupportedJson;
    }

    public void setUnsupportedJson(Map<String, Object> unsupportedJson)
    {
        Map<String, Object> oldValue = mUnsupportedJson;
        mUnsupportedJson = unsupportedJson;
        notifyPropertyChanged(oldValue, mUnsupportedJson, BR.unsupportedJson);
    }

    @Bindable
    public boolean isUpdateAvailable()
    {
        return mUpdateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable)
    {
        Boolean oldValue = mUpdateAvailable;
        mUpdateAvailable = updateAvailable;
        notifyPropertyChanged(oldValue, mUpdateAvailable, BR.updateAvailable);
    }

    @Bindable
    public boolean isSelectable() {
        return mSelectable;
    }

    public void setSelectable(boolean isSelectable)
    {
        Boolean oldValue = mSelectable;
        mSelectable = isSelectable;
        notifyPropertyChanged(oldValue, mSelectable, BR.selectable);
    }

    @Bindable
    public boolean isPayloadLoaded() {
        return mPayloadLoaded;
    }

    public void setPayloadLoaded(boolean payloadLoaded)
    {
        Boolean oldValue = mPayloadLoaded;
        mPayloadLoaded = payloadLoaded;
        notifyPropertyChanged(oldValue, mPayloadLoaded, BR.payloadLoaded);
    }

    @Nullable
    public PortalItem.Type getPortalItemType() {return mPortalItemType;}

    public void setPortalItemType(PortalItem.Type portalItemType)
    {
        mPortalItemType = portalItemType;
    }

    @Nullable
    public List<String> getTypeKeywords() {return typeKeywords;}

    public void setTypeKeywords(List<String> iTypeKeywords)
    {
        typeKeywords = iTypeKeywords;
    }

    /**
     * Clearing both generators first means later getter calls cannot start new work on a closed
     * item.
     */
    public void close()
    {
        //close generators
        setFileSizeGenerator(null);
        setThumbnailGenerator(null);

        Object payload = mPayload;

        // Only a MobileMapPackage payload is closed and dropped; any other payload stays in place.
        if (payload instanceof MobileMapPackage) {
            MobileMapPackage mapPackage = (MobileMapPackage) payload;
            mapPackage.close();
            mPayload = null;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BrowseItem item = (BrowseItem) o;

        // When this item has an id, only ids are compared: two items with id "a" are equal even if
        // their payloads differ.
        if (mItemId != null) {
            return mItemId.equals(item.getItemId());
        }
        else if (mPayload != null){
            // Without an id, equality needs the other item to lack an id too and to hold an equal
            // payload.
            return item.getItemId() == null && mPayload.equals(item.getPayload());
        }
        else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode()
    {
        if (mItemId == null && mPayload == null) {
            return super.hashCode();
        }
        // Hashes the same key equals compares, id first and payload otherwise, so equal items
        // share a hash code.
        return 31 * ((mItemId != null) ? mItemId.hashCode() : mPayload.hashCode());
    }

    @Override
    public String toString()
    {
        return "BrowseItem{" +
                "mItemId='" + mItemId + '\'' +
                ", mTitle='" + mTitle + '\'' +
                '}';
    }
}
