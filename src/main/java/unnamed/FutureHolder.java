/*
 * Reports whether the subclass-assigned future exists and is unfinished.
 */
package unnamed;

import java.util.concurrent.Future;

public abstract class FutureHolder
{
    protected Future mFuture;
    public boolean isRunning()
    {
        return mFuture != null && !mFuture.isDone();
    }
}
