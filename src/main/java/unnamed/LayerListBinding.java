/*
 * Binds a layer list panel to a MarkupLayerListViewModel: a title view that shows the model's
 * title, and a RecyclerView fed with the model's observable list of MarkupLayerViewModel items.
 * Two local fields are observed, slot 0 for the layers list and slot 1 for the view model, and
 * changes to either reach onFieldChange, which sets bits in dirtyFlags. executeBindings takes
 * those bits, registers whatever list the model now holds, and updates only the title, layout
 * manager or adapter that depend on them.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.mvvmcomponents.BindingConverters;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdapters;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt;

import kotlin.jvm.functions.Function1;

public class LayerListBinding extends LayerListBindingBase {

  @Nullable private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable private static final SparseIntArray viewsWithIds = null;

  // views
  @NonNull private final LinearLayout rootLayout;
  @NonNull private final TextView titleView;
  @NonNull private final RecyclerView layersRecyclerView;

  // fields
  private long dirtyFlags = -1;

  public LayerListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three views are located: index 0 is the root layout, 1 the title and 2 the RecyclerView.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
  }

  private LayerListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed local fields: slot 0 for the layers list and slot 1 for the view model.
    super(bindingComponent, root, 2
        );
    rootLayout = (LinearLayout) bindings[0];
    rootLayout.setTag(null);
    titleView = (TextView) bindings[1];
    titleView.setTag(null);
    layersRecyclerView = (RecyclerView) bindings[2];
    layersRecyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x8 is the full refresh and appears in every mask below.
      dirtyFlags = 0x8L;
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
      setViewModel((MarkupLayerListViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The view model takes slot 1. Slot 0 is kept for the list it exposes, which executeBindings
   * registers.
   */
  public void setViewModel(@Nullable MarkupLayerListViewModel viewModel) {
    // update view model
    updateRegistration(1, viewModel);
    this.mViewModel = viewModel;
    // set view model attribute
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    // notify binding of change
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onListFieldChange((ObservableList<MarkupLayerViewModel>) object, fieldId);
      case 1:
        return onViewModelFieldChange((MarkupLayerListViewModel) object, fieldId);
      default:
        return false;
    }
  }
  /**
   * Only a BR._all report on the list sets bit 0x1; any other field id returns false.
   */
  private boolean onListFieldChange(ObservableList<MarkupLayerViewModel> viewModelLayers, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onViewModelFieldChange(MarkupLayerListViewModel viewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }

    if (fieldId == BR.title) {
      synchronized (this) {
        dirtyFlags |= 4L;
      }
      return true;
    }

    // A replaced layers property shares bit 0x1 with changes inside the list, because both need
    // the list read again and the adapter rebound.
    if (fieldId == BR.layers) {
      synchronized (this) {
        dirtyFlags |= 1L;
      }
      return true;
    }

    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The snapshot and clear happen together under the lock, so changes reported during this
      // pass stay pending for the next one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    String title = null;
    ObservableList<MarkupLayerViewModel> viewModelLayers = null;
    int titleViewVISIBILITY = 0;

    // update variables
    MarkupLayerListViewModel viewModel = this.mViewModel;


    // update local variables as needed for property changes
    if ((dirtyFlags & 0xfL) != 0) {
      // Example: only the title changed, so dirtyFlags is 0x4. 0x4 & 0xb is zero and the list is
      // left alone, while 0x4 & 0xe is 0x4, so the title text and visibility are recomputed.
      if ((dirtyFlags & 0xbL) != 0) {
        if (viewModel != null) {
          viewModelLayers = viewModel.getLayers();
        }
        // Registering the list read here moves observation to whatever list the model now holds,
        // so a replaced list keeps reporting to onListFieldChange.
        updateRegistration(0, viewModelLayers);
      }
      if ((dirtyFlags & 0xeL) != 0) {
        if (viewModel != null) {
          title = viewModel.getTitle();
        }
        // With no view model the title stays null and its visibility comes from
        // stringNotEmptyToVisibility(null).
        titleViewVISIBILITY = BindingConverters.stringNotEmptyToVisibility(title);
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {
      TextViewBindingAdapter.setText(this.titleView, title);
      this.titleView.setVisibility(titleViewVISIBILITY);
    }
    // The layout manager depends only on the view model itself (0x2) or a full refresh, so title
    // or layer changes skip it.
    if ((dirtyFlags & 0xaL) != 0) {
      RecyclerViewBindingAdapters.bindRecyclerViewLayoutManager(this.layersRecyclerView, viewModel);
    }
    if ((dirtyFlags & 0xbL) != 0) {
      // The adapter receives the current list, with the remaining options passed as false or null.
      RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.layersRecyclerView, viewModelLayers, false, false,
          (Integer) null, false, (Float) null, (Function1) null, (Function1) null);
    }
  }
  /* flag mapping
        flag 0 (0x1L): layers
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): title
        flag 3 (0x8L): null
      flag mapping end*/
}
