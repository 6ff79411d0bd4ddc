/*
 * Binds a FeaturePopupDetailsViewModel to a scroll view, a WebView, a RecyclerView and a
 * click-intercepting layout. The model is observed in slot 0. setViewModel and onFieldChange OR
 * bits into mDirtyFlags, and executeBindings consumes them. The bits are 0x1 for the model or all
 * properties, 0x2 for scroll position, 0x4 for preventClicks, 0x8 for details and 0x10 for full
 * invalidation. Each view update is guarded by a mask made from its property bit plus 0x1 and
 * 0x10. For example, a details change sets 0x8: the test 0x8 & 0x19 is nonzero, so the list is
 * rebound, while 0x8 & 0x13 is zero, so the scroll position is left alone.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.appframework.R;
import com.esri.apps.androidpopups.FeaturePopupDetailsViewModel;

public class FeaturePopupDetailsBinding extends FeaturePopupDetailsBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final com.esri.apps.mvvmcomponents.ClickInterceptorLayout mboundView1;

    // dirty flag
    private long mDirtyFlags = -1;

    public FeaturePopupDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped. Slot 0 is the ScrollView, slot 1 the click interceptor, slot 2
        // the WebView and slot 3 the RecyclerView, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FeaturePopupDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.webkit.WebView) bindings[2]
        );
        // Clears the bound views' tags after mapBindings has matched them, for all four views
        // including mboundView1.
        this.eafFeaturePopupDetailsDescriptionScrollview.setTag(null);
        this.eafFeaturePopupDetailsRecyclerView.setTag(null);
        this.eafFeaturePopupDetailsWebview.setTag(null);
        this.mboundView1 = (com.esri.apps.mvvmcomponents.ClickInterceptorLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidation bit, and every mask in executeBindings includes
                // it.
                mDirtyFlags = 0x10L;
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
            setViewModel((FeaturePopupDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FeaturePopupDetailsViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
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
                return onChangeViewModel((FeaturePopupDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(FeaturePopupDetailsViewModel ViewModel, int fieldId) {
        // _all is handled like a model swap, which re-reads every value.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
            return true;
        }
        else if (fieldId == BindingIds.scrollPosition) {
            synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
            return true;
        }
        else if (fieldId == BindingIds.preventClicks) {
            synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
            return true;
        }
        else if (fieldId == BindingIds.details) {
            synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
            return true;
        }
        // Property ids other than the three bound ones return false. This includes the description
        // and visibility-listener values, which therefore change on screen only after a swap, _all
        // or a full invalidation.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelScrollPosition = 0;
        boolean viewModelPreventClicks = false;
        java.util.List<com.esri.apps.mvvm.ViewModel> viewModelDetails = null;
        boolean androidxRecyclerviewWidgetRecyclerViewViewNotNull = false;
        kotlin.jvm.functions.Function1<java.lang.Boolean,kotlin.Unit> viewModelCommandItemVisibilityListener = null;
        boolean viewModelShowCustomDescription = false;
        java.lang.String viewModelCustomDescription = null;
        kotlin.jvm.functions.Function0<android.graphics.Rect> viewModelGetCommandItemVisibilityBuffer = null;
        com.esri.apps.androidpopups.FeaturePopupDetailsViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x13 combines the scroll bit 0x2 with the swap bit 0x1 and the full bit 0x10.
            if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getScrollPosition()
                    viewModelScrollPosition = viewModel.getScrollPosition();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getPreventClicks()
                    viewModelPreventClicks = viewModel.getPreventClicks();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getDetails()
                    viewModelDetails = viewModel.getDetails();
                }
                // true when the details are null or not empty
                androidxRecyclerviewWidgetRecyclerViewViewNotNull = (((viewModelDetails != null) ? !viewModelDetails.isEmpty() : true)) ;
            }
            // These four values have no property bits of their own, so they are read only when 0x1
            // or 0x10 is set.
            if ((dirtyFlags & 0x11L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getCommandItemVisibilityListener()
                    viewModelCommandItemVisibilityListener = viewModel.getCommandItemVisibilityListener();
                    // read viewModel.getShowCustomDescription()
                    viewModelShowCustomDescription = viewModel.getShowCustomDescription();
                    // read viewModel.getCustomDescription()
                    viewModelCustomDescription = viewModel.getCustomDescription();
                    // read viewModel.getGetCommandItemVisibilityBuffer()
                    viewModelGetCommandItemVisibilityBuffer = viewModel.getGetCommandItemVisibilityBuffer();
                }
            }
        }

        if ((dirtyFlags & 0x13L) != 0) {
                com.esri.apps.mvvmcomponents.databinding.ScrollViewBindingAdaptersKt.bindScrollViewSmoothScrollPosition(this.eafFeaturePopupDetailsDescriptionScrollview, viewModelScrollPosition);
        }
        if ((dirtyFlags & 0x11L) != 0) {
                // Hands the model's visibility listener and buffer supplier to the scroll view,
                // along with a fixed resource id and a null flag.
                com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.bindViewVisibilityListener(this.eafFeaturePopupDetailsDescriptionScrollview, viewModelCommandItemVisibilityListener, viewModelGetCommandItemVisibilityBuffer, R.id.eaf_command_view_model, ((java.lang.Boolean) null));
                // Receives the whole model, so it is rebound only when the model object changes or
                // everything is invalidated.
                com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdapters.bindRecyclerViewNoVerticalScrollLayoutManager(this.eafFeaturePopupDetailsRecyclerView, viewModel);
                // The WebView's visibility follows showCustomDescription, and bindData loads the
                // custom description text into it.
                this.eafFeaturePopupDetailsWebview.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelShowCustomDescription));
                com.esri.apps.mvvmcomponents.databinding.WebViewBindingAdaptersKt.bindData(this.eafFeaturePopupDetailsWebview, viewModelCustomDescription);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                this.eafFeaturePopupDetailsRecyclerView.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(androidxRecyclerviewWidgetRecyclerViewViewNotNull));
                // Passes the details list with fixed false and null options, so only the list
                // itself varies between passes.
                com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.eafFeaturePopupDetailsRecyclerView, viewModelDetails, false, false, ((java.lang.Integer) null), false, ((java.lang.Float) null), ((kotlin.jvm.functions.Function1) null), ((kotlin.jvm.functions.Function1) null));
        }
        if ((dirtyFlags & 0x15L) != 0) {
                // Pushes preventClicks to the click-intercepting layout held in slot 1.
                com.esri.apps.mvvmcomponents.ClickInterceptorLayoutKt.setPreventClicks(this.mboundView1, viewModelPreventClicks);
        }
    }
}
