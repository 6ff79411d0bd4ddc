/*
 * Binds a row of eight shape-editing buttons to a MarkupToolPaletteViewModel. Each button is shown
 * or hidden by whether the model currently offers a Runnable for that action, and the color button
 * is also tinted with the model's current color. setViewModel and property changes set bits in
 * dirtyFlags under the object lock. executeBindings takes those bits, recomputes only the affected
 * visibilities and tint, and applies them. Clicks go through one SourcedClickListener per button
 * into onSourceClick, which looks up and runs the matching Runnable at the moment of the click.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.BindingConverters;

/**
 * Implementing SourcedClickCallback lets all eight button listeners share onSourceClick, which
 * tells them apart by the integer each listener carries.
 */
public class ShapeToolbarBinding extends BaseViewModelBinding2
    implements SourcedClickListener.SourcedClickCallback {

  @Nullable private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable private static final SparseIntArray viewsWithIds = null;

  // views
  @NonNull private final LinearLayout rootLayout;
  /**
   * The buttons come from binding indices 1 to 8 in the order declared here, and each index is
   * reused as the source id of that button's click listener.
   */
  @NonNull private final ImageButton deleteButton;
  @NonNull private final ImageButton toggleArrowheadButton;
  @NonNull private final ImageButton toggleFillButton;
  @NonNull private final ImageButton convertToCircleButton;
  @NonNull private final ImageButton convertToRectangleButton;
  @NonNull private final ImageButton convertToStraightLineButton;
  @NonNull private final ImageButton revertShapeButton;
  @NonNull private final ImageButton pickColorButton;

  // listeners
  @Nullable private final android.view.View.OnClickListener revertShapeClickListener;
  /**
   * Each listener is built once in the constructor with a fixed source id, and it stays the same
   * when the view model is swapped.
   */
  @Nullable private final android.view.View.OnClickListener convertToRectangleClickListener;
  @Nullable private final android.view.View.OnClickListener toggleArrowheadClickListener;
  @Nullable private final android.view.View.OnClickListener pickColorClickListener;
  @Nullable private final android.view.View.OnClickListener convertToStraightLineClickListener;
  @Nullable private final android.view.View.OnClickListener convertToCircleClickListener;
  @Nullable private final android.view.View.OnClickListener toggleFillClickListener;
  @Nullable private final android.view.View.OnClickListener deleteClickListener;

  // fields
  private long dirtyFlags = -1;

  public ShapeToolbarBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine views are located: the root layout at index 0 and the eight buttons after it.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
  }

  private ShapeToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Only one local field is observed, the view model in slot 0.
    super(bindingComponent, root, 1);
    rootLayout = (LinearLayout) bindings[0];
    // Each setTag(null) clears the tag that mapBindings used to find that view.
    rootLayout.setTag(null);
    deleteButton = (ImageButton) bindings[1];
    deleteButton.setTag(null);
    toggleArrowheadButton = (ImageButton) bindings[2];
    toggleArrowheadButton.setTag(null);
    toggleFillButton = (ImageButton) bindings[3];
    toggleFillButton.setTag(null);
    convertToCircleButton = (ImageButton) bindings[4];
    convertToCircleButton.setTag(null);
    convertToRectangleButton = (ImageButton) bindings[5];
    convertToRectangleButton.setTag(null);
    convertToStraightLineButton = (ImageButton) bindings[6];
    convertToStraightLineButton.setTag(null);
    revertShapeButton = (ImageButton) bindings[7];
    revertShapeButton.setTag(null);
    pickColorButton = (ImageButton) bindings[8];
    pickColorButton.setTag(null);
    setRootTag(root);

    // listeners
    revertShapeClickListener = new SourcedClickListener(this, 7);
    // Each id passed here must match a case in onSourceClick; a listener whose id has no case
    // would do nothing when clicked.
    convertToRectangleClickListener = new SourcedClickListener(this, 5);
    toggleArrowheadClickListener = new SourcedClickListener(this, 2);
    pickColorClickListener = new SourcedClickListener(this, 8);
    convertToStraightLineClickListener = new SourcedClickListener(this, 6);
    convertToCircleClickListener = new SourcedClickListener(this, 4);
    toggleFillClickListener = new SourcedClickListener(this, 3);
    deleteClickListener = new SourcedClickListener(this, 1);
    // Runs after the listeners exist, because the first bind is the full refresh that attaches
    // them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x400 marks a full refresh and is part of every mask in executeBindings.
      dirtyFlags = 0x400L;
    }
    // requestRebind schedules executeBindings instead of running it here, so several flag changes
    // can be applied in one pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts as pending, including the full-refresh bit left by the constructor.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable java.lang.Object variable) {
    boolean variableSet = true;
    // Only BR.viewModel is accepted; any other id returns false and leaves the binding unchanged.
    if (BR.viewModel == variableId) {
      setViewModel((MarkupToolPaletteViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * updateRegistration drops the observer on the previous model in slot 0, so only the current
   * model's changes reach onFieldChange.
   */
  public void setViewModel(@Nullable MarkupToolPaletteViewModel viewModel) {
    // update view model
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    // set view model attribute
    synchronized (this) {
      // Bit 0x1 is in every mask, so a new model refreshes the visibility of every button and the
      // tint.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    // notify binding of change
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only registered field, so reports for any other slot are ignored.
    switch (localFieldId) {
      case 0:
        return onViewModelFieldChange((MarkupToolPaletteViewModel) object, fieldId);
      default:
        return false;
    }
  }

  private boolean onViewModelFieldChange(MarkupToolPaletteViewModel viewModel, int fieldId) {
    // A BR._all report sets the same bit as a model swap, because every value must then be read
    // again.
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }

    if (fieldId == BR.deleteRunnable) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }

    if (fieldId == BR.toggleArrowheadRunnable) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }

    if (fieldId == BR.toggleFillRunnable) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }

    if (fieldId == BR.convertToCircleRunnable) {
      synchronized (this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }

    if (fieldId == BR.convertToRectangleRunnable) {
      synchronized (this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }

    if (fieldId == BR.convertToStraightLineRunnable) {
      synchronized (this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }

    if (fieldId == BR.revertShapeRunnable) {
      synchronized (this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    }

    if (fieldId == BR.pickColorRunnable) {
      synchronized (this) {
        dirtyFlags |= 0x100L;
      }
      return true;
    }

    if (fieldId == BR.currentColor) {
      synchronized (this) {
        dirtyFlags |= 0x200L;
      }
      return true;
    }

    // Properties without a bit return false and cause no rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing together under the lock means a change reported during this pass sets
      // bits for the next pass instead of being wiped.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    MarkupColor currentColor = null;
    Runnable convertToStraightLineRunnable = null;
    int deleteButtonVISIBILITY = 0;
    int revertShapeButtonVISIBILITY = 0;
    int convertToRectangleVISIBILITY = 0;
    int pickColorVISIBILITY = 0;
    int toggleArrowheadVISIBILITY = 0;
    int toggleFillVISIBILITY = 0;
    int convertToCircleVISIBILITY = 0;
    int convertToStraightLineVISIBILITY = 0;

    // update variables
    MarkupToolPaletteViewModel viewModel = this.mViewModel;

    // update local variables as needed for property changes
    if ((dirtyFlags & 0x7ffL) != 0) {
      // Each mask is one property bit plus 0x1 and 0x400. Example: after only deleteRunnable
      // changes, dirtyFlags is 0x2. 0x2 & 0x403 is 0x2, so the delete button is checked again,
      // while 0x2 & 0x481 is zero and the revert button is skipped.
      if ((dirtyFlags & 0x403L) != 0) {
        Runnable deleteRunnable = null;
        if (viewModel != null) {
          deleteRunnable = viewModel.getDeleteRunnable();
        }
        // The button's visibility depends only on whether the runnable is null, and a null view
        // model leaves the runnable null here.
        deleteButtonVISIBILITY = BindingConverters.isNotNullToVisibility(deleteRunnable);
      }
      if ((dirtyFlags & 0x481L) != 0) {
        Runnable revertShapeRunnable = null;
        if (viewModel != null) {
          revertShapeRunnable = viewModel.getRevertShapeRunnable();
        }
        revertShapeButtonVISIBILITY = BindingConverters.isNotNullToVisibility(revertShapeRunnable);
      }
      if ((dirtyFlags & 0x421L) != 0) {
        Runnable convertToRectangleRunnable = null;
        if (viewModel != null) {
          convertToRectangleRunnable = viewModel.getConvertToRectangleRunnable();
        }
        convertToRectangleVISIBILITY = BindingConverters.isNotNullToVisibility(convertToRectangleRunnable);
      }
      if ((dirtyFlags & 0x501L) != 0) {
        Runnable pickColorRunnable = null;
        if (viewModel != null) {
          pickColorRunnable = viewModel.getPickColorRunnable();
        }
        pickColorVISIBILITY = BindingConverters.isNotNullToVisibility(pickColorRunnable);
      }
      // 0x601 is current colour, view model and full refresh. Without a view model currentColor
      // stays null, and that null is what bindMarkupColorTint receives.
      if ((dirtyFlags & 0x601L) != 0) {
        if (viewModel != null) {
          currentColor = viewModel.getCurrentColor();
        }
      }
      // Masks 0x405, 0x409, 0x411 and 0x441 pair the arrowhead, fill, circle and straight-line
      // bits with the view model and full-refresh bits.
      if ((dirtyFlags & 0x405L) != 0) {
        Runnable toggleArrowheadRunnable = null;
        if (viewModel != null) {
          toggleArrowheadRunnable = viewModel.getToggleArrowheadRunnable();
        }
        toggleArrowheadVISIBILITY = BindingConverters.isNotNullToVisibility(toggleArrowheadRunnable);
      }
      if ((dirtyFlags & 0x409L) != 0) {
        Runnable toggleFillRunnable = null;
        if (viewModel != null) {
          toggleFillRunnable = viewModel.getToggleFillRunnable();
        }
        toggleFillVISIBILITY = BindingConverters.isNotNullToVisibility(toggleFillRunnable);
      }
      if ((dirtyFlags & 0x411L) != 0) {
        Runnable convertToCircleRunnable = null;
        if (viewModel != null) {
          convertToCircleRunnable = viewModel.getConvertToCircleRunnable();
        }
        convertToCircleVISIBILITY = BindingConverters.isNotNullToVisibility(convertToCircleRunnable);
      }
      if ((dirtyFlags & 0x441L) != 0) {
        if (viewModel != null) {
          convertToStraightLineRunnable = viewModel.getConvertToStraightLineRunnable();
        }
        convertToStraightLineVISIBILITY = BindingConverters.isNotNullToVisibility(convertToStraightLineRunnable);
      }
    }
    // Views change only after every value has been read, and each setter is guarded by the same
    // mask that computed its value.
    if ((dirtyFlags & 0x403L) != 0) {
      this.deleteButton.setVisibility(deleteButtonVISIBILITY);
    }
    // The listeners never change after construction, so they are attached only on the full refresh
    // and not on every view model swap.
    if ((dirtyFlags & 0x400L) != 0) {
      this.deleteButton.setOnClickListener(deleteClickListener);
      this.toggleArrowheadButton.setOnClickListener(toggleArrowheadClickListener);
      this.toggleFillButton.setOnClickListener(toggleFillClickListener);
      this.convertToCircleButton.setOnClickListener(convertToCircleClickListener);
      this.convertToRectangleButton.setOnClickListener(convertToRectangleClickListener);
      this.convertToStraightLineButton.setOnClickListener(convertToStraightLineClickListener);
      this.revertShapeButton.setOnClickListener(revertShapeClickListener);
      this.pickColorButton.setOnClickListener(pickColorClickListener);
    }
    if ((dirtyFlags & 0x405L) != 0) {
      this.toggleArrowheadButton.setVisibility(toggleArrowheadVISIBILITY);
    }
    if ((dirtyFlags & 0x409L) != 0) {
      this.toggleFillButton.setVisibility(toggleFillVISIBILITY);
    }
    if ((dirtyFlags & 0x411L) != 0) {
      this.convertToCircleButton.setVisibility(convertToCircleVISIBILITY);
    }
    if ((dirtyFlags & 0x421L) != 0) {
      this.convertToRectangleButton.setVisibility(convertToRectangleVISIBILITY);
    }
    if ((dirtyFlags & 0x441L) != 0) {
      this.convertToStraightLineButton.setVisibility(convertToStraightLineVISIBILITY);
    }
    if ((dirtyFlags & 0x481L) != 0) {
      this.revertShapeButton.setVisibility(revertShapeButtonVISIBILITY);
    }
    // The color button has two masks: 0x501 for its visibility from pickColorRunnable and 0x601
    // for its tint from currentColor. A color change alone (0x200) therefore retints the button
    // without checking its visibility again.
    if ((dirtyFlags & 0x501L) != 0) {
      this.pickColorButton.setVisibility(pickColorVISIBILITY);
    }
    if ((dirtyFlags & 0x601L) != 0) {
      MarkupBindingAdapters.bindMarkupColorTint(this.pickColorButton, currentColor);
    }
  }

  /**
   * sourceId is the id given to SourcedClickListener in the constructor. The view model and its
   * runnable are read at click time. If either is null the click does nothing, and ids outside 1
   * to 8 are ignored.
   */
  @Override
  public final void onSourceClick(int sourceId, android.view.View callbackArg_0) {
    // viewModel.deleteRunnable != null
    boolean viewModelDeleteRunnableJavaLangObjectNull = false;
    // viewModel.deleteRunnable
    Runnable viewModelDeleteRunnable = null;
    // viewModel.toggleArrowheadRunnable != null
    boolean viewModelToggleArrowheadRunnableJavaLangObjectNull = false;
    // viewModel.toggleArrowheadRunnable
    Runnable viewModelToggleArrowheadRunnable = null;
    // viewModel
    MarkupToolPaletteViewModel viewModel = this.mViewModel;
    // viewModel.toggleFillRunnable != null
    boolean viewModelToggleFillRunnableJavaLangObjectNull = false;
    // viewModel.toggleFillRunnable
    Runnable viewModelToggleFillRunnable = null;
    // viewModel.convertToCircleRunnable != null
    boolean viewModelConvertToCircleRunnableJavaLangObjectNull = false;
    // viewModel.convertToCircleRunnable
    Runnable viewModelConvertToCircleRunnable = null;
    // viewModel.convertToRectangleRunnable != null
    boolean viewModelConvertToRectangleRunnableJavaLangObjectNull = false;
    // viewModel.convertToRectangleRunnable
    Runnable viewModelConvertToRectangleRunnable = null;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel.convertToStraightLineRunnable != null
    boolean viewModelConvertToStraightLineRunnableJavaLangObjectNull = false;
    // viewModel.convertToStraightLineRunnable
    Runnable viewModelConvertToStraightLineRunnable = null;
    // viewModel.revertShapeRunnable != null
    boolean viewModelRevertShapeRunnableJavaLangObjectNull = false;
    // viewModel.revertShapeRunnable
    Runnable viewModelRevertShapeRunnable = null;
    // viewModel.pickColorRunnable != null
    boolean viewModelPickColorRunnableJavaLangObjectNull = false;
    // viewModel.pickColorRunnable
    Runnable viewModelPickColorRunnable = null;

    // Each case fetches its runnable when the click arrives. A runnable replaced since the last
    // bind is therefore the one that runs, even if the button's visibility has not been refreshed
    // yet.
    switch(sourceId) {
      // Id 1 is the delete button at binding index 1.
      case 1: {
          // viewModel
          viewModel = this.mViewModel;
          // viewModel != null
          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {
              // viewModel.deleteRunnable
              viewModelDeleteRunnable = viewModel.getDeleteRunnable();
              // viewModel.deleteRunnable != null
              viewModelDeleteRunnableJavaLangObjectNull = (viewModelDeleteRunnable) != (null);
              if (viewModelDeleteRunnableJavaLangObjectNull) {
                  // The runnable runs right away inside the click callback and takes no arguments.
                  viewModelDeleteRunnable.run();
              }
          }
          break;
      }
      // Id 2 is the arrowhead toggle.
      case 2: {
          // viewModel
          viewModel = this.mViewModel;
          // viewModel != null
          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {
              // viewModel.toggleArrowheadRunnable
              viewModelToggleArrowheadRunnable = viewModel.getToggleArrowheadRunnable();
              // viewModel.toggleArrowheadRunnable != null
              viewModelToggleArrowheadRunnableJavaLangObjectNull = (viewModelToggleArrowheadRunnable) != (null);
              if (viewModelToggleArrowheadRunnableJavaLangObjectNull) {
                  viewModelToggleArrowheadRunnable.run();
              }
          }
          break;
      }
      // Id 3 is the fill toggle.
      case 3: {
          // viewModel
          viewModel = this.mViewModel;
          // viewModel != null
          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {
              // viewModel.toggleFillRunnable
              viewModelToggleFillRunnable = viewModel.getToggleFillRunnable();
              // viewModel.toggleFillRunnable != null
              viewModelToggleFillRunnableJavaLangObjectNull = (viewModelToggleFillRunnable) != (null);
              if (viewModelToggleFillRunnableJavaLangObjectNull) {
                  viewModelToggleFillRunnable.run();
              }
          }
          break;
      }
      // Id 4 converts the shape to a circle.
      case 4: {
          // viewModel
          viewModel = this.mViewModel;
          // viewModel != null
          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {
              // viewModel.convertToCircleRunnable
              viewModelConvertToCircleRunnable = viewModel.getConvertToCircleRunnable();
              // viewModel.convertToCircleRunnable != null
              viewModelConvertToCircleRunnableJavaLangObjectNull = (viewModelConvertToCircleRunnable) != (null);
              if (viewModelConvertToCircleRunnableJavaLangObjectNull) {
                  viewModelConvertToCircleRunnable.run();
              }
          }
          break;
      }
      // Id 5 converts the shape to a rectangle.
      case 5: {
          // viewModel
          viewModel = this.mViewModel;
          // viewModel != null
          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {
              // viewModel.convertToRectangleRunnable
              viewModelConvertToRectangleRunnable = viewModel.getConvertToRectangleRunnable();
              // viewModel.convertToRectangleRunnable != null
              viewModelConvertToRectangleRunnableJavaLangObjectNull = (viewModelConvertToRectangleRunnable) != (null);
              if (viewModelConvertToRectangleRunnableJavaLangObjectNull) {
                  viewModelConvertToRectangleRunnable.run();
              }
          }
          break;
      }
      // Id 6 converts the shape to a straight line.
      case 6: {
          // viewModel
          viewModel = this.mViewModel;
          // viewModel != null
          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {
              // viewModel.convertToStraightLineRunnable
              viewModelConvertToStraightLineRunnable = viewModel.getConvertToStraightLineRunnable();
              // viewModel.convertToStraightLineRunnable != null
              viewModelConvertToStraightLineRunnableJavaLangObjectNull = (viewModelConvertToStraightLineRunnable) != (null);
              if (viewModelConvertToStraightLineRunnableJavaLangObjectNull) {
                  viewModelConvertToStraightLineRunnable.run();
              }
          }
          break;
      }
      // Id 7 is the revert button.
      case 7: {
          // viewModel
          viewModel = this.mViewModel;
          // viewModel != null
          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {
              // viewModel.revertShapeRunnable
              viewModelRevertShapeRunnable = viewModel.getRevertShapeRunnable();
              // viewModel.revertShapeRunnable != null
              viewModelRevertShapeRunnableJavaLangObjectNull = (viewModelRevertShapeRunnable) != (null);
              if (viewModelRevertShapeRunnableJavaLangObjectNull) {
                  viewModelRevertShapeRunnable.run();
              }
          }
          break;
      }
      // Id 8 is the color button; it runs pickColorRunnable, while currentColor only drives the
      // button's tint.
      case 8: {
          // viewModel
          viewModel = this.mViewModel;
          // viewModel != null
          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {
              // viewModel.pickColorRunnable
              viewModelPickColorRunnable = viewModel.getPickColorRunnable();
              // viewModel.pickColorRunnable != null
              viewModelPickColorRunnableJavaLangObjectNull = (viewModelPickColorRunnable) != (null);
              if (viewModelPickColorRunnableJavaLangObjectNull) {
                  viewModelPickColorRunnable.run();
              }
          }
          break;
      }
    }
  }
}
