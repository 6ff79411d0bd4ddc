/*
 * Runnable that, when run, asks the stored BaseBrowseController to open its settings view, passing
 * the NavigationViewController given at construction.
 */
package unnamed;

import com.esri.apps.viewcontrollers.navigation.NavigationViewController;

class MarkupControllerRunnable implements Runnable
{
    private final BaseBrowseController browseController;
    private final NavigationViewController controller;

    public MarkupControllerRunnable(final BaseBrowseController controller, final NavigationViewController navigationController)
    {
        this.browseController = controller;
        this.controller = navigationController;
    }

    @Override
    public void run()
        {
        browseController.startSettingsView(controller);
    }
}
