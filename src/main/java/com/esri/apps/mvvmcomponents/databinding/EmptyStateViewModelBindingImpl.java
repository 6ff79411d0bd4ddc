/*
 * Shows an EmptyStateViewModel's title and message in two TextViews. The message is parsed as
 * HTML, and the title view is made INVISIBLE when the title is empty. It uses the same dirty-flag
 * scheme as the other bindings: 0x1 for a new view model or all properties, 0x2 for title, 0x4 for
 * message and 0x8 for a full invalidate. executeBindings re-reads only the properties whose bits
 * are set.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.BR;
import com.esri.apps.mvvmcomponents.R;

public class EmptyStateViewModelBindingImpl extends EmptyStateViewModelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are found by id and placed in slots 3 and 4. The other
        // views fill slots 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_guideline, 3);
        sViewsWithIds.put(R.id.linearLayout, 4);
    }

    private long mDirtyFlags = -1L;

    public EmptyStateViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root layout, 1 title, 2 message, 3 guideline, 4 linear layout. Note that
        // title and message are swapped relative to the constructor's parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EmptyStateViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            );
        // Only the views in slots 0 to 2 have their tags cleared, because the guideline and linear
        // layout were mapped by id.
        this.coordinatorLayout.setTag(null);
        this.emptyStateMessage.setTag(null);
        this.emptyStateTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is contained in both masks 0xd and 0xb, so a full invalidate rebinds the
                // title and the message.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mvvmcomponents.results.EmptyStateViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.results.EmptyStateViewModel ViewModel) {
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
                return onChangeViewModel((com.esri.apps.mvvmcomponents.results.EmptyStateViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.results.EmptyStateViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.message) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            android.text.Spanned androidTextHtmlFromHtmlViewModelMessage = null;
            com.esri.apps.mvvmcomponents.results.EmptyStateViewModel viewModel = mViewModel;
            java.lang.String viewModelMessage = null;
            java.lang.String viewModelTitle = null;
            int emptyStateTitleVisibility = 0;
            boolean androidTextTextUtilsIsEmptyViewModelTitle = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1 | 0x4 | 0x8. The message is converted with Html.fromHtml even when no
            // view model is set, in which case a null string is passed.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.getMessage();
                    }
                    androidTextHtmlFromHtmlViewModelMessage = android.text.Html.fromHtml(viewModelMessage);
            }
            // 0xb is 0x1 | 0x2 | 0x8. TextUtils.isEmpty is true for both null and "", so a missing
            // view model also yields INVISIBLE.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // read android.text.TextUtils.isEmpty(viewModel.title)
                    androidTextTextUtilsIsEmptyViewModelTitle = android.text.TextUtils.isEmpty(viewModelTitle);
                if(androidTextTextUtilsIsEmptyViewModelTitle) {
                        // These bits are set only in the local copy, after mDirtyFlags has already
                        // been cleared.
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }


                    // read android.text.TextUtils.isEmpty(viewModel.title) ? View.INVISIBLE : View.VISIBLE
                    emptyStateTitleVisibility = ((androidTextTextUtilsIsEmptyViewModelTitle) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Passes the Spanned result, so markup in the message is shown as styled text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyStateMessage, androidTextHtmlFromHtmlViewModelMessage);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyStateTitle, viewModelTitle);
            // Visibility is set in the same pass as the text, so the two always match the same
            // title value.
            this.emptyStateTitle.setVisibility(emptyStateTitleVisibility);
        }
    }
}
