/*
 * Portal helpers that create the app's default public portal from a string resource, load a portal
 * item by id, and fetch the portal's self JSON. fetchPortalSelfData turns the runtime's string
 * request into a ListenableFutureTask. When the request is done, the parsed object is stored in
 * the task's callable and the task is run. If the request or the parsing fails, the task fails
 * with that error.
 */
package com.esri.apps.legacy.utils;

import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.R;
import com.esri.apps.legacyconcurrency.ListenableFutureTask;
import com.esri.apps.legacyconcurrency.LoadableFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.common.util.concurrent.FutureCallback;

import org.json.JSONObject;

import java.util.concurrent.ExecutionException;

public class PortalUtils {

    /**
     * @return the app's default public portal, without sign-in
     */
    public static Portal createAgolPortal() {
        return new Portal(EsriAppContextProvider.getContext().getString(R.string.eaf_default_oauth_url), false);
    }

    /**
     * Loads the portal item with itemId and passes it to callback.
     */
    public static void fetchItemById(Portal portal, String itemId, FutureCallback<PortalItem> callback) {
        // The LoadableFuture is started and not kept, so the result reaches the caller only
        // through the callback.
        new LoadableFuture<>(new PortalItem(portal, itemId), callback).loadAsync();
    }

    /**
     * Fetches the portal's self description.
     */
    public static ListenableFuture<JSONObject> fetchPortalSelfData(Portal portal) {
        final ListenableFutureTask.Callable<JSONObject> callable = new ListenableFutureTask.Callable<>();
        final ListenableFutureTask<JSONObject> task = new ListenableFutureTask<>(callable);
        // Adds the portals/self path to the portal's sharing URL and asks for JSON output.
        final ListenableFuture<String> request = portal.sendRequestAsync(portal.getSharingUrl() + "/portals/self?f=json");
        request.addDoneListener(() -> {
            try {
                // The value must be set before run(), because run() calls the callable and
                // completes the task with whatever it returns.
                callable.set(new JSONObject(request.get()));
                task.run();
            } catch (ExecutionException e) {
                // Unwraps the request's ExecutionException, so the task fails with the underlying
                // error. Other exceptions, such as a JSON parse error, fail the task directly.
                task.setException(e.getCause());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }
}
