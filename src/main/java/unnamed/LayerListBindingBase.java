package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the layer list view model that subclasses bind through setViewModel.
 */
public abstract class LayerListBindingBase extends ViewDataBinding {

  // view model
  /** The view model for this binding subclass */
  @Bindable protected MarkupLayerListViewModel mViewModel;

  // constructor
  protected LayerListBindingBase(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
