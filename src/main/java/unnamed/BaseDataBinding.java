/*
 * Abstract base for data binding classes that forwards its construction arguments unchanged to
 * ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class BaseDataBinding extends ViewDataBinding {
  protected BaseDataBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
