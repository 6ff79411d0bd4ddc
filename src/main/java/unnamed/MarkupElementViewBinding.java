/*
 * Binds a markup element detail layout to a MarkupElementDetailContentViewModel. The editable flag
 * switches between a set of editing views (a label RecyclerView, an add button, a text field and
 * others) and a read-only text view, and the current element's notes fill both text views. Changes
 * reported through two observation slots, one on the view model and one on its current markup
 * element, set bits in mDirtyFlags. executeBindings then clears those bits and reapplies only the
 * view groups whose masks they hit. Text typed into the field flows back into the element's notes
 * through an inverse listener, and the add button calls requestNewLabel on the view model.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.appframework.R;
import com.esri.apps.mvvmcomponents.BindingConverters;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdapters;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Implementing SourcedClickCallback lets the button's SourcedClickListener send its clicks back to
 * onSourceClick.
 */
public class MarkupElementViewBinding extends AbstractSimpleBinding implements SourcedClickListener.SourcedClickCallback{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final com.esri.appframework.views.CollapsibleView mboundView2;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.EditText mboundView6;
    // etInputProperty
    private androidx.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // This runs on every text change in the edit field once executeBindings has registered it
        // through setTextWatcher.
        @Override
        public void onChange() {
            // Text entered in the edit field, written back to viewModel.markupElement.notes
            String viewModelElementPropertyInputStringGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // viewModel
            MarkupElementDetailContentViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // If the view model or its markup element is null, the typed text is dropped rather
            // than stored.
            if (viewModelJavaLangObjectNull) {
                // viewModel.markupElement
                MarkupElement viewModelElementProperty = viewModel.getMarkupElement();
                if ((viewModelElementProperty) != (null)) {
                    viewModelElementProperty.setNotes(((java.lang.String) (viewModelElementPropertyInputStringGet)));
                }
            }
        }
    };
    /**
     * Bits: 0x1 markup element, 0x2 view model, 0x4 editable, 0x8 labels, 0x10 full invalidation;
     * the start value -1 sets every bit until invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    // Binding callbacks.
    @Nullable
    private final android.view.View.OnClickListener mCallback17;

    public MarkupElementViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the seven bound views, bindings[0] to bindings[6], and each is cast
        // and stored below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7
                , sIncludes, sViewsWithIds));
    }
    private MarkupElementViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observation slots: 0 follows the current markup element and 1 the view model.
        super(bindingComponent, root, 2);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.esri.appframework.views.CollapsibleView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new SourcedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This sets exactly 0x10. Every mask in executeBindings includes that bit, so all
            // views refresh, and the block that attaches the click listener, the button drawable
            // and the text watcher runs only after a full invalidation.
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
            setViewModel((MarkupElementDetailContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MarkupElementDetailContentViewModel ViewModel) {
        // Slot 1 now watches the new view model, and its property changes come back through
        // onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the markup element registered in executeBindings; slot 1 is the view model
        // registered in setViewModel.
        switch (localFieldId) {
            case 0 :
                return onChangeItemModel((MarkupElement) object, fieldId);
            case 1 :
                return onChangeViewModel((MarkupElementDetailContentViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModel(MarkupElement ItemModel, int fieldId) {
        // Any change on the observed element sets 0x1, which re-reads its notes on the next pass.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(MarkupElementDetailContentViewModel ViewModel, int fieldId) {
        // Each recognised property sets its own bit: _all 0x2, editable 0x4, labels 0x8,
        // markupElement 0x1 (the same bit as a change inside the element). Unknown ids return
        // false and cause no rebind.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BindingIds.editable) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BindingIds.labels) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BindingIds.markupElement) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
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
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.editable
        boolean viewModelEditable = false;
        // viewModel.labels
        List viewModelLabels = null;
        // viewModel
        MarkupElementDetailContentViewModel viewModel = mViewModel;
        // viewModel.markupElement.notes
        java.lang.String itemModelText = null;
        // !viewModel.editable
        boolean viewModelNotEditable = false;
        // viewModel.markupElement
        MarkupElement viewModelElementProperty = null;


        // 0x1f is the union of all five bits, so any pending change enters this block.
        if (((dirtyFlags & 0x1fL) != 0)) {



            // 0x16 covers a full invalidation, a new view model or an editable change. A null view
            // model leaves viewModelEditable false, so the editing views hide and the read-only
            // view shows.
            if (((dirtyFlags & 0x16L) != 0)) {

                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.editable
                    viewModelEditable = viewModel.isEditable();
                }
                viewModelNotEditable = !viewModelEditable;
            }
            // 0x1a covers a full invalidation, a new view model or a labels change. For example,
            // an editable change alone gives 0x4 & 0x1a = 0, so the labels are not re-read.
            if((dirtyFlags & 0x1aL) != 0 && (viewModel) != (null)) {
                    // viewModel.labels
                    viewModelLabels = viewModel.getLabels();
            }
            // 0x13 covers a full invalidation, a new view model or a markup element change.
            if (((dirtyFlags & 0x13L) != 0)) {



                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // viewModel.markupElement
                    viewModelElementProperty = viewModel.getMarkupElement();
                }

                    // Moves slot 0 to the element the view model now holds, or clears it on null,
                    // so a replaced element no longer triggers rebinds.
                    updateRegistration(0, viewModelElementProperty);


                if((viewModelElementProperty) != (null)) {
                    // read viewModel.markupElement.notes
                    itemModelText = viewModelElementProperty.getNotes();
                }
            }
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // the editing views show while editable, the plain text view otherwise
            this.mboundView1.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelEditable));
            this.mboundView2.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelEditable));
            this.mboundView3.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelEditable));
            this.mboundView4.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelEditable));
            this.mboundView5.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelNotEditable));
            this.mboundView6.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelEditable));
        }
        // The layout manager depends only on the view model itself (mask 0x12), so label or
        // editable changes leave it alone.
        if ((dirtyFlags & 0x12L) != 0) {
            RecyclerViewBindingAdapters.bindRecyclerViewLayoutManager(this.mboundView3, viewModel);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The labels list goes to the adapter binding even when it is null; every other option
            // is passed as false or null.
            RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.mboundView3, viewModelLabels, false, false, (Integer) null, false, (Float) null, (Function1) null, (Function1) null);
        }
        // These bindings are set up only on a full invalidation: the click listener that routes to
        // onSourceClick, the button's start drawable and color resources, and the text watcher
        // that feeds the inverse listener above.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView4.setOnClickListener(mCallback17);
            com.esri.apps.mvvmcomponents.databinding.BindingAdapters.bindDrawableStart(this.mboundView4, getDrawableFromResource(this.mboundView4, R.drawable.eaf_add_white_24dp), getColorFromResource(this.mboundView4, R.color.eaf_primary));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The notes fill both the read-only view and the edit field; a null view model or
            // element leaves both with null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemModelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, itemModelText);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onSourceClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel
        MarkupElementDetailContentViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked because mCallback17 is the only SourcedClickListener here; with
        // a null view model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.requestNewLabel();
        }
    }
}
