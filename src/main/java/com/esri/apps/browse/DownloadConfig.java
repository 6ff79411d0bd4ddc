/*
 * Holds the settings for one download. The portal, item id, destination path and expected size in
 * bytes are fixed when it is constructed. Title, extent and notification title are optional and
 * stay null until their setters run.
 */
package com.esri.apps.browse;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

public class DownloadConfig {

  /**
   * Value for fileSizeBytes when the size is not known; the constructors store whatever size they
   * are given without checking it.
   */
  public static final int FILE_SIZE_UNKNOWN = -1;

  private Portal mPortal;
  private String mPortalItemId;
  private String mFullFilepath;
  private String mTitle;
  private Envelope mExtent;
  private String mNotificationTitle;
  private long mFileSize;

  /**
   * Keeps only the item's id, so this object holds no reference to the PortalItem itself.
   */
  public DownloadConfig(@NonNull Portal portal, @NonNull PortalItem portalItem, @NonNull String fullFilepath, long fileSizeBytes) {
    this(portal, portalItem.getItemId(), fullFilepath, fileSizeBytes);
  }

  public DownloadConfig(@NonNull Portal portal, @NonNull String portalItemId, @NonNull String fullFilepath, long fileSizeBytes) {
    mPortal = portal;
    mPortalItemId = portalItemId;
    mFullFilepath = fullFilepath;
    mFileSize = fileSizeBytes;
  }

  public Portal getPortal() {
    return mPortal;
  }

  public String getPortalItemId() {
    return mPortalItemId;
  }

  public String getFullFilepath() {
    return mFullFilepath;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public Envelope getExtent() {
    return mExtent;
  }

  public void setExtent(Envelope extent) {
    mExtent = extent;
  }

  public String getNotificationTitle() {
    return mNotificationTitle;
  }

  public void setNotificationTitle(String notificationTitle) {
    mNotificationTitle = notificationTitle;
  }

  public long getFileSize() {
    return mFileSize;
  }
}
