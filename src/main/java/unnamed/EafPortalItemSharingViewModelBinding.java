/*
 * Binds a PortalItemSharingViewModel to a sharing form made of an editable name field, two text
 * views, a groups list, and three included layouts (a toolbar and two checkable rows) whose
 * bindings are driven from here. Dirty bits are 1 for sharePublic, 2 for toolbar, 4 for shareOrg,
 * 8 for the view model reference, 16 for name, 32 for groups and 64 for a full invalidation.
 * Observable slots 0 to 2 track the nested sharePublic, toolbar and shareOrg objects, and slot 3
 * tracks the view model; executeBindings re-points each nested slot whenever its object may have
 * changed. Edits to the name flow back through an inverse-binding listener, and invalidation,
 * pending checks, lifecycle owner and execution are all forwarded to the included bindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.mvvmcomponents.BindingConverters;
import com.esri.apps.mvvmcomponents.CheckableViewModel;
import com.esri.apps.mvvmcomponents.R;
import com.esri.apps.mvvmcomponents.ToolbarViewModel;
import com.esri.apps.mvvmcomponents.databinding.CheckableViewModelBinding;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdapters;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt;
import com.esri.apps.mvvmcomponents.databinding.ToolbarViewModelBinding;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class EafPortalItemSharingViewModelBinding extends ShareFormBinding {

    /**
     * Nine binding indexes are used: 0 to 5 are views in this layout, and 6 to 8 are the bindings
     * of the included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // The toolbar layout is included inside view 0, and its binding is stored at index 6.
        sIncludes.setIncludes(0, new String[]{"toolbar_view_model"}, new int[]{6}, new int[]{R.layout.toolbar_view_model});
        // The two checkable rows are included inside view 1, with their bindings at indexes 7 and
        // 8.
        sIncludes.setIncludes(1, new String[]{"checkable_view_model", "checkable_view_model"}, new int[]{7, 8}, new int[]{R.layout.checkable_view_model, R.layout.checkable_view_model});
    }

    @Nullable
    private final ToolbarViewModelBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @Nullable
    private final CheckableViewModelBinding mboundView11;
    @Nullable
    private final CheckableViewModelBinding mboundView12;
    @NonNull
    private final EditText mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final RecyclerView mboundView5;
    @NonNull
    private final LinearLayout mboundView1;
    private long mDirtyFlags = -1L;
    /**
     * Runs when the text in mboundView2 changes once the watcher is attached, and copies the text
     * into the view model's name. With no view model, the edit is dropped.
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(EafPortalItemSharingViewModelBinding.this.mboundView2);
            PortalItemSharingViewModel viewModel = EafPortalItemSharingViewModelBinding.this.mViewModel;
            boolean viewModelPresent = viewModel != null;
            if (!viewModelPresent) {
                return;
            }

            viewModel.setName(textString);
        }
    };

    public EafPortalItemSharingViewModelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private EafPortalItemSharingViewModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves observable slots 0 to 3, which onFieldChange dispatches on.
        super(bindingComponent, root, 4);
        this.mboundView0 = (ToolbarViewModelBinding) bindings[6];
        // Each included binding is registered as contained by this one, right after it is taken
        // from the bindings array.
        this.setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag((Object) null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView11 = (CheckableViewModelBinding) bindings[7];
        this.setContainedBinding(this.mboundView11);
        this.mboundView12 = (CheckableViewModelBinding) bindings[8];
        this.setContainedBinding(this.mboundView12);
        this.mboundView2 = (EditText) bindings[2];
        this.mboundView2.setTag((Object) null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag((Object) null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag((Object) null);
        this.mboundView5 = (RecyclerView) bindings[5];
        this.mboundView5.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 is part of every mask in executeBindings. It alone satisfies 0x40, which
            // attaches the text watcher, so the watcher is set up only on a full invalidation such
            // as the one the constructor triggers.
            this.mDirtyFlags = 64L;
        }

        // The included bindings keep their own dirty state, so each one is invalidated separately.
        this.mboundView0.invalidateAll();
        this.mboundView11.invalidateAll();
        this.mboundView12.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in any included binding counts as pending here, because executeBindings
        // runs those bindings too.
        if (this.mboundView0.hasPendingBindings()) {
            return true;
        } else if (this.mboundView11.hasPendingBindings()) {
            return true;
        } else if (this.mboundView12.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            this.setViewModel((PortalItemSharingViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable PortalItemSharingViewModel ViewModel) {
        // Observes the new view model in slot 3. The nested slots are re-pointed in
        // executeBindings.
        this.updateRegistration(3, ViewModel);
        super.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView0.setLifecycleOwner(lifecycleOwner);
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
        this.mboundView12.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onFirstCheckableChanged((CheckableViewModel) object, fieldId);
            case 1:
                return this.onToolbarChanged((ToolbarViewModel) object, fieldId);
            case 2:
                return this.onSecondCheckableChanged((CheckableViewModel) object, fieldId);
            case 3:
                return this.onShareFormFieldChanged((PortalItemSharingViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Slot 0 is registered with sharePublic in executeBindings, so any change inside it sets bit
     * 1, which rebinds mboundView12.
     */
    private boolean onFirstCheckableChanged(CheckableViewModel CheckableViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 1 holds the toolbar view model, whose bit 2 rebinds mboundView0.
     */
    private boolean onToolbarChanged(ToolbarViewModel Toolbar, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 2 is registered with shareOrg, whose bit 4 rebinds mboundView11.
     */
    private boolean onSecondCheckableChanged(CheckableViewModel CheckableViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onShareFormFieldChanged(PortalItemSharingViewModel PortalItemSharingViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == BindingIds.toolbar) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == BindingIds.name) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == BindingIds.shareOrg) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == BindingIds.sharePublic) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == BindingIds.groups) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        boolean showShareOptions = false;
        boolean showGroups = false;
        CheckableViewModel sharePublic = null;
        ToolbarViewModel toolbar = null;
        CheckableViewModel shareOrg = null;
        String name = null;
        List<PortalItemSharingViewModel.SharedGroupViewModel> groups = null;
        PortalItemSharingViewModel viewModel = super.mViewModel;
        if ((0x7fL & dirtyFlags) != 0L) {
            // 0x48 is bits 8 and 64 only, so both visibility flags are read only when the view
            // model reference changes or everything is invalidated. A groups notification (bit 32)
            // rebinds the list but does not recompute showGroups.
            if ((dirtyFlags & 0x48L) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.showShareOptions
                    showShareOptions = viewModel.hasShareOptions();
                    // read mViewModel.showGroups
                    showGroups = viewModel.hasGroups();
                }
            }

            // 0x49 is bits 1, 8 and 64. The registration below follows whichever object is read,
            // or empties slot 0 when it is null.
            if ((dirtyFlags & 0x49L) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.sharePublic
                    sharePublic = viewModel.getSharePublic();
                }

                this.updateRegistration(0, sharePublic);
            }

            // 0x4a is bits 2, 8 and 64.
            if ((dirtyFlags & 0x4aL) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.toolbar
                    toolbar = viewModel.getToolbar();
                }

                this.updateRegistration(1, toolbar);
            }

            // 0x4c is bits 4, 8 and 64.
            if ((dirtyFlags & 0x4cL) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.shareOrg
                    shareOrg = viewModel.getShareOrg();
                }

                this.updateRegistration(2, shareOrg);
            }

            // 0x58 is bits 8, 16 and 64.
            if ((dirtyFlags & 0x58L) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.name
                    name = viewModel.getName();
                }
            }

            // 0x68 is bits 8, 32 and 64.
            if ((dirtyFlags & 0x68L) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.groups
                    groups = viewModel.getGroups();
                }
            }
        }

        if ((dirtyFlags & 0x4aL) != 0L) {
            // With no view model, each included binding receives a null nested view model here.
            this.mboundView0.setViewModel(toolbar);
        }

        if ((dirtyFlags & 0x4cL) != 0L) {
            // mboundView11 shows shareOrg and mboundView12 shows sharePublic, which is the reverse
            // of their observable slot order.
            this.mboundView11.setViewModel(shareOrg);
        }

        if ((dirtyFlags & 0x49L) != 0L) {
            this.mboundView12.setViewModel(sharePublic);
        }

        if ((dirtyFlags & 0x58L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView2, name);
        }

        // 0x40 is bit 64 alone. For example, a name change (bit 16) updates the text above but
        // leaves the watcher as it was.
        if ((dirtyFlags & 0x40L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.mboundView2androidTextAttrChanged);
        }

        if ((dirtyFlags & 0x48L) != 0L) {
            this.mboundView3.setVisibility(BindingConverters.convertBooleanToVisibility(showShareOptions));
            this.mboundView4.setVisibility(BindingConverters.convertBooleanToVisibility(showGroups));
            // The groups list gets its layout manager only on the same bits as the visibility
            // flags, and it shares showGroups' visibility with mboundView4.
            RecyclerViewBindingAdapters.bindRecyclerViewNoVerticalScrollLayoutManager(this.mboundView5, viewModel);
            this.mboundView5.setVisibility(BindingConverters.convertBooleanToVisibility(showGroups));
        }

        if ((dirtyFlags & 0x68L) != 0L) {
            RecyclerView mboundView5 = this.mboundView5;
            Integer integerArg = (Integer) null;
            Float floatArg = (Float) null;
            Function1 functionArg = (Function1) null;
            RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(mboundView5, groups, false, false, integerArg, false, floatArg, functionArg, functionArg);
        }

        // The included bindings run after their view models were set above, so the values just
        // passed in are applied in this same pass.
        executeBindingsOn(this.mboundView0);
        executeBindingsOn(this.mboundView11);
        executeBindingsOn(this.mboundView12);
    }
}
