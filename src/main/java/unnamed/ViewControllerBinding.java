/*
 * Abstract data-binding base that holds the single frame of the view controller layout and its
 * ViewControllerViewModel, which ViewControllerBindingImpl binds into that frame.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewControllerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout viewControllerFrame;

  @Bindable
  protected ViewControllerViewModel mViewModel;

  protected ViewControllerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout viewControllerFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewControllerFrame = viewControllerFrame;
  }
}
