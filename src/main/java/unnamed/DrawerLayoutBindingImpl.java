/*
 * Keeps a DrawerLayout and its two frames in step with a DrawerViewModel and three sub-models it
 * exposes. The view model sits at local field 2, and its content, toolbar and drawer sub-models
 * sit at 0, 1 and 3. Each change sets one dirty bit and requests a rebind. executeBindings
 * re-reads only what the set bits cover, re-registers the sub-models it fetched, and calls the
 * adapters. The open state flows both ways: the view model drives setDrawerOpen, and the listener
 * installed on each full rebind copies the layout's state back.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.ToolbarViewModel;
import com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt;

/**
 * Binds DrawerViewModel to a DrawerLayout root. FrameLayout 1 hosts the content and
 * FrameLayout 2 hosts the drawer. The toolbar and the two-way open state go to the DrawerLayout
 * itself.
 */
public class DrawerLayoutBindingImpl extends DrawerLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // Writes the drawer's open state back to the view model.
    private InverseBindingListener mboundView0drawerOpenAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the state from the layout, not from the view model, and drops it when no view
            // model is set.
            boolean drawerOpen = DrawerBindingAdapters.getDrawerOpen(DrawerLayoutBindingImpl.this.mboundView0);
            DrawerViewModel mViewModel = DrawerLayoutBindingImpl.this.mViewModel;
            if (mViewModel != null) {
                mViewModel.setDrawerOpen(drawerOpen);
            }
        }
    };
    // Bit 0: content, bit 1: toolbar, bit 2: view model, bit 3: drawer,
    // bit 4: drawer open, bit 5: full rebind requested.
    private long mDirtyFlags = -1L;
    @NonNull
    private final DrawerLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    @NonNull
    private final FrameLayout mboundView2;

    private DrawerLayoutBindingImpl(DataBindingComponent component, View view, Object[] os) {
        // Four observable slots are used: content 0, toolbar 1, view model 2 and drawer 3,
        // matching the dirty bits of the same numbers.
        super(component, view, 4);
        mboundView0 = (DrawerLayout) os[0];
        mboundView0.setTag(null);
        mboundView1 = (FrameLayout) os[1];
        mboundView1.setTag(null);
        mboundView2 = (FrameLayout) os[2];
        mboundView2.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public DrawerLayoutBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Three views are mapped: the root layout at index 0 and the two frames at 1 and 2.
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 5 is set, and every mask in executeBindings includes it, so a full pass
            // rebinds everything and re-installs the open-state listener.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        if (BR.viewModel == variableId) {
            setViewModel((DrawerViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(@Nullable DrawerViewModel mViewModel) {
        // Slot 2 matches bit 2 set below, which is part of every per-value mask, so a new view
        // model refreshes content, toolbar, drawer and open state.
        updateRegistration(2, mViewModel);
        this.mViewModel = mViewModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by the slot the observable was registered under; an unknown slot returns false,
        // so no rebind is marked.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    return onChangeViewModelDrawer((ViewModel) object, fieldId);
                }
                return onChangeViewModel((DrawerViewModel) object, fieldId);
            }
            return onChangeViewModelToolbar((ToolbarViewModel) object, fieldId);
        }
        return onChangeViewModelContent((ViewModel) object, fieldId);
    }

    private boolean onChangeViewModelContent(ViewModel model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelToolbar(ToolbarViewModel model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(DrawerViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        // Property notices on the view model set the bit of the single value they name; for
        // example, a drawerOpen notice sets 0x10, and only the open state is pushed.
        if (fieldId == BR.drawerOpen) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == BR.toolbar) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        if (fieldId == BR.content) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        if (fieldId == BR.drawer) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelDrawer(ViewModel model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DrawerViewModel mViewModel = this.mViewModel;
        ViewModel content;
        ToolbarViewModel toolbar;
        ViewModel drawer;
        boolean drawerOpen;
        // 0x3f covers all six bits; with none set, every value stays null or false and no adapter
        // below runs.
        if ((0x3fL & mDirtyFlags) != 0L) {
            if ((mDirtyFlags & 0x25L) != 0L) {
                if (mViewModel != null) {
                    content = mViewModel.getContent();
                } else {
                    content = null;
                }
                // Re-registering slot 0 with the newly read content moves the listener off the
                // previous sub-model; with no view model it registers null.
                updateRegistration(0, content);
            } else {
                content = null;
            }
            if ((mDirtyFlags & 0x26L) != 0L) {
                if (mViewModel != null) {
                    toolbar = mViewModel.getContentToolbar();
                } else {
                    toolbar = null;
                }
                updateRegistration(1, toolbar);
            } else {
                toolbar = null;
            }
            if ((mDirtyFlags & 0x2cL) != 0L) {
                if (mViewModel != null) {
                    drawer = mViewModel.getDrawer();
                } else {
                    drawer = null;
                }
                updateRegistration(3, drawer);
            } else {
                drawer = null;
            }
            // Worked example: flags 0x10 pass the outer check, fail 0x25, 0x26 and 0x2c, and pass
            // 0x34, so only isDrawerOpen() is read and only setDrawerOpen runs.
            if ((mDirtyFlags & 0x34L) != 0L && mViewModel != null) {
                drawerOpen = mViewModel.isDrawerOpen();
            } else {
                // Without a view model, the drawer is pushed closed whenever this branch's bits
                // are set.
                drawerOpen = false;
            }
        } else {
            content = null;
            toolbar = null;
            drawer = null;
            drawerOpen = false;
        }
        if ((0x34L & mDirtyFlags) != 0L) {
            DrawerBindingAdapters.setDrawerOpen(mboundView0, drawerOpen);
        }
        if ((mDirtyFlags & 0x26L) != 0L) {
            DrawerBindingAdapters.setCreateDrawerToggle(mboundView0, toolbar);
        }
        // Only a full rebind installs the listener, so a new view model keeps the listener already
        // attached, which reads mViewModel afresh each time it fires.
        if ((0x20L & mDirtyFlags) != 0L) {
            DrawerBindingAdapters.setDrawerChangedListener(mboundView0, (DrawerLayout.DrawerListener) null,
                    mboundView0drawerOpenAttrChanged);
        }
        if ((mDirtyFlags & 0x25L) != 0L) {
            // A null content from a missing view model is still passed to createView for the
            // content frame.
            BindingAdaptersKt.createView(mboundView1, content, (Boolean) null);
        }
        if ((mDirtyFlags & 0x2cL) != 0L) {
            BindingAdaptersKt.createView(mboundView2, drawer, (Boolean) null);
        }
    }
}
