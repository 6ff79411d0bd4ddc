/*
 * Abstract data-binding class for a checkmark layout. It exposes the layout's FrameLayout and
 * ImageView as final fields and holds a bindable SelectableItemViewModel. Concrete subclasses do
 * the actual binding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CheckmarkBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout checkmarkContentViewModel;
    @NonNull
    public final ImageView checkmarkImage;

    /**
     * The subclass passes in the views after mapping the layout. The superclass receives the
     * number of observable local fields.
     */
    protected CheckmarkBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout checkmarkContentViewModel, ImageView checkmarkImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkmarkContentViewModel = checkmarkContentViewModel;
        this.checkmarkImage = checkmarkImage;
    }

    /**
     * The ViewModel associated with this binding.
     */
    @Bindable
    protected SelectableItemViewModel mViewModel;

}
