/*
 * Ties a menu item to a SearchViewModel shown as the item's expandable action view. The expanded
 * state lives in the search view model. This class forwards expand and collapse to it and to the
 * platform MenuItem, and relays the search view model's expanded changes as its own, so bindings
 * on the menu item see them. A one-shot flag decides whether a collapse clears the query.
 * setMenuItem must be called before setExpanded, because both expanding and the stored collapse
 * callback use mMenuItem.
 */
package com.esri.apps.mvvmcomponents;

import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

public class SearchMenuItemViewModel extends MenuItemViewModel implements ExpandableMenuItemViewModel<SearchViewModel> {
    @NonNull
    private SearchViewModel mSearchViewModel = null;

    private boolean mFocusable = true;
    /**
     * Set to false by collapseWithoutClearingSearchResults and set back to true by the next
     * onCollapse, so it affects only one collapse.
     */
    private boolean mShouldClearResultsOnCollapse = true;

    public SearchMenuItemViewModel(@MenuRes int menuId, @IdRes int itemId, Runnable runnable, @NonNull SearchViewModel searchViewModel) {
        super(menuId, itemId, runnable);
        // Goes through the setter so the callback that relays expanded changes is registered on
        // the first search view model.
        setActionViewModel(searchViewModel);
    }

    @Override
    @Bindable
    public boolean isExpanded() {
        return mSearchViewModel.isExpanded();
    }

    @Override
    public void setExpanded(boolean expanded) {
        mSearchViewModel.setExpanded(expanded);
        // On collapse the platform item is not collapsed here. A callback is stored on the search
        // view model, which runs it from its own onCollapse.
        if (!expanded) {
            mSearchViewModel.setCollapseCallback(new Runnable() {
                @Override
                public void run() {
                    mMenuItem.collapseActionView();
                }
            });
        } else {
            mMenuItem.expandActionView();
        }
    }

    public void collapseWithoutClearingSearchResults() {
        mShouldClearResultsOnCollapse = false;
        setExpanded(false);
    }

    public void expandWithoutShowingKeyboard() {
        // Saved so the focus-on-expand setting can be restored after this one expansion.
        final boolean previousFocusOnExpand = mSearchViewModel.isFocusOnExpand();
        mSearchViewModel.setFocusOnExpand(false);
        setExpanded(true);
        // One-shot listener: the first property change on this view model after expanding, such as
        // the relayed expanded change, restores the saved setting and unregisters itself.
        addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                mSearchViewModel.setFocusOnExpand(previousFocusOnExpand);
                removeOnPropertyChangedCallback(this);
            }
        });
    }

    @Override
    @Bindable
    public SearchViewModel getActionViewModel() {
        return mSearchViewModel;
    }

    @Override
    public void setActionViewModel(@NonNull SearchViewModel actionViewModel) {
        SearchViewModel oldValue = mSearchViewModel;
        mSearchViewModel = actionViewModel;
        // Callbacks move from the old search view model to the new one only when the setter
        // reports a change, so setting the same instance twice keeps a single registration.
        if (notifyPropertyChanged(oldValue, mSearchViewModel, BR.actionViewModel)) {
            if (oldValue != null) {
                oldValue.removeOnPropertyChangedCallback(mOnPropertyChangedCallback);
            }
            if (mSearchViewModel != null) {
                mSearchViewModel.addOnPropertyChangedCallback(mOnPropertyChangedCallback);
            }
        }
    }
    private Observable.OnPropertyChangedCallback mOnPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            // Only the expanded property is relayed. Other search properties stay on the search
            // view model's own bindings.
            if (i == BR.expanded) {
                notifyPropertyChanged(BR.expanded);
            }
        }
    };

    @Override
    public void onCollapse() {
        if (mShouldClearResultsOnCollapse) {
            // Setting an empty query also raises trimmedQueryText through setQueryText.
            mSearchViewModel.setQueryText("");
        } else {
            mShouldClearResultsOnCollapse = true;
        }
    }

    @Override
    public boolean isFocusable() {
        return mFocusable;
    }

    @Override
    public void setFocusable(boolean focusable) {
        mFocusable = focusable;
    }
}
