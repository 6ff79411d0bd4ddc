/*
 * Keeps an ordered stack of entries, each a navigation request plus the last saved state of its
 * controller, and builds a page only for the top one. Every move follows the same path: hideTop
 * saves and detaches the shown controller, the stack changes, showTop builds a fresh page with its
 * own toolbar container and dependency container, and then listeners hear of the change. showTop
 * does nothing while there is no root view, so the stack can change before createView or after
 * detachView, and the page is built on the next createView. mCurrentPage is non-null only while
 * the top controller's view is attached, and saving and teardown check it first.
 */
package com.esri.apps.viewcontrollers.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.esri.appframework.R;
import com.esri.apps.legacy.DependencyContainer;
import com.esri.apps.legacy.views.ToolbarContainerView;
import com.esri.apps.viewcontrollers.BaseViewController;
import com.esri.apps.viewcontrollers.ViewController;
import com.esri.apps.viewcontrollers.ViewControllerRestorer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A navigation stack. Only the top controller has a view: it sits under a toolbar container of
 * its own, which its dependency container carries. A controller that is covered saves its state
 * and detaches, and gets the state back when it is shown again.
 */
public class NavigationViewController extends BaseViewController implements ViewControllerNavigator {
    /**
     * Entry i's state is stored under this prefix plus its index, for example navigation_entry_0
     * for the bottom entry, and createView reads it back by the same index.
     */
    private static final String STATE_KEY_ENTRY = "navigation_entry_";

    private final List<Entry> mStack = new ArrayList<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while notifyNavigationComplete
     * iterates; the loop sees the list as it was when it started.
     */
    private final List<NavigationListener> mListeners = new CopyOnWriteArrayList<>();
    private ViewControllerRestorer mViewControllerRestorer;
    /**
     * This and the elevation flag are read each time showTop builds a page, so a change applies
     * from the next page shown, not to the current one.
     */
    @LayoutRes
    private int mToolbarContainerViewResId = R.layout.profile_toolbar;
    private boolean mShouldAddElevationToToolbarContainer = true;

    private ViewGroup mRootView;
    private View mCurrentPage;
    private ToolbarContainerView mCurrentToolbarContainer;

    /**
     * state stays null until the controller is first hidden or saved, and is handed to createView
     * as its saved instance state when the entry is shown again.
     */
    private static class Entry {
        final NavigationRequest request;
        Bundle state;

        Entry(NavigationRequest request) {
            this.request = request;
        }
    }

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        // With no container, the controller's own context is used for the root.
        Context context = container != null ? container.getContext() : getContext();
        mRootView = new CoordinatorLayout(context);
        mRootView.setId(R.id.eaf_navigation_view_controller_coordinatorLayout);
        // Only entries already on the stack get their state back, matched by index; saved keys
        // beyond the stack size are ignored, and a missing key keeps the entry's existing state.
        if (savedInstanceState != null) {
            for (int i = 0; i < mStack.size(); i++) {
                Bundle state = savedInstanceState.getBundle(STATE_KEY_ENTRY + i);
                if (state != null) {
                    mStack.get(i).state = state;
                }
            }
        }
        // Shows the top entry without animation; with an empty stack nothing is shown.
        showTop(0);
        return mRootView;
    }

    @Override
    public void detachView() {
        // Saves the top controller's state and detaches it before the root is dropped; later
        // pushes only add entries until createView runs again.
        hideTop(0);
        mRootView = null;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = super.saveState();
        // The shown controller's state is refreshed here, because its entry holds only what was
        // saved when it was last hidden; covered entries already hold theirs.
        if (mCurrentPage != null) {
            top().state = top().request.getViewController().saveState();
        }
        for (int i = 0; i < mStack.size(); i++) {
            // Entries that were never hidden or saved store null under their key.
            bundle.putBundle(STATE_KEY_ENTRY + i, mStack.get(i).state);
        }
        return bundle;
    }

    @Override
    public void onConfigurationChange(Configuration configuration) {
        if (mCurrentPage != null) {
            top().request.getViewController().onConfigurationChange(configuration);
        }
    }

    @Override
    public void setViewControllerRestorer(ViewControllerRestorer viewControllerRestorer) {
        mViewControllerRestorer = viewControllerRestorer;
    }

    @Override
    public void addNavigationListener(NavigationListener navigationListener) {
        mListeners.add(navigationListener);
    }

    @Override
    public void removeNavigationListener(NavigationListener navigationListener) {
        mListeners.remove(navigationListener);
    }

    @Override
    public ViewController getCurrentViewController() {
        // Null on an empty stack, which is how navigation callbacks report that there was no
        // previous controller.
        return mStack.isEmpty() ? null : top().request.getViewController();
    }

    public ViewController getViewController(int index) {
        // Index 0 is the bottom; an index out of range throws from the list.
        return mStack.get(index).request.getViewController();
    }

    @Override
    public Toolbar getCurrentToolbar() {
        return mCurrentToolbarContainer == null ? null : mCurrentToolbarContainer.getToolbar();
    }

    @Override
    public int size() {
        return mStack.size();
    }

    @Override
    public void startWith(ViewController viewController) {
        startWith(new NavigationRequest.Builder(viewController).create());
    }

    @Override
    public void startWith(NavigationRequest navigationRequest) {
        ViewController from = getCurrentViewController();
        // The old top is hidden with the new request's exit animation, and the state it saves is
        // then dropped along with the rest of the stack.
        hideTop(navigationRequest.getExitAnimationRes());
        mStack.clear();
        // from was read before clearing, so listeners see the old top, the new one, and a stack
        // size of 1.
        push(from, navigationRequest, navigationRequest.getEnterAnimationRes());
    }

    @Override
    public void goTo(ViewController viewController) {
        goTo(new NavigationRequest.Builder(viewController).create());
    }

    @Override
    public void goTo(NavigationRequest navigationRequest) {
        // from is read before hideTop and push change the top.
        ViewController from = getCurrentViewController();
        hideTop(navigationRequest.getExitAnimationRes());
        push(from, navigationRequest, navigationRequest.getEnterAnimationRes());
    }

    public void goToImmediate(ViewController viewController) {
        // Zero for both animations makes showTop and hideTop skip animating.
        goTo(new NavigationRequest.Builder(viewController).setAnimationResources(0, 0).create());
    }

    /**
     * Replaces the top controller.
     */
    public void replace(ViewController viewController) {
        ViewController from = getCurrentViewController();
        NavigationRequest request = new NavigationRequest.Builder(viewController).create();
        // Hiding must come before removal because hideTop saves state into the current top entry;
        // on an empty stack this acts as a plain push with default fades.
        hideTop(request.getExitAnimationRes());
        if (!mStack.isEmpty()) {
            mStack.remove(mStack.size() - 1);
        }
        push(from, request, request.getEnterAnimationRes());
    }

    /**
     * Removes the controller at the index. Removing the top one shows the one below it.
     */
    public void remove(int index) {
        // Removing a covered entry only drops it from the list: no page changes and no listener is
        // told.
        if (index == mStack.size() - 1) {
            goBackImmediate();
        } else {
            mStack.remove(index);
        }
    }

    @Override
    public void goBack() {
        if (!mStack.isEmpty()) {
            NavigationRequest request = top().request;
            // The popped request's animations play in reverse roles: its enter animation brings in
            // the page below, and its exit animation takes its own page out. With the default
            // fades, the revealed page fades in and the leaving one fades out.
            pop(request.getEnterAnimationRes(), request.getExitAnimationRes());
        }
    }

    @Override
    public void goBackImmediate() {
        if (!mStack.isEmpty()) {
            pop(0, 0);
        }
    }

    @Override
    public boolean onUpPressed() {
        ViewController current = getCurrentViewController();
        // The child gets the first chance at Up; the stack pops only if the child declines.
        if (current != null && current.onUpPressed()) {
            return true;
        }
        // Returns false at the bottom of the stack, so the caller can handle the press itself.
        return goBackIfPossible();
    }

    @Override
    public boolean onBackPressed() {
        ViewController current = getCurrentViewController();
        if (current != null && current.onBackPressed()) {
            return true;
        }
        return goBackIfPossible();
    }

    public void setToolbarContainerViewResId(@LayoutRes int toolbarContainerViewResId) {
        mToolbarContainerViewResId = toolbarContainerViewResId;
    }

    public void setShouldAddElevationToToolbarContainer(boolean shouldAddElevationToToolbarContainer) {
        mShouldAddElevationToToolbarContainer = shouldAddElevationToToolbarContainer;
    }

    /**
     * The toolbar of the bottom controller gets no Up button here; subclasses may give it one.
     */
    public void configNavigationIconForFirstViewController(ToolbarContainerView toolbar) {
    }

    public void configNavigationIcon(ToolbarContainerView toolbar) {
        // The click goes through onUpPressed, so the shown controller can still intercept it
        // before the stack pops.
        toolbar.getToolbar().setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.getToolbar().setNavigationOnClickListener(v -> onUpPressed());
    }

    /**
     * A child gets this controller's dependencies plus the toolbar container it is shown under.
     */
    public DependencyContainer.Builder createChildViewControllerDependencyBuilder(
            ToolbarContainerView toolbarContainerView, ViewController viewController) {
        // showTop calls this for each page it builds, before the child creates its view.
        return new DependencyContainer.Builder(getDependencyContainer())
                .setDependency(ToolbarContainerView.class, toolbarContainerView);
    }

    private boolean goBackIfPossible() {
        // Pops only when another entry lies below, so back and Up never empty the stack.
        if (mStack.size() > 1) {
            goBack();
            return true;
        }
        return false;
    }

    private Entry top() {
        // Throws on an empty stack; every caller here checks for emptiness or for a shown page
        // first.
        return mStack.get(mStack.size() - 1);
    }

    private void push(ViewController from, NavigationRequest request, int enterAnimationRes) {
        // The entry is added before showTop, which shows the last entry, and listeners are told
        // only after the page exists.
        mStack.add(new Entry(request));
        showTop(enterAnimationRes);
        notifyNavigationComplete(from);
    }

    private void pop(int enterAnimationRes, int exitAnimationRes) {
        ViewController from = getCurrentViewController();
        hideTop(exitAnimationRes);
        mStack.remove(mStack.size() - 1);
        // Popping the last entry leaves nothing shown and notifies no listener.
        if (!mStack.isEmpty()) {
            showTop(enterAnimationRes);
            notifyNavigationComplete(from);
        }
    }

    /**
     * Saves the state of the shown controller and detaches it; its page leaves with the animation.
     */
    private void hideTop(int exitAnimationRes) {
        if (mCurrentPage == null) {
            return;
        }
        Entry entry = top();
        ViewController viewController = entry.request.getViewController();
        // A VisibilityChangeListener hears GONE twice: once before its state is saved and its view
        // detached, and again after the page is removed.
        notifyVisibility(viewController, View.GONE, true);
        // Saved while the controller is still attached, before detachView.
        entry.state = viewController.saveState();
        viewController.detachView();
        if (exitAnimationRes != 0) {
            mCurrentPage.startAnimation(AnimationUtils.loadAnimation(mCurrentPage.getContext(), exitAnimationRes));
        }
        mRootView.removeView(mCurrentPage);
        mCurrentPage = null;
        mCurrentToolbarContainer = null;
        notifyVisibility(viewController, View.GONE, false);
    }

    private void showTop(int enterAnimationRes) {
        // With no root view, either no view has been created yet or it was detached; the entry
        // waits for createView.
        if (mRootView == null || mStack.isEmpty()) {
            return;
        }
        Entry entry = top();
        ViewController viewController = entry.request.getViewController();
        notifyVisibility(viewController, View.VISIBLE, true);

        LinearLayout page = new LinearLayout(mRootView.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // Inflated with page as parent only to get layout params; it is added to the page
        // explicitly below.
        ToolbarContainerView toolbarContainer = (ToolbarContainerView) getDependencyContainer().getLayoutInflater()
                .inflate(mToolbarContainerViewResId, page, false);
        if (!mShouldAddElevationToToolbarContainer) {
            // The state list animator is also cleared, since it could set the elevation again when
            // the view's state changes.
            toolbarContainer.setStateListAnimator(null);
            toolbarContainer.setElevation(0);
        }
        page.addView(toolbarContainer);
        // The dependency container is set before createView, so the child can find its toolbar
        // container while it builds its view.
        viewController.setDependencyContainer(
                createChildViewControllerDependencyBuilder(toolbarContainer, viewController).create());
        // The bottom entry gets the overridable hook; every other entry gets a back arrow.
        if (mStack.size() == 1) {
            configNavigationIconForFirstViewController(toolbarContainer);
        } else {
            configNavigationIcon(toolbarContainer);
        }
        String title = viewController.getTitle();
        // A null title keeps whatever the inflated toolbar already shows.
        if (title != null) {
            toolbarContainer.getToolbar().setTitle(title);
        }
        // entry.state is null the first time an entry is shown, and afterwards holds the state
        // from hideTop, saveState or createView.
        View view = viewController.createView(page, entry.state);
        // Height 0 with weight 1 gives the child all of the page below the toolbar container.
        page.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Set before the page is attached and animated, so from here on hideTop and saveState see
        // a shown page.
        mCurrentPage = page;
        mCurrentToolbarContainer = toolbarContainer;
        mRootView.addView(page, new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (enterAnimationRes != 0) {
            page.startAnimation(AnimationUtils.loadAnimation(page.getContext(), enterAnimationRes));
        }
        notifyVisibility(viewController, View.VISIBLE, false);
    }

    private void notifyVisibility(ViewController viewController, int visibility, boolean changing) {
        // Only controllers that implement VisibilityChangeListener are told; changing true marks
        // the call before the change, false the call after it.
        if (viewController instanceof VisibilityChangeListener) {
            VisibilityChangeListener listener = (VisibilityChangeListener) viewController;
            if (changing) {
                listener.onVisibilityChanging(viewController, visibility);
            } else {
                listener.onVisibilityChanged(viewController, visibility);
            }
        }
    }

    private void notifyNavigationComplete(ViewController from) {
        ViewController to = getCurrentViewController();
        for (NavigationListener listener : mListeners) {
            listener.onNavigationComplete(from, to, mStack.size());
        }
    }
}
