/*
 * Represents one row in a sort-type list. It holds a sort type and its selected flag, and reports
 * taps to the listener with that type. Changing the flag is left to the caller through
 * setSelected.
 */
package com.esri.apps.browse.viewmodels;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.esri.apps.browse.BR;
import com.esri.apps.browse.R;
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager;
import com.esri.apps.mvvm.ViewModel;

public class SortTypeListItemViewModel extends ViewModel {

  @NonNull
  private BrowseItemSortManager.Type mType;

  @NonNull
  private boolean mSelected;

  public interface ItemSelectedListener {
    void onItemSelected(BrowseItemSortManager.Type type);
  }
  @NonNull
  private ItemSelectedListener mItemSelectedListener;

  public SortTypeListItemViewModel(@NonNull BrowseItemSortManager.Type type, @NonNull boolean selected,
                                   @NonNull ItemSelectedListener itemSelectedListener) {
    super(R.layout.eaf_sort_type_list_item_view_model);
    mType = type;
    mSelected = selected;
    mItemSelectedListener = itemSelectedListener;
  }

  @Bindable
  public BrowseItemSortManager.Type getType() {
    return mType;
  }

  @Bindable
  public boolean isSelected() {
    return mSelected;
  }

  public void setSelected(boolean selected) {
    // The old value is captured before the assignment inside the call overwrites mSelected.
    Boolean oldValue = mSelected;
    notifyPropertyChanged(oldValue, mSelected = selected, BR.selected);
  }

  public void onSelect() {
    // Selecting does not set mSelected here; any change to the flag must come back through
    // setSelected.
    mItemSelectedListener.onItemSelected(mType);
  }
}
