/*
 * Bindable state for a drawer screen: a content view model, a drawer view model and whether the
 * drawer is open.
 */
package unnamed;

import androidx.databinding.Bindable;

import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.ToolbarHostViewModel;
import com.esri.apps.mvvmcomponents.ToolbarViewModel;

public class DrawerViewModel extends ViewModel {
	private ViewModel mContent;
	private ViewModel mDrawer;
	private boolean mDrawerOpen;

	@Bindable
	public ViewModel getContent() {
		return mContent;
	}

	@Bindable
	public ViewModel getDrawer() {
		return mDrawer;
	}

	@Bindable
	public ToolbarViewModel getContentToolbar() {
		// Null unless the content hosts its own toolbar, so the toolbar comes from whatever
		// content is held.
		return (mContent instanceof ToolbarHostViewModel) ? ((ToolbarHostViewModel) mContent).getToolbar() : null;
	}

	@Bindable
	public boolean isDrawerOpen() {
		return mDrawerOpen;
	}

	public void setDrawerOpen(boolean drawerOpen) {
		Boolean oldValue = mDrawerOpen;
		mDrawerOpen = drawerOpen;
		// The old and new values are both passed on; the old one is boxed before the field
		// changes.
		notifyPropertyChanged(oldValue, Boolean.valueOf(drawerOpen), BindingIds.drawerOpen);
	}

	protected DrawerViewModel() {
		super(0);
	}
}
