/*
 * Abstract binding for the legends screen. It keeps public references to the legend RecyclerView
 * and the tool header, both fixed by the constructor, and a bindable LegendListViewModel for a
 * subclass to observe and bind.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EafLegendsFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView eafLegendsRecyclerView;
    @NonNull
    public final LinearLayout toolHeader;

    @Bindable
    protected LegendListViewModel mViewModel;

    protected EafLegendsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        RecyclerView eafLegendsRecyclerView, LinearLayout toolHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafLegendsRecyclerView = eafLegendsRecyclerView;
        this.toolHeader = toolHeader;
    }
}
