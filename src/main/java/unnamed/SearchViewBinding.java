/*
 * Binds a SearchViewModel to the SearchViewCompat at the layout root. The model is observed in
 * slot 0, and each of its seven displayed properties maps to one bit in mDirtyFlags: 0x2 for the
 * hint, 0x4 for the query, 0x8 for compact, 0x10 for focused, 0x20 for the threshold and 0x40 for
 * the anchor. 0x1 marks a model swap or _all, and 0x80 a full invalidation. executeBindings takes
 * the bits and updates only the views whose mask matches. Fixed colours, the cursor drawable and
 * the magnifier setting are applied only on full invalidation.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.appframework.R;
import com.esri.appframework.common.SearchViewCompat;
import com.esri.apps.mvvmcomponents.SearchViewModel;

public class SearchViewBinding extends SearchViewBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final SearchViewCompat mboundView0;

    // dirty flag
    private long mDirtyFlags = -1;

    public SearchViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is mapped, and slot 0 is the root SearchViewCompat.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SearchViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (SearchViewCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full bit. It is the only bit that triggers the fixed styling, so
                // that styling is applied at construction and on invalidateAll but not on a model
                // swap.
                mDirtyFlags = 0x80L;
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
            setViewModel((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SearchViewModel viewModel) {
        // Observes the new model in slot 0, which onFieldChange routes to onChangeViewModel.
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
                return onChangeViewModel((SearchViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SearchViewModel ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
            return true;
        }
        else if (fieldId == BindingIds.queryHintText) {
            synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
            return true;
        }
        else if (fieldId == BindingIds.queryText) {
            synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
            return true;
        }
        else if (fieldId == BindingIds.compact) {
            synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
            return true;
        }
        else if (fieldId == BindingIds.focused) {
            synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
            return true;
        }
        else if (fieldId == BindingIds.suggestionThreshold) {
            synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
            return true;
        }
        else if (fieldId == BindingIds.dropDownAnchor) {
            synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
            return true;
        }
        // Property ids that are not bound here return false and cause no rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing together under the lock keeps a concurrent change from being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelQueryHintText = null;
        boolean viewModelCompact = false;
        int viewModelSuggestionThreshold = 0;
        boolean viewModelFocused = false;
        java.lang.String viewModelQueryText = null;
        int viewModelDropDownAnchor = 0;
        int viewModelQueryTextCursorIdVieweafBrowseSearchViewWidgetCursoredrawable = 0;
        SearchViewModel viewModel = mViewModel;

        // 0xff covers all eight bits, so any pending change enters the read phase.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0x83L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getQueryHintText()
                    viewModelQueryHintText = viewModel.getQueryHintText();
                }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isCompact()
                    viewModelCompact = viewModel.isCompact();
                }
                // read !viewModel.isCompact()
                viewModelCompact = !viewModelCompact;
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getSuggestionThreshold()
                    viewModelSuggestionThreshold = viewModel.getSuggestionThreshold();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isFocused()
                    viewModelFocused = viewModel.isFocused();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getQueryText()
                    viewModelQueryText = viewModel.getQueryText();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getDropDownAnchor()
                    viewModelDropDownAnchor = viewModel.getDropDownAnchor();
                }
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // cursor drawable, applied only on a full rebind
            viewModelQueryTextCursorIdVieweafBrowseSearchViewWidgetCursoredrawable = R.drawable.eaf_browse_search_view_widget_cursor;
        }

        if ((dirtyFlags & 0x83L) != 0) {
            // The query hint is written only when the build SDK level is 11 or higher.
            if(getBuildSdkInt() >= 11) {

                    // api target 11
                    this.mboundView0.setQueryHint(viewModelQueryHintText);
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {
                // Colours are resolved from resources against the view on each full rebind.
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindSearchViewEditTextColor(this.mboundView0, getColorFromResource(this.mboundView0, R.color.eaf_black_87));
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindHideMagnifier(this.mboundView0, true);
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindTextCursorDrawable(this.mboundView0, viewModelQueryTextCursorIdVieweafBrowseSearchViewWidgetCursoredrawable);
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindSearchViewPlateColors(this.mboundView0, getColorFromResource(this.mboundView0, R.color.eaf_browse_searchview_plate_active), getColorFromResource(this.mboundView0, R.color.eaf_browse_searchview_plate_inactive));
        }
        if ((dirtyFlags & 0x81L) != 0) {
                // These adapters take the whole model rather than one property, so they use mask
                // 0x81 and are rebound on a swap, on _all, or on full invalidation.
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindOnFocusChange(this.mboundView0, viewModel);
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindOnQueryTextChanged(this.mboundView0, viewModel);
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindSuggestions(this.mboundView0, viewModel);
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindSubmitSuggestion(this.mboundView0, viewModel);
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindDropDownWidthToAnchor(this.mboundView0, viewModel);
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindRemoveSearchEditFrameMargins(this.mboundView0, viewModel);
        }
        if ((dirtyFlags & 0x85L) != 0) {
                // Mask 0x85 means a query-text change (0x4) rewrites the query without touching
                // the other bindings.
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.setQuery(this.mboundView0, viewModelQueryText);
        }
        if ((dirtyFlags & 0x89L) != 0) {
                // Receives the inverted compact flag computed above.
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindCompactSearch(this.mboundView0, viewModelCompact);
        }
        if ((dirtyFlags & 0x91L) != 0) {
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindFocus(this.mboundView0, viewModelFocused);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindSuggestionThreshold(this.mboundView0, viewModelSuggestionThreshold);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
                // Mask 0xc1 fires for an anchor change (0x40), a swap (0x1) or a full rebind
                // (0x80).
                com.esri.apps.mvvmcomponents.databinding.SearchViewBindingAdaptersKt.bindDropDownAnchor(this.mboundView0, viewModelDropDownAnchor);
        }
    }
}
