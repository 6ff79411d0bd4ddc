// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.security.Credential;

import java.util.UUID;

/** A sync-enabled feature service at a URL. */
public class GeodatabaseSyncTask extends LoadableBase implements RemoteResource {
  private final String mUri;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  public GeodatabaseSyncTask(String uri) {
    mUri = uri;
  }

  @Override
  public String getUri() { return mUri; }

  @Override
  public Credential getCredential() { return mCredential; }

  @Override
  public void setCredential(Credential credential) { mCredential = credential; }

  @Override
  public RequestConfiguration getRequestConfiguration() { return mRequestConfiguration; }

  @Override
  public void setRequestConfiguration(RequestConfiguration configuration) { mRequestConfiguration = configuration; }

  @Override
  protected void onLoad() throws Exception {
    // This stub never applies the stored request configuration to its requests, unlike the
    // runtime, where a remote resource's request configuration governs its network requests.
    Rest.getJson(mUri, Rest.params("f", "json"), mCredential);
  }

  public ListenableFuture<Void> unregisterGeodatabaseAsync(UUID syncId) {
    return ListenableTask.run(() -> {
      Rest.postJson(mUri + "/unRegisterReplica", Rest.params("replicaID", "{" + syncId.toString().toUpperCase() + "}", "f", "json"),
          mCredential);
      return null;
    });
  }
}
