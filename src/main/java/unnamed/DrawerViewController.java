/*
 * Builds a drawer layout from a layout resource and keeps references to its main content frame,
 * drawer content frame, navigation view and drawer views container. Callers can then swap the main
 * or drawer content and attach a toolbar toggle. createView must run before setMainContent,
 * setDrawerContent or setupDrawerToggle, since those dereference the fields it sets without
 * checking. detachView clears every reference, after which lockDrawer and hideDrawerIndicator
 * quietly do nothing because they check for null.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.esri.appframework.R;
import com.esri.apps.viewcontrollers.BaseViewController;
import com.google.android.material.navigation.NavigationView;

/**
 * A ViewController that provides the necessary views for a DrawerLayout interface.
 */
public class DrawerViewController extends BaseViewController {
    public static final String TAG = DrawerViewController.class.getSimpleName();
    protected FrameLayout mMainContentFrame;

    protected FrameLayout mDrawerContentFrame;
    protected NavigationView mNavigationView;
    protected ViewGroup mDrawerContentViewsContainer;

    private View mNavigationViewHeader;
    private DrawerLayout mDrawerLayout;

    /**
     * Stays null until setupDrawerToggle runs, and detachView clears it again.
     */
    public ActionBarDrawerToggle mDrawerToggle;

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        mDrawerLayout = (DrawerLayout) getDependencyContainer().getLayoutInflater().inflate(
                R.layout.eaf_drawer_view_controller, container, false);

        mMainContentFrame = (FrameLayout) mDrawerLayout.findViewById(
                R.id.eaf_drawer_view_controller_main_content_framelayout);

        mDrawerContentFrame = (FrameLayout) mDrawerLayout.findViewById(
                R.id.eaf_drawer_view_controller_drawer_content_framelayout);

        mNavigationView = (NavigationView) mDrawerLayout.findViewById(
                R.id.eaf_drawer_view_controller_drawer_content_navigationView);

        mDrawerContentViewsContainer = (ViewGroup) mDrawerLayout.findViewById(
                R.id.eaf_drawer_view_controller_drawer_content_views_container);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        return mDrawerLayout;
    }

    @Override
    public void detachView() {
        mDrawerLayout = null;
        mDrawerToggle = null;
        mMainContentFrame = null;
        mDrawerContentFrame = null;
        mNavigationView = null;
        mNavigationViewHeader = null;
        mDrawerContentViewsContainer = null;
    }

    /**
     * Removing all children first keeps the frame holding exactly one view, the new one.
     */
    public void setMainContent(View newView) {
        mMainContentFrame.removeAllViews();
        mMainContentFrame.addView(newView);
    }

    /**
     * Set the drawer content to a custom view rather than using the NavigationView.
     *
     * @param view view to show in the drawer
     */
    public void setDrawerContent(View view) {
        mDrawerContentFrame.removeAllViews();
        mDrawerContentFrame.addView(view);

        // hide the navigation view so it does not appear over drawer content
        mNavigationView.setVisibility(View.GONE);
    }

    public void setupDrawerToggle(Toolbar toolbar) {
        mDrawerToggle = createDrawerToggle(toolbar);

        // The toggle becomes the drawer's listener, so it receives the open and close events that
        // animate its indicator.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The indicator follows the lock mode read from the drawer views container. If the drawer
        // was already locked closed, for example by lockDrawer before this call, the toggle shows
        // no drawer icon; otherwise it shows one.
        if (mDrawerLayout.getDrawerLockMode(mDrawerContentViewsContainer) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
        } else {
            mDrawerToggle.setDrawerIndicatorEnabled(true);
        }
        // syncState matches the indicator to whether the drawer is currently open or closed.
        mDrawerToggle.syncState();
    }

    /**
     * Locks first, then hides the indicator. Before setupDrawerToggle has run, only the lock takes
     * effect, but a later setupDrawerToggle reads that lock and keeps the indicator hidden.
     */
    public void disableDrawer() {
        lockDrawer();
        hideDrawerIndicator();
    }

    public void lockDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void hideDrawerIndicator() {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    protected DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Protected so a subclass can supply another toggle. It uses the current activity, the drawer
     * layout set by createView and two accessibility strings describing open and close.
     */
    protected ActionBarDrawerToggle createDrawerToggle(Toolbar toolbar) {
        return new ActionBarDrawerToggle(getDependencyContainer().getCurrentActivity(),
                mDrawerLayout,
                toolbar,
                R.string.eaf_drawer_open_description,
                R.string.eaf_drawer_close_description);
    }
}
