/*
 * Backs a download row for one browse item. The download and details actions each forward the item
 * to their injected listener and then run the optional callback set through setOnActionListener.
 * getFileSize chooses between the download config's size and the item's own byte count, then
 * formats the result for display.
 */
package com.esri.apps.browse.viewmodels;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.esri.apps.browse.BrowseViewInteractionHelper;
import com.esri.apps.browse.DownloadConfig;
import com.esri.apps.browse.R;
import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.legacy.utils.FileUtils;
import com.esri.apps.mvvm.ViewModel;

public class DownloadBrowseItemViewModel extends ViewModel {

  @NonNull
  private BrowseItem mBrowseItem;
  @NonNull
  private BrowseViewInteractionHelper.BrowseItemClickListener mBrowseItemClickListener;
  @NonNull
  private UserInteractionListener mUserInteractionListener;
  private Runnable mOnActionRunnable;

  public DownloadBrowseItemViewModel(@NonNull BrowseItem browseItem, @NonNull UserInteractionListener userInteractionListener,
                                     @NonNull BrowseViewInteractionHelper.BrowseItemClickListener clickListener) {
    super(R.layout.eaf_download_browse_item_view_model);
    mBrowseItem = browseItem;
    mUserInteractionListener = userInteractionListener;
    mBrowseItemClickListener = clickListener;
  }

  public void downloadClicked() {
    // openOnComplete is always passed as false from this row.
    mUserInteractionListener.onClickDownload(mBrowseItem, false);
    onAction();
  }

  public void mapDetailsClicked() {
    mBrowseItemClickListener.onBrowseItemDetailsClicked(mBrowseItem);
    onAction();
  }

  @Bindable
  @NonNull
  public BrowseItem getBrowseItem() {
    return mBrowseItem;
  }

  public void setOnActionListener(Runnable runnable) {
    mOnActionRunnable = runnable;
  }

  @Bindable
  public String getFileSize() {

    // The config's size is used only when a config exists and the item reports its size as
    // generated. Otherwise the item's own byte count is used if it is positive. For example, a
    // null config with 2048 item bytes gives 2048, while a zero or negative size from either
    // source returns null.
    DownloadConfig config = mBrowseItem.getDownloadConfig();
    long sizeBytes = 0;

    if (config != null && mBrowseItem.isFileSizeGenerated()) {
      sizeBytes = config.getFileSize();
    } else if (mBrowseItem.getFileSizeBytes() > 0) {
      sizeBytes = mBrowseItem.getFileSizeBytes();
    }

    if (sizeBytes > 0) {
      return FileUtils.getReadableFileSize(sizeBytes);
    }

    return null;
  }

  private void onAction() {
    // The field is read into a local once, so the null check and the run use the same callback.
    Runnable runnable = mOnActionRunnable;
    if (runnable != null) {
      runnable.run();
    }
  }
}
