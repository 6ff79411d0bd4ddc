/*
 * Drawer controller that owns two child ViewControllers, one for the main area and one for the
 * drawer, and passes its lifecycle on to both. createView builds the superclass view and then each
 * child's view, giving each child the nested state that saveState stored under that child's key.
 * detachView, configuration changes and dependency containers go to each non-null child. A child
 * may be swapped at any time; if its frame already exists, the new child's view is built right
 * away with no saved state.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.esri.apps.legacy.DependencyContainer;
import com.esri.apps.viewcontrollers.ViewController;

/**
 * A drawer view that can delegate its content creation to other view controllers.
 */
public class DualContentViewController extends DrawerViewController {

	@SuppressWarnings("unused")
	public static final String TAG = "jg";
    /**
     * Keys under which each child's state bundle is nested in this controller's bundle; saveState
     * writes them and createView reads them, so both sides must use the same key.
     */
    private static final String STATE_KEY_DRAWER_CONTENT_BUNDLE = "drawer_content_bundle";
    protected static final String STATE_KEY_MAIN_CONTENT_BUNDLE = "main_content_bundle";

	private ViewController mMainContentViewController;
	private ViewController mDrawerContentViewController;

	/**
	 * The children go through the setters, so each receives this controller's current dependency
	 * container and, if its frame already exists, gets its view built at once.
	 */
	public DualContentViewController(ViewController mainContentViewController, ViewController drawerContentViewController) {
		setMainContentViewController(mainContentViewController);
		setDrawerContentViewController(drawerContentViewController);
	}

    public DualContentViewController() {

    }

	@Override
	public View createView(ViewGroup container, Bundle bundle) {
		// The superclass view is built first; the children's views are then handed to
		// setMainContent and setDrawerContent, and v is what is returned.
		View v = super.createView(container, bundle);

        // If the main content is initialized, we create its child views.
		if(mMainContentViewController != null) {
			setMainContent(mMainContentViewController.createView(container, getMainContentBundle(bundle)));
		}

        // If the drawer content is initialized, we create its child views.
        if(mDrawerContentViewController != null) {
            setDrawerContent(mDrawerContentViewController.createView(container, getDrawerContentBundle(bundle)));
        }

		return v;
	}

    @Override
    public void detachView() {
        if(mMainContentViewController != null) {
            mMainContentViewController.detachView();
        }

        if(mDrawerContentViewController != null) {
            mDrawerContentViewController.detachView();
        }

        super.detachView();
    }

	@Override
	public void onConfigurationChange(Configuration configuration) {
		if(mMainContentViewController != null) {
			mMainContentViewController.onConfigurationChange(configuration);
		}
        
        if(mDrawerContentViewController != null) {
			mDrawerContentViewController.onConfigurationChange(configuration);
		}
	}

	@Override
	public Bundle saveState() {
		// Starts from the superclass state and adds a child's bundle only when that child exists;
		// a key that was never written reads back as null later.
		Bundle bundle = super.saveState();

		if(mMainContentViewController != null) {
			bundle.putBundle(STATE_KEY_MAIN_CONTENT_BUNDLE, mMainContentViewController.saveState());
		}
        
        if(mDrawerContentViewController != null) {
			bundle.putBundle(STATE_KEY_DRAWER_CONTENT_BUNDLE, mDrawerContentViewController.saveState());
		}

		return bundle;
	}

    @Override
    public void setDependencyContainer(DependencyContainer dependencyContainer) {
        super.setDependencyContainer(dependencyContainer);

        if (mMainContentViewController != null) {
            mMainContentViewController.setDependencyContainer(dependencyContainer);
        }

        if (mDrawerContentViewController != null) {
            mDrawerContentViewController.setDependencyContainer(dependencyContainer);
        }
    }

    //--------------------------------------------------------------------------
    //
    //  Main Content Controller
    //
    //--------------------------------------------------------------------------

    public void setMainContentViewController(ViewController mainContentViewController) {
        mMainContentViewController = mainContentViewController;
        this.attachDependencyContainer(mMainContentViewController);

        // When the main frame already exists, the new child's view is built here at once with a
        // null state bundle, so it starts without restored state; a null controller leaves the
        // frame content as it was.
        if (mMainContentFrame != null && mainContentViewController != null) {
            setMainContent(mainContentViewController.createView(mMainContentFrame, null));
        }
    }

    //--------------------------------------------------------------------------
    //
    //  Drawer Content Controller
    //
    //--------------------------------------------------------------------------

    public void setDrawerContentViewController(ViewController drawerContentViewController) {
        mDrawerContentViewController = drawerContentViewController;
        this.attachDependencyContainer(mDrawerContentViewController);

        // Same rule as the main content: the view is built now only if the drawer frame exists,
        // with no saved state.
        if (mDrawerContentFrame != null && drawerContentViewController != null) {
            setDrawerContent(drawerContentViewController.createView(mDrawerContentFrame, null));
        }
    }

    //--------------------------------------------------------------------------
    //
    //  Private Methods
    //
    //--------------------------------------------------------------------------

    private void attachDependencyContainer(ViewController viewController) {
        if (viewController != null) {
            viewController.setDependencyContainer(getDependencyContainer());
        }
    }

    /**
     * A null outer bundle and an absent key both yield null, and that null is what the child's
     * createView receives.
     */
    private Bundle getMainContentBundle(Bundle bundle) {
        return bundle == null ? null : bundle.getBundle(STATE_KEY_MAIN_CONTENT_BUNDLE);
    }

    private Bundle getDrawerContentBundle(Bundle bundle) {
        return bundle == null ? null : bundle.getBundle(STATE_KEY_DRAWER_CONTENT_BUNDLE);
    }

}
