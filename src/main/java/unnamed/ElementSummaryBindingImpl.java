/*
 * Binds a drop-pin nearby view model to a layout holding a progress bar, an empty-state text and
 * an element summary list. setViewModel, or any change reported by the observed view model, sets a
 * dirty bit and requests a rebind. executeBindings then takes and clears the bits under the object
 * lock and pushes visibility, the list listener and the list content into the views. Bit 0x1 marks
 * a view-model change and 0x2 a full invalidation, but here any set bit causes the same full pass.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryRecyclerView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public class ElementSummaryBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final ProgressBar mboundView1;
    private final TextView mboundView2;
    private final ElementSummaryRecyclerView eafDropPinNearbyRecyclerView;
    private InfoPanelContent mBoundContent;
    @Bindable protected unnamed.DroppedPinNearbyViewModel mViewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1;

    public ElementSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ElementSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.eafDropPinNearbyRecyclerView = (ElementSummaryRecyclerView) bindings[3];
        this.eafDropPinNearbyRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((unnamed.DroppedPinNearbyViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(unnamed.DroppedPinNearbyViewModel viewModel) {
        // Slot 0 watches the new view model, so its property changes reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Every field change, whatever its id, counts as a view-model change.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        unnamed.DroppedPinNearbyViewModel viewModel = mViewModel;
        // The bits are already cleared at this point, so with no view model the views keep their
        // last state until a model is set.
        if (dirtyFlags == 0 || viewModel == null) {
            return;
        }
        mboundView1.setVisibility(viewModel.getIdentifying() ? View.VISIBLE : View.GONE);
        mboundView2.setVisibility(viewModel.getContentEmpty() ? View.VISIBLE : View.GONE);
        eafDropPinNearbyRecyclerView.setListener(viewModel.getRecyclerViewListener());
        // Sections are pushed only when the content is a different instance, compared by
        // reference, so the list is refreshed only by handing the model a new content object.
        if (viewModel.getContent() != mBoundContent) {
            mBoundContent = viewModel.getContent();
            eafDropPinNearbyRecyclerView.setContent(mBoundContent.getSections());
        }
    }
}
