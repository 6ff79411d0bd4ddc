/*
 * Binds a CheckableViewModel to a row: the title fills the TextView, and the checked flag sets the
 * ImageView's visibility. Setting the view model, or any observed property change, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose bits were set. Bit 0x1 means the whole model changed, 0x2
 * the title, 0x4 the checked flag, and 0x8 a full invalidation.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.esri.apps.mvvmcomponents.BindingConverters;
import com.esri.apps.mvvmcomponents.CheckableViewModel;

public class CheckableItemBinding extends CheckableViewModelBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;

    public CheckableItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 3 bound views of root into an array, in the index order that
        // the private constructor casts them by.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CheckableItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed slots; only slot 0, the view model, is ever registered.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Starts with bit 0x8 set, so the first executeBindings fills every view even before a
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough here: 0x8 alone matches both the 0xb and
                // 0xd masks in executeBindings, so every view is refreshed.
                mDirtyFlags = 0x8L;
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
            setViewModel((CheckableViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CheckableViewModel ViewModel) {
        // Slot 0 now observes the new model in place of any earlier one, so that model's property
        // changes reach onFieldChange.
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
        switch (localFieldId) {
            case 0 :
                return onCheckableChanged((CheckableViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onCheckableChanged(CheckableViewModel ViewModel, int fieldId) {
        // Maps a property id to its dirty bit. Returning false for any other id tells the caller
        // that no rebind is needed.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BindingIds.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == BindingIds.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the update
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CheckableViewModel checkable = mViewModel;
        java.lang.String checkableTitle = null;
        // With a null model these defaults stand, so the title becomes null and the checkmark is
        // treated as unchecked.
        boolean checkableChecked = false;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is 0x1|0x4|0x8, so the checked flag is reread when the whole model, the flag
                // itself or everything changed. For example, a title-only change gives 0x2, and
                // 0x2 & 0xd is 0, so the image is left alone.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (checkable != null) {
                            // read checkable.checked
                            checkableChecked = checkable.isChecked();
                        }
                }
                // 0xb is 0x1|0x2|0x8, the title's counterpart: a checked-only change (0x4) does
                // not touch the text.
                if ((dirtyFlags & 0xbL) != 0) {

                        if (checkable != null) {
                            // read checkable.title
                            checkableTitle = checkable.getTitle();
                        }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, checkableTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // convertBooleanToVisibility turns the checked flag into the image's visibility value.
            this.mboundView2.setVisibility(BindingConverters.convertBooleanToVisibility(checkableChecked));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
