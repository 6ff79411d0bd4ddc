/*
 * Data binding for a layout whose only bound view is one ImageView, with no variables or
 * observable fields. Rebinding is tracked by one dirty flag: invalidateAll sets it and requests a
 * rebind, hasPendingBindings reports it, and executeBindings clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageViewDataBinding extends BaseDataBinding {

  /**
   * Starts with all bits set, and the constructor's invalidateAll then replaces that with 0x1.
   */
  private long dirtyFlags = -1;
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

  @Nullable
  private static final SparseIntArray INCLUDED_VIEW_IDS = null;

  @NonNull
  private final android.widget.ImageView imageView;

  public ImageViewDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings is asked for 1 view binding with no included layouts, so bindings[0] in the
    // private constructor is the ImageView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDED_LAYOUTS, INCLUDED_VIEW_IDS));
  }
  private ImageViewDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.imageView = (android.widget.ImageView) bindings[0];
    this.imageView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Guarded by the instance lock because executeBindings reads and clears the same field
          // under that lock.
          dirtyFlags = 0x1L;
        }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any non-zero value counts as pending, so this is true from construction until
        // executeBindings runs.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flag is copied and cleared in one synchronized block so that an invalidateAll racing
      // with it is not lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
}
