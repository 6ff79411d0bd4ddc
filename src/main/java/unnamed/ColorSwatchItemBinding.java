/*
 * Binds one color swatch row to a MarkupLabelViewModel. The circle view shows the model's color,
 * the title view shows its display title, and the selection indicator and the title's text color
 * follow its selected state. setViewModel and observed property changes OR a bit into dirtyFlags
 * under the object lock and request a rebind. executeBindings then takes and clears those bits and
 * refreshes only the views that depend on them. A click on the row layout arrives in
 * onSourceClick, which marks the model as selected.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.esri.appframework.R;
import com.esri.apps.mvvmcomponents.BindingConverters;

public class ColorSwatchItemBinding extends ColorSwatchItemBindingBase
    implements SourcedClickListener.SourcedClickCallback {

  @Nullable private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable private static final SparseIntArray viewsWithIds = null;

  // views
  @NonNull private final LinearLayout rootLayout;
  @NonNull private final TextView titleView;
  @NonNull private final View selectedIndicatorView;

  // listeners
  @Nullable private final android.view.View.OnClickListener rootClickListener;

  // fields
  private long dirtyFlags = -1;

  public ColorSwatchItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four views are located in the root: index 0 is the row layout, 1 the circle, 2 the title and
    // 3 the selection indicator.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
  }

  private ColorSwatchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is observed, the view model in slot 0, and the base class keeps the circle
    // view from index 1.
    super(bindingComponent, root, 1, (View) bindings[1]
        );
    this.eafMarkupColorViewModelCircle.setTag(null);
    rootLayout = (LinearLayout) bindings[0];
    rootLayout.setTag(null);
    titleView = (TextView) bindings[2];
    titleView.setTag(null);
    selectedIndicatorView = (View) bindings[3];
    selectedIndicatorView.setTag(null);
    setRootTag(root);
    // listeners
    rootClickListener = new SourcedClickListener(this, 1);
    // Runs last so the first bind already sees every view and the listener assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x10 marks a full refresh; it is part of every mask in executeBindings and is the only
      // bit that attaches the click listener.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable java.lang.Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((MarkupLabelViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable MarkupLabelViewModel viewModel) {
    // update view model
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    // set view model attribute
    synchronized (this) {
      // Bit 0x1 marks a new view model, and every mask includes it because each getter result
      // depends on the model.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    // notify binding of change
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onViewModelFieldChange((MarkupLabelViewModel) object, fieldId);
      default:
        return false;
    }
  }

  private boolean onViewModelFieldChange(MarkupLabelViewModel viewModel, int fieldId) {
    // Bit use: 0x1 for the whole model (BR._all), 0x2 color, 0x4 displayTitle, 0x8 selected; any
    // other property returns false and causes no rebind.
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }

    if (fieldId == BR.color) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }

    if (fieldId == BR.displayTitle) {
      synchronized (this) {
        dirtyFlags |= 4L;
      }
      return true;
    }

    if (fieldId == BR.selected) {
      synchronized (this) {
        dirtyFlags |= 8L;
      }
      return true;
    }

    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under the lock means a change reported while this pass runs sets
      // fresh bits for the next pass instead of being wiped.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    MarkupColor color = null;
    int selectedIndicatorViewVISIBILITY = 0;
    String displayTitle = null;
    int titleViewSelectedModelViewHolderColorSwatchTextcolor = 0;
    boolean viewExists = false;

    // update variables
    MarkupLabelViewModel viewModel = this.mViewModel;

    // update local variables as needed for property changes
    if ((dirtyFlags & 0x1fL) != 0) {
      // Example: only selected changed, so dirtyFlags is 0x8. Both 0x8 & 0x13 and 0x8 & 0x15 are
      // zero, so color and title are skipped, while 0x8 & 0x19 is 0x8 and the text color and
      // indicator are rebound.
      if ((dirtyFlags & 0x13L) != 0) {
        if (viewModel != null) {
          color = viewModel.getColor();
        }
      }
      if ((dirtyFlags & 0x15L) != 0) {
        if (viewModel != null) {
          displayTitle = viewModel.getDisplayTitle();
        }
      }
      if ((dirtyFlags & 0x19L) != 0) {
        if (viewModel != null) {
          viewExists = viewModel.isSelected();
        }
        if ((dirtyFlags & 0x19L) != 0) {
          dirtyFlags |= viewExists ? 0x40L : 0x20L;
        }
        if (viewExists) {
          titleViewSelectedModelViewHolderColorSwatchTextcolor = getColorFromResource(titleView, R.color.eaf_black_87);
        } else {
          titleViewSelectedModelViewHolderColorSwatchTextcolor = getColorFromResource(titleView, R.color.eaf_black_54);
        }
        // viewExists holds the selected flag, so with no view model it stays false and the row
        // gets the unselected look.
        selectedIndicatorViewVISIBILITY = BindingConverters.convertBooleanToVisibility(viewExists);
      }
    }
    if ((dirtyFlags & 0x13L) != 0) {
      MarkupBindingAdapters.bindMarkupColorBackground(this.eafMarkupColorViewModelCircle, color);
    }
    // The listener never changes after construction, so it is attached only on a full refresh.
    if ((dirtyFlags & 0x10L) != 0) {
      this.rootLayout.setOnClickListener(rootClickListener);
    }
    if ((dirtyFlags & 0x15L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, displayTitle);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      this.titleView.setTextColor(titleViewSelectedModelViewHolderColorSwatchTextcolor);
      this.selectedIndicatorView.setVisibility(selectedIndicatorViewVISIBILITY);
    }
  }

  @Override public final void onSourceClick(
      int sourceId, android.view.View callbackArg_0) {
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    MarkupLabelViewModel viewModel = this.mViewModel;

    // viewModel != null
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      // A click only ever sets selected to true, and nothing happens when no view model is set.
      viewModel.setSelected(true);
    }
  }
}
