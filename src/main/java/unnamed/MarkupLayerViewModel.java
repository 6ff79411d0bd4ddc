/*
 * Wraps one MarkupGroup for binding: the title is read live from the group's name, while the
 * selection flag and optional menu items are set by the owner. A callback registered on the group
 * re-announces the title whenever the group's name property changes, so bound text follows
 * renames. Selection starts false.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableList;

import com.esri.appframework.R;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;

/**
 * ViewModel that shows a single Markup layer and its selection state.
 */
public class MarkupLayerViewModel extends ViewModel {

    private static final String TAG = "op";

    private MarkupGroup mLayer;

    private boolean mSelected;

    private ObservableList<MenuItemViewModel> mMenuItems;


    public MarkupLayerViewModel(@NonNull MarkupGroup layer) {
        super(R.layout.eaf_markup_layer_view_model);

        mLayer = layer;
        mSelected = false;

        // The group keeps this callback, and through it this view model, for as long as the group
        // holds it.
        mLayer.addOnPropertyChangedCallback(new LayerChangedCallback());
    }

    public MarkupGroup getLayer() {
        return mLayer;
    }

    @Bindable
    public String getTitle() {
        return mLayer.getName();
    }

    @Bindable
    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
        notifyPropertyChanged(BindingIds.selected);
    }

    @Bindable
    public ObservableList<MenuItemViewModel> getMenuItems() {
        // Null until setMenuItems is called.
        return mMenuItems;
    }

    public void setMenuItems(ObservableList<MenuItemViewModel> menuItems) {
        mMenuItems = menuItems;
        notifyPropertyChanged(BindingIds.menuItems);
    }

    class LayerChangedCallback extends Observable.OnPropertyChangedCallback {

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Needed because getTitle reads the name directly and keeps no copy; without this,
            // bound titles would keep the old name.
            if (propertyId == BindingIds.name) {
                notifyPropertyChanged(BindingIds.title);
            }
        }
    }
}
