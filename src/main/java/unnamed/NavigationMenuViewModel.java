/*
 * Bindable model for a navigation menu: a header view model plus an observable list of menu item
 * view models that bound views can watch.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;

public class NavigationMenuViewModel extends ViewModel {

    private ViewModel mHeader;
    /**
     * Created up front so the getter can promise non-null; callers change this list in place.
     */
    private ObservableList<MenuItemViewModel> mMenuItems = new ObservableArrayList<>();

    @Bindable
    public ViewModel getHeader() {
        return mHeader;
    }

    @Bindable
    @NonNull
    public ObservableList<MenuItemViewModel> getMenuItems() {
        return mMenuItems;
    }

    protected NavigationMenuViewModel() {
        super(0);
    }
}
