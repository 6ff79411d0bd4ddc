package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the layer view model for subclasses. This base class declares no views.
 */
public abstract class LayerItemBindingBase extends ViewDataBinding {

  // view model
  /** The view model for this binding subclass */
  @Bindable protected MarkupLayerViewModel mViewModel;

  // constructor
  protected LayerItemBindingBase(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
