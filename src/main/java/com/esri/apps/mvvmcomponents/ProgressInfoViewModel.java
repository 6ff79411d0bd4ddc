/*
 * Observable progress state with an indeterminate flag and a downloaded-progress count. Each
 * setter raises its bindable property id so bound progress views update.
 */
package com.esri.apps.mvvmcomponents;

import androidx.databinding.Bindable;

import com.esri.apps.mvvm.BaseObservable;

public class ProgressInfoViewModel extends BaseObservable {
    private boolean mIndeterminate = false;

    @Bindable
    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        Boolean oldValue = mIndeterminate;
        mIndeterminate = indeterminate;
        notifyPropertyChanged(oldValue, mIndeterminate, BR.indeterminate);
    }

    @Bindable
    public int getDownloadedProgress() {
        return mProgress;
    }

    /**
     * Starts at 0, so progress reads as empty until the first setDownloadedProgress.
     */
    private int mProgress = 0;

    public void setDownloadedProgress(int mProgress) {
        Integer oldValue = this.mProgress;
        this.mProgress = mProgress;
        notifyPropertyChanged(oldValue, this.mProgress, BR.downloadedProgress);
    }
}
