package com.esri.arcgisruntime.internal.h.a;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.an;
import com.esri.arcgisruntime.internal.jni.bd;
import com.esri.arcgisruntime.internal.jni.be;
import com.esri.arcgisruntime.internal.jni.ec;
import com.esri.arcgisruntime.internal.jni.ed;
import com.esri.arcgisruntime.internal.jni.ee;
import com.esri.arcgisruntime.internal.jni.gd;
import com.esri.arcgisruntime.internal.p.j;

/**
 * Load state machine: NOTLOADED, then LOADING, then LOADED or FAILEDTOLOAD. Transitions happen
 * under mLock, and listeners are called only after the lock is released.
 */
public class LoadableStateHandler implements ee {

  //Read outside the lock, so it is volatile.
  private volatile ec mCoreLoadStatus;

  //Read outside the lock, so it is volatile.
  private volatile j mCoreError;
  private an mCoreDoneLoadingCallbackListener;
  private ed mCoreLoadStatusChangedCallbackListener;
  private gd mCoreRequestRequiredCallbackListener;

  //set when a load is requested, read when the load is cancelled
  private volatile b mPendingRequest;

  private volatile Throwable mLoadUserDefinedFailure;


  //guards the changes of the load state
  private final Object mLock;

  public LoadableStateHandler() {
    mCoreLoadStatus = ec.NOTLOADED;
    mCoreError = null;

    mLock = new Object();
  }

  @Override
  public void g_() {
    boolean notifyDoneLoading = false;
    boolean beginLoad = false;
    synchronized (mLock) {
      switch (mCoreLoadStatus) {
        case NOTLOADED:
          mCoreLoadStatus = ec.LOADING;
          beginLoad = true;
          break;
        case LOADING:
          //nothing to report
          break;
        default:
          notifyDoneLoading = true;
          break;
      }
    }
    if (beginLoad) {
      beginLoad();
    } else if (notifyDoneLoading) {
      notifyDoneLoading();
    }
  }

  @Override
  public void j() {
    // LOADED is left as is. Only a failure is cleared, so the following g_() restarts the load.
    synchronized (mLock) {
      //reset a failed load so it can be retried
      if (mCoreLoadStatus == ec.FAILEDTOLOAD) {
        mCoreLoadStatus = ec.NOTLOADED;
        mCoreError = null;
        mLoadUserDefinedFailure = null;
      }
    }

    //if the state was reset to 'NOTLOADED', g_() delegates to beginLoad()
    g_();
  }

  /**
   * A null failure marks the load as LOADED. Any other value marks it FAILEDTOLOAD. The state is
   * set whatever it was before.
   */
  public void setLoadFailure(Throwable failure) {
    synchronized (mLock) {
      mLoadUserDefinedFailure = failure;
      //if considered fine, loading is done and the error is 'null'.
      // Otherwise loadingStatus == FAILEDTOLOAD and a core error is issued
      if (mLoadUserDefinedFailure != null) {
        mCoreError = new j(failure);
        mCoreLoadStatus = ec.FAILEDTOLOAD;
      } else {
        mCoreError = null;
        mCoreLoadStatus = ec.LOADED;
      }
    }
    // The status change is reported before done loading, so done listeners see the final state.
    notifyLoadStatusChanged();
    notifyDoneLoading();
  }

  @Override
  public void f() {
    boolean cancelled = false;
    synchronized (mLock) {
      // Cancelling has effect only while LOADING. The cancel error is stored before notifying, so
      // the done listener receives it.
      if (mCoreLoadStatus == ec.LOADING) {
        cancelled = true;
        mCoreLoadStatus = ec.FAILEDTOLOAD;
        mCoreError = new j(be.COMMONUSERCANCELED.a(), bd.ARCGISRUNTIME);
      }
    }
    if (cancelled) {
      b pendingRequest = mPendingRequest;
      if (pendingRequest != null) {
        pendingRequest.onCancelRequest();
      }
      notifyLoadStatusChanged();
      notifyDoneLoading();
    }
  }

  @Override
  public void a(gd listener) {
    mCoreRequestRequiredCallbackListener = listener;
  }

  @Override
  public void a(an listener) {
    mCoreDoneLoadingCallbackListener = listener;
  }

  @Override
  public void a(ed listener) {
    mCoreLoadStatusChangedCallbackListener = listener;
  }

  @Override
  public ec f_() {
    return mCoreLoadStatus;
  }

  @Override
  public CoreError e_() {
    return mCoreError;
  }

  /**
   * Listeners must be registered before a load starts, because these calls do not check for null.
   */
  protected final void notifyLoadStatusChanged() {
    mCoreLoadStatusChangedCallbackListener.a(mCoreLoadStatus);
  }

  protected void notifyDoneLoading() {
    mCoreDoneLoadingCallbackListener.a(mCoreError);
  }

  protected final void requestPendingLoad() {
    // This replaces any earlier request, so f() cancels only the most recent one.
    mPendingRequest = new b();
    //notify the listener that a request is pending
    mCoreRequestRequiredCallbackListener.a(mPendingRequest);
  }

  protected void beginLoad() {
    // The LOADING state is announced before the request is issued.
    notifyLoadStatusChanged();
    requestPendingLoad();
  }
}
