/*
 * Abstract binding for the layers screen. It keeps public, final references to the layer list
 * RecyclerView and the tool header, which the subclass constructor passes in, plus the bindable
 * LayersViewModel that the subclass observes.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EafLayersFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView eafLayersRecyclerView;
    @NonNull
    public final LinearLayout toolHeader;

    @Bindable
    protected LayersViewModel mViewModel;

    protected EafLayersFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       RecyclerView eafLayersRecyclerView, LinearLayout toolHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafLayersRecyclerView = eafLayersRecyclerView;
        this.toolHeader = toolHeader;
    }
}
