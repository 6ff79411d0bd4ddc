// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.security.AuthenticationManager.CredentialCache.CredentialCacheChangedEvent;
import com.esri.arcgisruntime.security.AuthenticationManager.CredentialCache.CredentialCacheChangedListener;
import com.esri.arcgisruntime.security.Credential;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Credentials by the server URL they were accepted for. */
public final class CredentialCacheImpl {
  private static final CredentialCacheImpl INSTANCE = new CredentialCacheImpl();

  private final Map<String, Credential> mCredentials = new LinkedHashMap<>();
  private final List<CredentialCacheChangedListener> mListeners = new CopyOnWriteArrayList<>();

  public static CredentialCacheImpl getInstance() {
    return INSTANCE;
  }

  public synchronized Credential get(String url) {
    return mCredentials.get(url);
  }

  public void add(String url, Credential credential) {
    synchronized (this) {
      mCredentials.put(url, credential);
    }
    notifyChanged();
  }

  public synchronized String toJson() {
    JSONObject json = new JSONObject();
    try {
      for (Map.Entry<String, Credential> entry : mCredentials.entrySet()) {
        json.put(entry.getKey(), new JSONObject(entry.getValue().toJson()));
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return json.toString();
  }

  public void restoreFromJson(String json) {
    try {
      JSONObject object = new JSONObject(json);
      synchronized (this) {
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
          String url = keys.next();
          Credential credential = Credential.fromJson(object.getJSONObject(url).toString());
          if (credential != null) {
            mCredentials.put(url, credential);
          }
        }
      }
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    notifyChanged();
  }

  public void clear() {
    synchronized (this) {
      mCredentials.clear();
    }
    notifyChanged();
  }

  /**
   * Only drops the credential from this cache and completes at once; nothing is revoked on the
   * server, unlike the runtime, which revokes OAuth tokens.
   */
  public ListenableFuture<Void> removeAndRevokeCredentialAsync(Credential credential) {
    synchronized (this) {
      mCredentials.values().removeIf(cached -> cached == credential);
    }
    notifyChanged();
    return ListenableTask.done(null);
  }

  /**
   * Always completes with an empty map because nothing is revoked, whereas the runtime maps each
   * credential it failed to revoke to its exception.
   */
  public ListenableFuture<Map<Credential, Exception>> removeAndRevokeAllCredentialsAsync() {
    clear();
    return ListenableTask.done(new HashMap<>());
  }

  public void addCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
    mListeners.add(listener);
  }

  public boolean removeCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
    return mListeners.remove(listener);
  }

  private void notifyChanged() {
    CredentialCacheChangedEvent event = new CredentialCacheChangedEvent();
    for (CredentialCacheChangedListener listener : mListeners) {
      listener.credentialCacheChanged(event);
    }
  }
}
