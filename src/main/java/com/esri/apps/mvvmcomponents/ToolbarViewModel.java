/*
 * Holds the observable state of a toolbar: title, subtitle, visibility, navigation icon,
 * description and action, theme, a configurer, optional child content and an observable list of
 * menu item view models. The constructor attaches a list callback that subscribes to each menu
 * item added and unsubscribes from each item removed, tracking subscriptions in
 * mObservedMenuItems. When a subscribed item's visible, icon or enabled property changes, the
 * toolbar raises menuItems so the bound toolbar can refresh its menu. Most setters raise their
 * property id on every call without comparing values; setSubtitle instead passes old and new
 * values.
 */
package com.esri.apps.mvvmcomponents;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.esri.apps.mvvm.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.esri.apps.mvvmcomponents.BR;
import com.esri.apps.mvvmcomponents.R;

public class ToolbarViewModel extends ViewModel {
    private final ObservableList<MenuItemViewModel> mMenuItems;

    /**
     * Holds the items currently subscribed to. It is kept apart from mMenuItems because the
     * removal callback gets only positions, and by then the removed items are gone from the list.
     * Comparing the two lists finds them.
     */
    private final List<MenuItemViewModel> mObservedMenuItems = new ArrayList<>();

    private String mTitle;
    private String mSubtitle;
    private boolean mVisible;
    private int mNavigationIconId;

    @StringRes
    private int mNavigationContentDescriptionId;
    private Runnable mNavigationRunnable;
    private ToolbarConfigurer mConfigurer;
    private int mTheme;

    private ViewModel mChildContent;

    /**
     * A single shared instance, so the same object can be removed from each item when that item
     * leaves the list.
     */
    private Observable.OnPropertyChangedCallback mOnMenuItemPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int i) {
            onMenuItemPropertyChanged(sender, i);
        }
    };

    /**
     * The three properties checked are the ones MenuUtils copies onto the platform MenuItem.
     * Subclasses can override this to react to other item properties.
     */
    protected void onMenuItemPropertyChanged(Observable sender, int i) {
        if (i == BR.visible || i == BR.icon || i == BR.enabled) {
            notifyPropertyChanged(BR.menuItems);
        }
    }

    public ToolbarViewModel(String title) {
        // Uses the library's default toolbar layout.
        this(title, R.layout.toolbar_view_model);
    }

    public ToolbarViewModel(String title, @LayoutRes int layoutId) {
        super(layoutId);
        mTitle = title;
        mVisible = true;
        // The defaults are visible, a toolbar style with no background, and a navigate-up content
        // description.
        mTheme = R.style.eaf_toolbar_no_background;
        mNavigationContentDescriptionId = R.string.navigate_up;
        mMenuItems = new ObservableArrayList<>();
        mMenuItems.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<MenuItemViewModel>>() {
            @Override
            public void onChanged(ObservableList<MenuItemViewModel> sender) {
            }

            @Override
            public void onItemRangeChanged(ObservableList<MenuItemViewModel> sender, int positionStart, int itemCount) {
            }

            @Override
            public void onItemRangeInserted(ObservableList<MenuItemViewModel> sender, int positionStart, int itemCount) {
                // Walks the whole list, not just the inserted range. The contains check keeps
                // mObservedMenuItems free of duplicates.
                for (MenuItemViewModel vm : sender) {
                    vm.addOnPropertyChangedCallback(mOnMenuItemPropertyChanged);
                    if (!mObservedMenuItems.contains(vm)) {
                        mObservedMenuItems.add(vm);
                    }
                }
            }

            @Override
            public void onItemRangeMoved(ObservableList<MenuItemViewModel> sender, int fromPosition, int toPosition, int itemCount) {
            }

            @Override
            public void onItemRangeRemoved(ObservableList<MenuItemViewModel> sender, int positionStart, int itemCount) {
                // The iterator's remove drops entries while walking. Example: removing B from [A,
                // B, C] unsubscribes B and leaves A and C subscribed.
                for (Iterator<MenuItemViewModel> it = mObservedMenuItems.iterator(); it.hasNext(); ) {
                    MenuItemViewModel vm = it.next();
                    if (!sender.contains(vm)) {
                        vm.removeOnPropertyChangedCallback(mOnMenuItemPropertyChanged);
                        it.remove();
                    }
                }
            }
        });
    }

    @Bindable
    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Raises visible on every call, even when the value is unchanged.
     */
    public void setVisible(boolean visible) {
        mVisible = visible;
        notifyPropertyChanged(BR.visible);
    }

    @Bindable
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        notifyPropertyChanged(BR.title);
    }

    @Bindable
    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        String oldValue = mSubtitle;
        mSubtitle = subtitle;
        notifyPropertyChanged(oldValue, mSubtitle, BR.subtitle);
    }

    @Bindable
    public int getNavigationIconId() {
        return mNavigationIconId;
    }

    public void setNavigationIconId(int navigationIconId) {
        mNavigationIconId = navigationIconId;
        notifyPropertyChanged(BR.navigationIconId);
    }

    @Bindable
    @StringRes
    public int getNavigationContentDescriptionId() {
        return mNavigationContentDescriptionId;
    }

    public void setNavigationContentDescriptionId(@StringRes int navigationContentDescriptionId) {
        mNavigationContentDescriptionId = navigationContentDescriptionId;
        notifyPropertyChanged(BR.navigationContentDescriptionId);
    }

    @Bindable
    public Runnable getNavigationRunnable() {
        return mNavigationRunnable;
    }

    public void setNavigationRunnable(Runnable navigationRunnable) {
        mNavigationRunnable = navigationRunnable;
        notifyPropertyChanged(BR.navigationRunnable);
    }

    @Bindable
    public ToolbarConfigurer getConfigurer() {
        return mConfigurer;
    }

    public void setConfigurer(ToolbarConfigurer configurer) {
        mConfigurer = configurer;
        notifyPropertyChanged(BR.configurer);
    }

    @Bindable
    public int getTheme() {
        return mTheme;
    }

    public void setTheme(int theme) {
        mTheme = theme;
        notifyPropertyChanged(BR.theme);
    }

    @Bindable
    public ObservableList<MenuItemViewModel> getMenuItems() {
        // Returns the live list, so adding or removing items through it triggers the subscription
        // callback set up in the constructor.
        return mMenuItems;
    }

    @Bindable
    public ViewModel getChildContent() {
        return mChildContent;
    }

    public void setChildContent(ViewModel childContent) {
        mChildContent = childContent;
        // Like the other simple setters, this raises the property on every call, including when it
        // is set to null.
        notifyPropertyChanged(BR.childContent);
    }
}
