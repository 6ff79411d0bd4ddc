/*
 * Binds a VideoAttachmentItemViewModel to a layout of four views: a root RelativeLayout, a
 * VideoView, a preview ImageView and a play/pause ImageView. onFieldChange records each property
 * change from the view model as one bit of mDirtyFlags. executeBindings later takes a snapshot of
 * those bits, clears them and pushes only the affected values into the views. Until setViewModel
 * or invalidateAll sets a bit, a binding pass does nothing. All four click listeners forward to
 * the view model's onClick with the clicked view.
 */
package com.esri.apps.androidattachments.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.androidattachments.BR;
import com.esri.apps.androidattachments.R;
import com.esri.apps.mvvmcomponents.BindingConverters;
import com.esri.apps.mvvmcomponents.databinding.AnimatedViewBindingAdaptersKt;
import com.esri.apps.mvvmcomponents.databinding.AnimationType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Implements the click Listener so that each view's OnClickListener can call back into
 * _internalCallbackOnClick with its own source id.
 */
public class VideoAttachmentItemDetailViewModelBindingImpl extends VideoAttachmentItemDetailViewModelBinding implements com.esri.apps.androidattachments.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null because this layout includes no other layout and no view is located by
     * id alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The VideoView, visible while showPreviewFrame is false. Its playback state, source URI and
     * completion listener all come from the view model.
     */
    @NonNull
    private final android.widget.VideoView mboundView1;
    /**
     * The preview ImageView. It holds the first-frame thumbnail and is visible while
     * showPreviewFrame is true.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * The play/pause button. Its icon follows playing, and its visibility follows controlsVisible
     * through an animated adapter.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback10;
    /**
     * The constructor gives these callbacks source ids 1 to 4, for the root, video, preview and
     * button views.
     */
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback8;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings collects the four tagged views into an Object[] indexed 0 to 3, and the private
     * constructor casts each entry to its view type.
     */
    public VideoAttachmentItemDetailViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VideoAttachmentItemDetailViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is tracked: slot 0, which holds the view model registered in
        // setViewModel.
        super(bindingComponent, root, 1
        );
        // Each bound view's tag is reset to null once the view has been taken from the bindings
        // array.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.VideoView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.esri.apps.androidattachments.generated.callback.OnClickListener(this, 4);
        mCallback9 = new com.esri.apps.androidattachments.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.esri.apps.androidattachments.generated.callback.OnClickListener(this, 1);
        mCallback8 = new com.esri.apps.androidattachments.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting value of mDirtyFlags with 0x40. Every mask in
        // executeBindings includes 0x40, so the first pass binds every value and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written under this object's lock, because a property change can
        // arrive on a different thread from the pass that consumes it.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the lone 0x40 left by invalidateAll, means executeBindings
            // still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the viewModel variable is known here. Any other id leaves the binding unchanged
            // and returns false, so the caller can tell the value was ignored.
            if (BR.viewModel == variableId) {
                setViewModel((com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel ViewModel) {
        // Observes the new view model as local field 0, replacing whatever was observed in that
        // slot, so its property notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so a new view model, or null, refreshes
            // every value that comes from the view model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so a change reported for any other slot is not
        // handled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel ViewModel, int fieldId) {
        // Each property sets its own bit: _all 0x1, uri 0x2, playing 0x4, showPreviewFrame 0x8,
        // firstFrameThumbnail 0x10 and controlsVisible 0x20. Returning true asks for a rebind; an
        // unknown property returns false and causes none.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.uri) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.playing) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.showPreviewFrame) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.firstFrameThumbnail) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.controlsVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared in one locked step, so a change that arrives during
        // this pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the view model is null: false for booleans and null for
        // objects. The play-arrow icon is then chosen, the VideoView gets a true visibility flag
        // and the preview gets false.
        boolean viewModelShowPreviewFrameNot = false;
        Drawable viewModelPlayingDrawable = null;
        Function0<Unit> viewModelInitialStartListener = null;
        Bitmap viewModelFirstFrameThumbnail = null;
        boolean viewModelControlsVisible = false;
        boolean viewModelShowPreviewFrame = false;
        Uri viewModelUri = null;
        Function0<Unit> viewModelVideoPlaybackCompleteListener = null;
        boolean viewModelPlaying = false;
        com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel viewModel = mViewModel;

        // 0x7f covers the six property bits plus 0x40, and each inner mask is 0x41 plus one
        // property bit. For example, if only playing changes (0x4), only the 0x45 checks pass here
        // and below, so the URI, thumbnail, controls and listeners are left untouched.
        if ((dirtyFlags & 0x7fL) != 0) {

            // The URI and the initial-start listener are read together because bindVideoUri takes
            // both.
            if ((dirtyFlags & 0x43L) != 0) {
                if (viewModel != null) {
                    // read viewModel.uri
                    viewModelUri = viewModel.getUri();
                    // read viewModel.initialStartListener
                    viewModelInitialStartListener = viewModel.getInitialStartListener();
                }
            }
            if ((dirtyFlags & 0x41L) != 0) {
                if (viewModel != null) {
                    // read viewModel.videoPlaybackCompleteListener
                    viewModelVideoPlaybackCompleteListener = viewModel.getVideoPlaybackCompleteListener();
                }
            }
            // The icon is chosen from playing: the pause drawable while playing, the play-arrow
            // drawable otherwise. Both are resolved against the button view.
            if ((dirtyFlags & 0x45L) != 0) {
                if (viewModel != null) {
                    // read viewModel.playing
                    viewModelPlaying = viewModel.getPlaying();
                }
                if ((dirtyFlags & 0x45L) != 0) {
                    if (viewModelPlaying) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // read viewModel.playing ? pause : play_arrow
                viewModelPlayingDrawable = ((viewModelPlaying) ? (getDrawableFromResource(mboundView3, R.drawable.pause_white_24dp)) : (getDrawableFromResource(mboundView3, R.drawable.play_arrow_white_24dp)));
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (viewModel != null) {
                    // read viewModel.firstFrameThumbnail
                    viewModelFirstFrameThumbnail = viewModel.getFirstFrameThumbnail();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.controlsVisible
                    viewModelControlsVisible = viewModel.getControlsVisible();
                }
            }
            // The preview frame and the VideoView are driven by opposite booleans taken from this
            // single property.
            if ((dirtyFlags & 0x49L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showPreviewFrame
                    viewModelShowPreviewFrame = viewModel.getShowPreviewFrame();
                }
                // read !viewModel.showPreviewFrame
                viewModelShowPreviewFrameNot = !viewModelShowPreviewFrame;
            }
        }
        // 0x40 is only set by invalidateAll, so listeners are attached once per full rebind
        if ((dirtyFlags & 0x40L) != 0) {
            // The constructor's source ids let _internalCallbackOnClick tell these four listeners
            // apart, although every id follows the same path there.
            this.mboundView0.setOnClickListener(mCallback7);
            this.mboundView1.setOnClickListener(mCallback8);
            this.mboundView2.setOnClickListener(mCallback9);
            this.mboundView3.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // The playback state and the button icon change on the same bit, so the button stays
            // consistent with the video.
            com.esri.apps.androidmedia.databinding.VideoViewBindingAdaptersKt.bindVideoPlay(this.mboundView1, viewModelPlaying);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, viewModelPlayingDrawable);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // The completion listener has no property bit of its own, so it is rebound only when
            // the view model is replaced or on a full rebind.
            com.esri.apps.androidmedia.databinding.VideoViewBindingAdaptersKt.bindVideoCompleteListener(this.mboundView1, viewModelVideoPlaybackCompleteListener);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.mboundView1.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelShowPreviewFrameNot));
            this.mboundView2.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelShowPreviewFrame));
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // With a null view model, this call still runs and passes a null URI and a null
            // listener.
            com.esri.apps.androidmedia.databinding.VideoViewBindingAdaptersKt.bindVideoUri(this.mboundView1, viewModelUri, viewModelInitialStartListener);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            com.esri.apps.mvvmcomponents.databinding.ImageViewBindingAdaptersKt.bindImageViewSource(this.mboundView2, viewModelFirstFrameThumbnail);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Passes null for the animation type and for both function arguments.
            AnimatedViewBindingAdaptersKt.setVisibility(this.mboundView3, viewModelControlsVisible, 500L, (AnimationType) null, (Function1) null, (Function0) null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // All four source ids share one branch, which forwards the clicked view to the view
        // model's onClick. If there is no view model, the click is dropped.
        switch (sourceId) {
            case 1:
            case 2:
            case 3:
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // mViewModel was copied to a local once, so the null check and the call see the
                // same object even if setViewModel runs on another thread in between.
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
