// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.List;

public final class PendingRequest {
  private final CoreRequest mRequest;
  private final ListenableFuture<?> mFuture;
  private final List<PendingRequest> mPendingRequests;

  public PendingRequest(CoreRequest request, ListenableFuture<?> future, List<PendingRequest> pendingRequests) {
    mRequest = request;
    mFuture = future;
    mPendingRequests = pendingRequests;
  }

  public void start() {
    synchronized (mPendingRequests) {
      mPendingRequests.add(this);
    }
    mFuture.addDoneListener(() -> {
      synchronized (mPendingRequests) {
        mPendingRequests.remove(this);
      }
      if (mFuture.isCancelled() || mRequest.isCancelled()) {
        mRequest.cancel();
      }
    });
  }
}
