/*
 * Holds the swatch binding's circle view and its bindable view model field. The subclass passes in
 * the circle view and the count of observed local fields, which go on to ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ColorSwatchItemBindingBase extends ViewDataBinding {

  // views
  @NonNull public final View eafMarkupColorViewModelCircle;

  // view model
  /** The view model for this binding subclass */
  @Bindable protected MarkupLabelViewModel mViewModel;

  // constructor
  protected ColorSwatchItemBindingBase(
      Object bindingComponent, View root, int localFieldCount, View eafMarkupColorViewModelCircle) {
    super(bindingComponent, root, localFieldCount);

    // views
    this.eafMarkupColorViewModelCircle = eafMarkupColorViewModelCircle;
  }
}
