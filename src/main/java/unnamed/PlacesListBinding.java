/*
 * Abstract base for the places list bindings. It holds the divider and RecyclerView that the
 * concrete binding passes in, plus the PlacesViewModel that subclasses store in setViewModel and
 * read in executeBindings.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PlacesListBinding extends ViewDataBinding {
    @NonNull
    public final View eafDivider;
    @NonNull
    public final RecyclerView eafPlacesRecyclerView;
    @Bindable
    protected PlacesViewModel mViewModel;

    protected PlacesListBinding(Object _bindingComponent, View _root, int _localFieldCount, View eafDivider, RecyclerView eafPlacesRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafDivider = eafDivider;
        this.eafPlacesRecyclerView = eafPlacesRecyclerView;
    }
}
