/*
 * Fills a content frame from the element summary view model that a MarkupElementSummaryViewModel
 * holds. setViewModel and change callbacks from two observation slots (slot 0 for the view model,
 * slot 1 for its nested element summary model) set bits in mDirtyFlags. executeBindings takes and
 * clears those bits, re-reads the nested model, moves slot 1 onto it and passes it to createView
 * for the frame.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MarkupElementSummaryViewBindingImpl extends MarkupElementSummaryViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bit 0x1 marks the view model, 0x2 its element summary model and 0x4 a full invalidation; the
     * start value -1 sets every bit until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public MarkupElementSummaryViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the two bound views: bindings[0] is the LinearLayout and bindings[1]
        // the content frame handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2
                , sIncludes, sViewsWithIds));
    }
    private MarkupElementSummaryViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves the observation slots used by updateRegistration: 0
        // for the view model and 1 for its nested element summary model.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[1]);
        this.eafMarkupElementSummaryViewContentFrame.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first binding pass fills the frame even before any view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs; pending bits are replaced by 0x4, which still falls
            // inside executeBindings' 0x7 mask, so everything is rebound.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((MarkupElementSummaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MarkupElementSummaryViewModel ViewModel) {
        // Moves observation slot 0 from the previous view model to this one, or clears it on null,
        // so later property changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls. A false return for an unknown slot or
        // property means no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MarkupElementSummaryViewModel) object, fieldId);
            case 1 :
                return onChangeElementSummary((com.esri.apps.androidmapelementui.MapElementSummaryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MarkupElementSummaryViewModel ViewModel, int fieldId) {
        // A change to any property (_all) or to elementSummaryViewModel sets its bit and returns
        // true so a rebind follows; other property ids are ignored.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BindingIds.elementSummaryViewModel) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeElementSummary(com.esri.apps.androidmapelementui.MapElementSummaryViewModel ElementSummary, int fieldId) {
        // Only whole-object changes of the nested model are tracked, and they set the same 0x2 bit
        // as swapping the nested model on the view model.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock means a change that lands during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        MarkupElementSummaryViewModel viewModel = mViewModel;
        // viewModel.elementSummaryViewModel
        com.esri.apps.androidmapelementui.MapElementSummaryViewModel viewModelElementSummaryViewModel = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The 0x7 mask covers all three bits, so any dirty state re-reads the nested model. For
        // example, flags 0x2 give 0x2 & 0x7 = 2 and both blocks run. A null view model leaves the
        // nested model null.
        if ((dirtyFlags & 0x7L) != 0) {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.elementSummaryViewModel
                viewModelElementSummaryViewModel = viewModel.getElementSummaryViewModel();
            }

                // Re-points slot 1 at the current nested model, so a replaced one stops reporting
                // and the new one's changes set 0x2.
                updateRegistration(1, viewModelElementSummaryViewModel);


        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The frame is rebuilt from the nested model whenever any bit was dirty, and that
            // model may be null.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.eafMarkupElementSummaryViewContentFrame, viewModelElementSummaryViewModel, null);
        }
    }
}
