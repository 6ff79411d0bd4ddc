/*
 * Supplies an activity on request by passing each callback straight to
 * ActivityHolder.invokeWithActivity. INSTANCE is a shared instance, but the public constructor
 * still allows others.
 */
package unnamed;

import com.esri.apps.androidcore.activities.AsyncActivityProvider;

import kotlin.jvm.functions.Function1;

class AsyncActivityProviderImpl2 implements AsyncActivityProvider {
  public static final AsyncActivityProviderImpl2 INSTANCE = new AsyncActivityProviderImpl2();

  public AsyncActivityProviderImpl2() {}

  @Override
  public void get(Function1 callback) {
    ActivityHolder.invokeWithActivity(callback);
  }
}
