/*
 * Drawer controller whose main content slot holds a navigation stack, created lazily on first
 * access and placed there by the constructor. Every ViewControllerNavigator call is forwarded
 * unchanged to that stack, so the stack must exist before any of them runs, which both
 * constructors arrange. The default stack is an inner subclass that ties the first screen's
 * toolbar to this controller's drawer toggle and adds the drawer layout as a dependency for each
 * child screen.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

import com.esri.apps.legacy.DependencyContainer;
import com.esri.apps.legacy.views.ToolbarContainerView;
import com.esri.apps.viewcontrollers.ViewController;
import com.esri.apps.viewcontrollers.ViewControllerRestorer;
import com.esri.apps.viewcontrollers.navigation.NavigationListener;
import com.esri.apps.viewcontrollers.navigation.NavigationRequest;
import com.esri.apps.viewcontrollers.navigation.NavigationViewController;
import com.esri.apps.viewcontrollers.navigation.ViewControllerNavigator;

/**
 * Drawer view controller whose main content is a navigation stack; all navigation
 * calls are forwarded to {@link #mNavigationViewController}.
 */
public class NavigatingViewController extends DualContentViewController
        implements ViewControllerNavigator {

    protected NavigationViewController mNavigationViewController;

    public NavigatingViewController() {
        this(null);
    }

    public NavigatingViewController(ViewController drawerContentViewController) {
        // The superclass first gets null main content, which is then replaced by the navigation
        // stack; getNavigationViewController creates that stack here because the field is still
        // null at this point.
        super(null, drawerContentViewController);
        setMainContentViewController(getNavigationViewController());
    }

    //==========================================================================
    // APIs
    //==========================================================================
    @Override
    public void setViewControllerRestorer(ViewControllerRestorer viewControllerRestorer) {
        // Each forwarding method below dereferences mNavigationViewController directly, so it
        // relies on the constructor having set it to a non-null stack.
        mNavigationViewController.setViewControllerRestorer(viewControllerRestorer);
    }

    @Override
    public void addNavigationListener(NavigationListener navigationListener) {
        mNavigationViewController.addNavigationListener(navigationListener);
    }

    @Override
    public void removeNavigationListener(NavigationListener navigationListener) {
        mNavigationViewController.removeNavigationListener(navigationListener);
    }

    @Override
    public ViewController getCurrentViewController() {
        return mNavigationViewController.getCurrentViewController();
    }

    @Override
    public Toolbar getCurrentToolbar() {
        return mNavigationViewController.getCurrentToolbar();
    }

    @Override
    public int size() {
        return mNavigationViewController.size();
    }

    @Override
    public void startWith(ViewController viewController) {
        mNavigationViewController.startWith(viewController);
    }

    @Override
    public void startWith(NavigationRequest navigationRequest) {
        mNavigationViewController.startWith(navigationRequest);
    }

    @Override
    public void goTo(ViewController viewController) {
        mNavigationViewController.goTo(viewController);
    }

    @Override
    public void goTo(NavigationRequest navigationRequest) {
        mNavigationViewController.goTo(navigationRequest);
    }

    @Override
    public void goBack() {
        mNavigationViewController.goBack();
    }

    @Override
    public void goBackImmediate() {
        mNavigationViewController.goBackImmediate();
    }

    @Override
    public boolean onUpPressed() {
        return mNavigationViewController.onUpPressed();
    }

    @Override
    public boolean onBackPressed() {
        return mNavigationViewController.onBackPressed();
    }

    //==========================================================================
    // Accessors and Factories
    //==========================================================================

    public NavigationViewController getNavigationViewController() {
        // On the first call the stack is built through the overridable factory; later calls return
        // that same instance.
        if (mNavigationViewController == null) {
            mNavigationViewController = createNavigationViewController();
        }

        return mNavigationViewController;
    }

    //==========================================================================
    // PROTECTED API
    //==========================================================================

    protected NavigationViewController createNavigationViewController() {
        // Subclasses may override this to supply another stack; it runs from the constructor,
        // before a subclass's own fields are initialised.
        return new ToolbarNavigationViewController();
    }

    //==========================================================================
    // Inner Classes
    //==========================================================================

    class ToolbarNavigationViewController extends NavigationViewController {
        /**
         * Private constructor, so only the enclosing class creates it; being an inner class, each
         * instance is bound to its NavigatingViewController.
         */
        private ToolbarNavigationViewController() {}

        @Override
        public void configNavigationIconForFirstViewController(ToolbarContainerView toolbar) {
            // The first screen's toolbar is handed to the enclosing controller's
            // setupDrawerToggle, linking that screen to this drawer.
            NavigatingViewController.this.setupDrawerToggle(toolbar.getToolbar());
        }

        @Override
        public DependencyContainer.Builder createChildViewControllerDependencyBuilder(
                ToolbarContainerView toolbarContainerView, ViewController viewController) {
            // Keeps the child dependencies built by the superclass and adds the enclosing
            // controller's drawer layout, so child screens receive it in their dependency
            // container.
            return super.createChildViewControllerDependencyBuilder(toolbarContainerView,
                    viewController).setDependency(NavigatingViewController.this.getDrawerLayout());
        }
    }

}
