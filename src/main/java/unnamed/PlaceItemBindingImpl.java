/*
 * Binds a place item view model to a row with a title text and an options button. It also observes
 * the place the model exposes, so a change to that place refreshes the row. Clicks on the row and
 * the button go through two sourced click listeners tagged 1 and 2, which call onSourceClick,
 * where the id picks between selecting the place and showing its popup menu. Bit 0x1 (model set or
 * any observed change) and bit 0x2 (full invalidation) are cleared under the lock in
 * executeBindings.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public class PlaceItemBindingImpl extends ViewDataBinding implements SourcedClickListener.SourcedClickCallback {
    private final LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.Button mboundView2;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    @Bindable protected unnamed.PlaceItemViewModel mViewModel;
    private long mDirtyFlags = -1;

    public PlaceItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private PlaceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for the view model and 1 for its place.
        super(bindingComponent, root, 2);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 tell onSourceClick whether the row or the button was tapped.
        mCallback1 = new SourcedClickListener(this, 1);
        mCallback2 = new SourcedClickListener(this, 2);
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
            setViewModel((unnamed.PlaceItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(unnamed.PlaceItemViewModel viewModel) {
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
        // Changes from the model and from the place both land here and mark the same bit.
        synchronized (this) {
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
        unnamed.PlaceItemViewModel viewModel = mViewModel;
        unnamed.PlacePoint place = null;
        String title = null;
        // Defaults to true, so with no model the title is limited to one line.
        boolean singleLine = true;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                place = viewModel.getPlace();
                singleLine = viewModel.getSingleLine();
            }
            // The place is observed too, so a rename shows in the row.
            updateRegistration(1, place);
            // A null place leaves the title null, which clears the text and the name in the button
            // description.
            if (place != null) {
                title = place.getTitle();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
            // Example: singleLine true gives maxLines 1, and false lifts the limit to
            // Integer.MAX_VALUE.
            this.mboundView1.setMaxLines(singleLine ? 1 : Integer.MAX_VALUE);
            this.mboundView2.setContentDescription(getRoot().getResources().getString(
                    com.esri.appframework.R.string.eaf_more_options_content_description, title));
        }
        // The same two listener objects are attached only on a full invalidation; they route
        // through onSourceClick, which reads the current model on each click.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onSourceClick(int sourceId, View view) {
        unnamed.PlaceItemViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // Id 1 is the row; any other id, which here can only be 2 from the button, passes the
        // clicked view to showPopupMenu.
        if (sourceId == 1) {
            viewModel.selectPlace();
        } else {
            viewModel.showPopupMenu(view);
        }
    }
}
