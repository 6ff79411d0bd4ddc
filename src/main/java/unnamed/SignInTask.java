/*
 * Finishes a recent-map load after sign-in. On success it waits the controller's remaining load
 * delay on the UI thread, then shows the browse screen with the map on top. On failure, or when
 * the source is null, it runs the fallback runnable instead.
 */
package unnamed;

import com.esri.apps.authentication.account.Account;
import com.esri.apps.legacy.utils.UiUtils;
import com.google.common.util.concurrent.FutureCallback;

class SignInTask implements FutureCallback<ItemSource> {
    final BaseBrowseController controller;
    final Runnable failRunnable;
    final Account account;
    final Runnable completedRunnable;

    SignInTask(BaseBrowseController controller, Runnable failRunnable, Account account, Runnable completedRunnable) {
        this.controller = controller;
        this.failRunnable = failRunnable;
        this.account = account;
        this.completedRunnable = completedRunnable;
    }

    @Override
    public void onSuccess(ItemSource result) {
        handleLoadedMap(result);
    }

    /**
     * The delay comes from the controller's markLoadStart time. SignInRunnable receives this task
     * and the values needed to show the map.
     */
    public void handleLoadedMap(ItemSource itemSource) {
        long delay = controller.getRemainingLoadDelay();
        Runnable runnable = failRunnable;
        Account account1 = account;
        Runnable runnable1 = completedRunnable;

        SignInRunnable runnable2 = new SignInRunnable(this, itemSource, runnable, account1, runnable1);
        UiUtils.runOnUiThreadDelayed(delay, runnable2);
    }

    /**
     * Browse is started first, so the map is pushed above it on the navigation stack.
     */
    final void showLoadedMap(ItemSource itemSource, Runnable failRunnable, Account account, Runnable completedRunnable) {
        if (itemSource == null) {
            failRunnable.run();
        } else {
            controller.showBrowseScreen(controller.createBrowseViewModel2(account.getPortal()), true);
            controller.showMapView(itemSource);

            if (completedRunnable != null) {
                completedRunnable.run();
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        failRunnable.run();
    }
}
