/*
 * Abstract binding base for a places attributes panel that holds its recycler view and the bound
 * view model; a subclass passes the view in and implements setViewModel.
 */
package unnamed;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PlaceAttributesBinding extends ViewDataBinding {
    public final RecyclerView eafPlaceAttributesRecyclerView;
    @Bindable protected PlacesAttributesViewModel mViewModel;

    protected PlaceAttributesBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView eafPlaceAttributesRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafPlaceAttributesRecyclerView = eafPlaceAttributesRecyclerView;
    }

    public abstract void setViewModel(PlacesAttributesViewModel viewModel);
}
