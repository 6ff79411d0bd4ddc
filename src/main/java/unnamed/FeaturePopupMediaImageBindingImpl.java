/*
 * Binds a FeaturePopupMediaImageViewModel to the image popup: the title and caption texts, an
 * image loaded from the model's URL, the scroll position, and a click on the image forwarded to
 * the model. The dirty bits are 0x1 for the view model, 0x2 for scrollViewId and 0x4 for full
 * invalidation. executeBindings rebinds only the views whose masks overlap the bits that are set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.appframework.R;

public class FeaturePopupMediaImageBindingImpl extends FeaturePopupMediaImageBinding implements SourcedClickListener.SourcedClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Five views are found by id, in slots 4 to 8; slots 0 to 3 hold the tagged scroll view,
        // title, caption and image.
        sViewsWithIds.put(R.id.feature_popup_media_image_rootLayout, 4);
        sViewsWithIds.put(R.id.feature_popup_media_image_error_viewGroup, 5);
        sViewsWithIds.put(R.id.feature_popup_media_image_error_imageView, 6);
        sViewsWithIds.put(R.id.feature_popup_media_image_error_textView, 7);
        sViewsWithIds.put(R.id.feature_popup_media_image_progressBar, 8);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FeaturePopupMediaImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FeaturePopupMediaImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one object is observed: the view model in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.featurePopupMediaElementScrollView.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new SourcedClickListener(this, 1);
        // The click listener must exist before this first pass, because the 0x4 bit set here is
        // the only one that attaches it to the image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that attaches the click listener, so that step runs on
                // construction and on later invalidateAll calls but not on view model changes.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.androidpopups.FeaturePopupMediaImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.androidpopups.FeaturePopupMediaImageViewModel ViewModel) {
        // Moves the slot 0 listener to the new model. Setting 0x1 then refreshes the texts, image
        // and scroll position, but not the click listener, which reads mViewModel at click time.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChange((com.esri.apps.androidpopups.FeaturePopupMediaImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChange(com.esri.apps.androidpopups.FeaturePopupMediaImageViewModel ViewModel, int fieldId) {
        // BR._all sets 0x1 for a full refresh. A scrollViewId change sets only 0x2, and 0x2 & 0x5
        // is zero, so the texts and image are not reloaded.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.scrollViewId) {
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
        synchronized(this) {
            // Takes and clears the bits under the lock, so changes that land during this pass
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        int viewModelScrollViewId = 0;
        java.lang.String viewModelUrl = null;
        java.lang.String viewModelCaption = null;
        com.esri.apps.androidpopups.FeaturePopupMediaImageViewModel viewModel = mViewModel;

        // scrollViewId is read for any dirty bit, because this 0x7 block has no narrower check
        // around the read.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.scrollViewId
                    viewModelScrollViewId = viewModel.getScrollViewId();
                }
            // 0x5 covers the view model and full invalidation.
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.url
                    viewModelUrl = viewModel.getUrl();
                    // read viewModel.caption
                    viewModelCaption = viewModel.getCaption();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            com.esri.apps.mvvmcomponents.databinding.ScrollViewBindingAdaptersKt.bindScrollToViewId(this.featurePopupMediaElementScrollView, viewModelScrollViewId);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
            this.mboundView1.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.stringNotEmptyToVisibility(viewModelTitle));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelCaption);
            this.mboundView2.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.stringNotEmptyToVisibility(viewModelCaption));
            // Rebinding the image only under 0x5 keeps a scrollViewId change (0x2) from reloading
            // it.
            com.esri.apps.mvvmcomponents.databinding.GlideImageViewBindingAdaptersKt.bindImageViewGlideUrl(this.mboundView3, viewModelUrl, this.featurePopupMediaImageProgressBar, this.featurePopupMediaImageErrorViewGroup);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener object stays fixed and looks up the view model on each click, so
            // attaching it once per invalidation is enough.
            this.mboundView3.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onSourceClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        com.esri.apps.androidpopups.FeaturePopupMediaImageViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelNotNull = false;

        // mViewModel was copied to a local first, so a concurrent setViewModel(null) cannot null
        // it between this check and the call. sourceId goes unused because this binding has only
        // one clickable view.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            viewModel.onClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.scrollViewId
        flag 2 (0x4L): null
    flag mapping end*/
}
