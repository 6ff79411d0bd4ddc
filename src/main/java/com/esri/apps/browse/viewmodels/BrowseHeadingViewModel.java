/*
 * Exposes a heading that always reads the current title of a BrowseDataSource, and redraws it when
 * that title changes. While activated it listens to the data source; when the data source reports
 * a title change, it reports a heading change so bindings re-read getHeading. The last title read
 * is cached and used for equality and hashing.
 */
package com.esri.apps.browse.viewmodels;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.esri.apps.browse.BR;
import com.esri.apps.browse.R;
import com.esri.apps.browse.models.service.datasource.BrowseDataSource;
import com.esri.apps.commoncomponents.ActivateListener;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.mvvm.ViewModel;

public class BrowseHeadingViewModel extends ViewModel implements ActivateListener {



    private BrowseDataSource mBrowseDataSource;

    /**
     * Created once in the constructor so the exact same instance is added in onActivated and
     * removed in onDeactivated.
     */
    private Observable.OnPropertyChangedCallback mBrowseDataSourceOnPropertyChangedCallback;

    /**
     * Refreshed on every getHeading call, so it can lag the data source if the title changes
     * before the next read.
     */
    private String mLastHeading;

    public BrowseHeadingViewModel(@NonNull BrowseDataSource browseDataSource) {
        super(R.layout.eaf_browse_heading_view_model);
        mBrowseDataSource = browseDataSource;
        mLastHeading = mBrowseDataSource.getTitle();
        mBrowseDataSourceOnPropertyChangedCallback = createOnPropertyChangedCallback();
    }

    @Override
    public void onActivated() {
        mBrowseDataSource.addOnPropertyChangedCallback(mBrowseDataSourceOnPropertyChangedCallback);
    }

    @Override
    public void onDeactivated() {
        mBrowseDataSource.removeOnPropertyChangedCallback(mBrowseDataSourceOnPropertyChangedCallback);
    }

    @Bindable
    public String getHeading() {
        mLastHeading = mBrowseDataSource.getTitle();
        return mLastHeading;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BrowseHeadingViewModel that = (BrowseHeadingViewModel) o;

        String thisOtherTitle = null;
        if(that.mBrowseDataSource != null) {

            thisOtherTitle = that.mBrowseDataSource.getTitle();
        }

        // Compares this instance's cached heading with the other instance's current title, read
        // live; a missing data source on the other side counts as a null title.
        return StringUtils.areEqual(mLastHeading, thisOtherTitle);
    }

    @Override
    public int hashCode() {
        return mLastHeading != null ? mLastHeading.hashCode() : 0;
    }

    private Observable.OnPropertyChangedCallback createOnPropertyChangedCallback() {
        return new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only title changes are forwarded; every other data source property is ignored.
                if (propertyId == BR.title) {
                    notifyPropertyChanged(BR.heading);
                }
            }
        };
    }
}
