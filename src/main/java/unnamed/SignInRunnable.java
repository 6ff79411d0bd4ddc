/*
 * Defers a call to SignInTask.showLoadedMap until run, capturing the item source, account and both
 * runnables at construction and passing them in that fixed order.
 */
package unnamed;

import com.esri.apps.authentication.account.Account;

class SignInRunnable implements Runnable
{
    private final SignInTask signInTask;
    private final ItemSource itemSource;
    private final Runnable runnable;
    private final Account account;
    private final Runnable otherRunnable;

    public SignInRunnable(SignInTask signInTask,
                          ItemSource itemSource,
                          Runnable runnable,
                          Account account,
                          Runnable otherRunnable)
    {
        this.signInTask = signInTask;
        this.itemSource = itemSource;
        this.runnable = runnable;
        this.account = account;
        this.otherRunnable = otherRunnable;
    }

    @Override
    public void run()
    {
        // Each run repeats the call with the same captured arguments.
        signInTask.showLoadedMap(itemSource, runnable, account, otherRunnable);
    }
}
