/*
 * Holds the dropped-pin details view model plus the divider and list views from the layout; the
 * subclass constructor hands both views in, already cast, from its mapped view array.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DropPinDetailsBinding extends ViewDataBinding {
    @Bindable
    protected DroppedPinDetailsViewModel mViewModel;
    @NonNull
    public final View eafDivider;
    @NonNull
    public final RecyclerView eafDropPinDetailsRecyclerView;

    protected DropPinDetailsBinding(Object o, View view, int i, View eafDivider,
            RecyclerView eafDropPinDetailsRecyclerView) {
        super(o, view, i);
        this.eafDivider = eafDivider;
        this.eafDropPinDetailsRecyclerView = eafDropPinDetailsRecyclerView;
    }
}
