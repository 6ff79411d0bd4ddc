/*
 * Holds the observable state behind a search view: query and hint text; compact, expanded and
 * focused flags; a suggestion list with a threshold and drop-down anchor; and listeners for a
 * submitted query, a submitted suggestion or a click. setQueryText also raises trimmedQueryText,
 * and setExpanded recomputes focus, so dependent bindings update together. The view layer reports
 * a collapse through onCollapse, which runs the callback installed with setCollapseCallback.
 * Submitted queries are trimmed, and a null query becomes an empty string, so the submit listener
 * never receives null.
 */
package com.esri.apps.mvvmcomponents;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.esri.apps.legacy.SearchSuggestion;
import com.esri.apps.legacy.function.Consumer;
import com.esri.apps.mvvm.ViewModel;

import java.util.List;

public class SearchViewModel extends ViewModel {
    private static final String TAG = "SearchViewModel";

    private String mQueryHintText;
    private String mQueryText;

    private boolean mCompact;
    private boolean mExpanded;
    private boolean mFocused;
    private Runnable mCollapseRunnable;
    /**
     * Defaults to true, so expanding also focuses the search unless a caller turns this off, as
     * SearchMenuItemViewModel does to expand without showing the keyboard.
     */
    private boolean mFocusOnExpand = true;

    private Consumer<String> mSubmitListener;

    private List<SearchSuggestion> mSuggestions;
    private int mSuggestionThreshold;
    private Consumer<SearchSuggestion> mSuggestionSubmitListener;
    private int mDropDownAnchor;

    public SearchViewModel(int layoutId) {
        super(layoutId);
    }

    @Bindable
    public String getQueryHintText() {
        return mQueryHintText;
    }

    public void setQueryHintText(String queryHintText) {
        String oldValue = mQueryHintText;
        mQueryHintText = queryHintText;
        notifyPropertyChanged(oldValue, queryHintText, BR.queryHintText);
    }

    @Bindable
    public String getQueryText() {
        return mQueryText;
    }

    public void setQueryText(String queryText) {
        String oldValue = mQueryText;
        mQueryText = queryText;
        // trimmedQueryText is derived from mQueryText, so it is raised only when the raw text
        // changed. Example: changing "a" to "a " raises it even though the trimmed text stays "a".
        if (notifyPropertyChanged(oldValue, queryText, BR.queryText)) {
            notifyPropertyChanged(BR.trimmedQueryText);
        }
    }

    @Bindable
    @NonNull
    public String getTrimmedQueryText() {
        // Never null: a null query reads as an empty string.
        return trim(mQueryText);
    }

    @Bindable
    public boolean isCompact() {
        return mCompact;
    }

    public void setCompact(boolean compact) {
        Boolean oldValue = mCompact;
        mCompact = compact;
        notifyPropertyChanged(oldValue, compact, BR.compact);
    }

    @Bindable
    public boolean isFocused() {
        return mFocused;
    }

    public void setFocused(boolean focused) {
        Boolean oldValue = mFocused;
        mFocused = focused;
        notifyPropertyChanged(oldValue, focused, BR.focused);
    }

    public void setFocusOnExpand(boolean focusOnExpand) {
        mFocusOnExpand = focusOnExpand;
    }

    public boolean isFocusOnExpand() {
        return mFocusOnExpand;
    }

    @Bindable
    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        Boolean oldValue = mExpanded;
        mExpanded = expanded;
        if (notifyPropertyChanged(oldValue, expanded, BR.expanded)) {
            // Focus follows expansion. Expanding with mFocusOnExpand true sets focus, collapsing
            // always clears it, and an unchanged expanded value leaves focus alone.
            setFocused(isExpanded() && mFocusOnExpand);
        }
    }

    /**
     * Called by the view layer when the view collapses. With no callback set, it does nothing.
     */
    public void onCollapse() {
        if (mCollapseRunnable != null) {
            mCollapseRunnable.run();
        }
    }

    public void setCollapseCallback(Runnable collapseCallback) {
        mCollapseRunnable = collapseCallback;
    }

    /**
     * Run by onClick and set through setOnClickListener. It may be null.
     */
    private Runnable mOnClickListener;

    public Consumer<String> getSubmitListener() {
        return mSubmitListener;
    }

    public void setSubmitListener(Consumer<String> submitListener) {
        mSubmitListener = submitListener;
    }

    public void submit(String query) {
        if (mSubmitListener != null) {
            // Example: " park " reaches the listener as "park", and null reaches it as an empty
            // string.
            mSubmitListener.accept(trim(query));
        }
    }

    public Consumer<SearchSuggestion> getSuggestionSubmitListener() {
        return mSuggestionSubmitListener;
    }

    public void setSuggestionSubmitListener(Consumer<SearchSuggestion> suggestionSubmitListener) {
        mSuggestionSubmitListener = suggestionSubmitListener;
    }

    public void submitSuggestion(SearchSuggestion searchSuggestion) {
        if (mSuggestionSubmitListener != null) {
            // The suggestion is passed through as given, with no trimming or null check.
            mSuggestionSubmitListener.accept(searchSuggestion);
        }
    }


    @Bindable
    public List<SearchSuggestion> getSuggestions() {
        return mSuggestions;
    }

    public void setSuggestions(List<SearchSuggestion> suggestions) {
        List<SearchSuggestion> oldValue = mSuggestions;
        mSuggestions = suggestions;
        notifyPropertyChanged(oldValue, suggestions, BR.suggestions);
    }

    @Bindable
    public int getSuggestionThreshold() {
        return mSuggestionThreshold;
    }

    public void setSuggestionThreshold(int suggestionThreshold) {
        Integer oldValue = mSuggestionThreshold;
        mSuggestionThreshold = suggestionThreshold;
        notifyPropertyChanged(oldValue, mSuggestionThreshold, BR.suggestionThreshold);
    }

    @Bindable
    public int getDropDownAnchor() {
        return mDropDownAnchor;
    }

    public void setDropDownAnchor(int dropDownAnchor) {
        Integer oldValue = mDropDownAnchor;
        mDropDownAnchor = dropDownAnchor;
        notifyPropertyChanged(oldValue, mDropDownAnchor, BR.dropDownAnchor);
    }

    public void onClick() {
        if (mOnClickListener != null) {
            mOnClickListener.run();
        }
    }

    public void setOnClickListener(Runnable onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Shared by getTrimmedQueryText and submit, so both treat null as empty.
     */
    @NonNull
    private String trim(String text) {
        return text != null ? text.trim() : "";
    }
}
