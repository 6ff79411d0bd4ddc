/*
 * Sends usage analytics to a Piwik server through a single shared tracker. init must succeed
 * before setUser or trackEvent do anything; until then they only log. Sign-in, tool and map
 * information is turned into category/action events, all funnelled through the four-argument
 * trackEvent. trackMaps attaches a done-loading listener to each operational layer and then starts
 * its load, so layer type, service version and failure events are sent asynchronously as each
 * layer finishes loading.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.authentication.account.Account;
import com.esri.apps.commonruntime.portal.PortalUserExtensionsKt;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceInfo;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.portal.PortalUser;

import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.piwik.sdk.Piwik;
import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class AnalyticsTracker
{
    private static final String TAG = AnalyticsTracker.class.getSimpleName();
    /**
     * Null until init succeeds; once set it is never replaced, because init refuses to create a
     * second tracker.
     */
    private Tracker mTracker;

    private AnalyticsTracker()
    {
    }

    @NonNull
    public static AnalyticsTracker getInstance()
    {
        // The holder class is initialised on first access, so the instance is created lazily and
        // exactly once, with the JVM making class initialisation thread-safe.
        return InstanceHolder.INSTANCE;
    }

    /**
     * @param appContext The application context.
     * @param url The server URL.
     * @param siteId The site ID assigned for the address.
     * @return Whether a new tracker was created by this call.
     */
    public boolean init(Context appContext, String url, int siteId)
    {
        // Only the first successful call creates a tracker. A malformed URL leaves mTracker null,
        // so a later call can try again, while any call after a success logs and returns false.
        if (mTracker == null)
        {
            try
            {
                mTracker = Piwik.getInstance(appContext).newTracker(url, siteId);
                return true;
            }
            catch (MalformedURLException e)
            {
                Log.e(TAG, "init: error creating tracker", e);
            }
        }
        else
        {
            Log.e(TAG, "init: tracker already initialized!");
        }
        return false;
    }

    public void setUser(@Nullable Account account)
    {
        if (mTracker == null)
        {
            Log.e(TAG, "setUser: tracker not initialized!");
        }
        else
        {
            // A null account clears the user id without sending any event, while a guest account
            // clears it and sends an anonymous sign-in event.
            if (account == null)
            {
                mTracker.setUserId(null);
            }
            else
            {
                if (account.isGuest())
                {
                    trackAnonymousSignIn();
                }
                else
                {
                    trackUserSignIn(account.getPortalUser());
                }
            }
        }
    }

    private void trackAnonymousSignIn()
    {
        mTracker.setUserId(null);
        trackEvent("Sign In", "Anonymous");
    }

    private void trackUserSignIn(PortalUser portalUser)
    {
        if (portalUser == null)
        {
            mTracker.setUserId(null);
        }
        else
        {
            final String username = portalUser.getUsername();
            final String orgId = PortalUserExtensionsKt.getOrganizationId(portalUser);
            final String orgName;
            // orgKey falls back to "Unknown" when the organization id is null, so the user id
            // becomes "Unknown|name" rather than "null|name".
            final String orgKey =
                    orgId != null ? PortalUserExtensionsKt.getOrganizationId(portalUser) : "Unknown";
            // orgName gets the same "Unknown" fallback when the extension returns null.
            orgName =
                    PortalUserExtensionsKt.getOrganizationName(portalUser) != null ? PortalUserExtensionsKt.getOrganizationName(
                            portalUser) : "Unknown";

            // The user id joins the org key and the username with a pipe; for example, org "abc"
            // and user "u1" give "abc|u1".
            mTracker.setUserId(orgKey + "|" + username);

            // A known level yields an action such as "User Level 2"; a null level sends no level
            // event.
            final Integer level = PortalUserExtensionsKt.getUserLevelInteger(portalUser);
            if (level != null)
            {
                trackEvent("Sign In", "User Level " + level);
            }

            if (StringUtils.isNotEmpty(orgName))
            {
                trackEvent("Organization", orgName);
            }
        }
    }


    public void trackEvent(@NonNull String category, @NonNull String action)
    {
        trackEvent(category, action, null, null);
    }

    public void trackEvent(@NonNull String category, @NonNull String action, String name, Float value)
    {
        if (mTracker == null)
        {
            Log.w(TAG, "trackEvent: tracker not initialized.");
        }
        else
        {
            Log.d(TAG, String.format("trackEvent: %s, %s, %s, %s", category, action, name, value));
            // The null name and value passed by the two-argument overload go through to the event
            // builder unchanged.
            TrackHelper.track().event(category, action).name(name).value(value).with(mTracker);
        }
    }

    /**
     * Tool usage is a plain event in the "Tool Use" category, keyed by the tool name.
     */
    public void trackToolUse(@NonNull String toolName)
    {
        trackEvent("Tool Use", toolName);
    }

    public void trackMaps(final ArcGISMap map)
    {
        if (map == null)
        {
            return;
        }

        final Item item = map.getItem();

        // A map with a presentation configuration or a time slider widget is counted by its item
        // id, or by an empty action when the map has no item.
        PresentationConfig presentationConfig = PresentationConfig.fromArcGISMap(map);
        if (presentationConfig != null)
        {
            trackEvent("Presentation Maps", item != null ? item.getItemId() : "");
        }

        WebMapWidgets webMapWidgets = WebMapWidgets.fromArcGISMap(map);
        if (webMapWidgets != null && webMapWidgets.getTimeSlider() != null)
        {
            trackEvent("Time Aware Maps", item != null ? item.getItemId() : "");
        }

        LayerList layers = map.getOperationalLayers();
        for (Layer layer : layers)
        {
            if (layer == null)
            {
                continue;
            }

            // Because the listener is added before loadAsync, the events fire when loading
            // completes, whether the load succeeds or fails.
            layer.addDoneLoadingListener(new Runnable()
            {
                @Override
                public void run()
                {
                    trackLayer(layer);
                    if (layer.getLoadStatus() == LoadStatus.FAILED_TO_LOAD)
                    {
                        trackLayerLoadFailure(layer);
                        // For a load error matching ArcGisErrors.isRuntimeError7005, the layer's
                        // layerType is read from the map JSON, at the layer's current position in
                        // the operational layer list.
                        if (ArcGisErrors.isRuntimeError7005(layer.getLoadError()))
                        {
                            String operationalLayerType =
                                    getOperationalLayerType(map, layers.indexOf(layer));
                            trackEvent("Unsupported Layer", operationalLayerType);
                        }
                    }
                }
            });
            layer.loadAsync();
        }
    }

    public void dispatch()
    {
        mTracker.dispatch();
    }

    private void trackLayerLoadFailure(Layer layer)
    {
        // A missing error or an empty message still sends a failure event, with an empty action.
        final ArcGISRuntimeException arcGISRuntimeException = layer.getLoadError();
        String message = arcGISRuntimeException != null ?
                arcGISRuntimeException.getLocalizedMessage() :
                null;
        if (StringUtils.isEmpty(message))
        {
            message = "";
        }
        trackEvent("Layer Failed To Load", message);
    }

    private void trackLayer(LayerContent layerContent)
    {
        if (layerContent == null)
        {
            return;
        }

        // The event action is the runtime class's simple name, such as ArcGISTiledLayer.
        final String simpleName = layerContent.getClass().getSimpleName();
        trackEvent("Layer Type", simpleName);

        if (layerContent instanceof ArcGISTiledLayer)
        {
            String version = getTiledLayerVersion((ArcGISTiledLayer) layerContent);
            trackEvent("Tile Layer Service Version", version);
        }
        else if (layerContent instanceof ArcGISMapImageLayer)
        {
            String version = getMapImageLayerVersion((ArcGISMapImageLayer) layerContent);
            trackEvent("Map Image Service Version", version);
        }

        // Recursing through sublayer contents sends a Layer Type event, plus version events where
        // they apply, for every nested sublayer as well.
        final List<LayerContent> layerContents = layerContent.getSubLayerContents();
        for (LayerContent subLayerContent : layerContents)
        {
            trackLayer(subLayerContent);
        }
    }

    private String getTiledLayerVersion(@NonNull ArcGISTiledLayer layer)
    {
        return getServiceVersion(layer.getMapServiceInfo());
    }

    private String getMapImageLayerVersion(@NonNull ArcGISMapImageLayer layer)
    {
        return getServiceVersion(layer.getMapServiceInfo());
    }

    private String getServiceVersion(@Nullable ArcGISMapServiceInfo mapServiceInfo)
    {
        // A null service info and a null version both yield "unknown", so version events always
        // have a non-null action.
        String currentVersion = mapServiceInfo != null ? mapServiceInfo.getCurrentVersion() : null;
        if (currentVersion == null)
        {
            currentVersion = "unknown";
        }
        return currentVersion;
    }

    private String getOperationalLayerType(ArcGISMap map, int operationalLayerIndex)
    {
        try
        {
            // Serialises the whole map and reads operationalLayers[index].layerType. Any failure,
            // such as an out-of-range index or a missing key, returns null.
            final String jsonString = map.toJson();
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObj.getJSONArray("operationalLayers");
            JSONObject layerJson = jsonArray.getJSONObject(operationalLayerIndex);

            return layerJson.getString("layerType");
        }
        catch (Throwable e)
        {
            return null;
        }
    }

    static class InstanceHolder
    {
        private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    }
}
