/*
 * Holds a shared markup snapshot (markup group, map scale, center point and sharer name) and
 * converts it to and from JSON. toJson builds the object that is shared. fromJson parses it back,
 * and fromIntent reads that JSON from the content URI of an incoming intent and then renames the
 * markup group to credit the sharer. Each path logs failures and returns null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.esri.appframework.R;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkupShareData {
    private static final String TAG = "hq";
    private static String ATTRIBUTE_VERSION = "version";
    private static String ATTRIBUTE_MARKUP = "markup";
    private static String ATTRIBUTE_SCALE = "scale";
    private static String ATTRIBUTE_CENTER = "center";
    private static String ATTRIBUTE_SHARED_BY = "sharedBy";
    /**
     * Written into every object toJson produces. fromJson reads it back into mVersion without
     * checking it.
     */
    private static final String CURRENT_VERSION = "1.0";
    private String mVersion;
    private double mScale;
    private Point mCenter;
    private String mSharedBy;
    private MarkupGroup mMarkupLayer;

    public double getScale() {
        return mScale;
    }

    public void setScale(double scale) {
        mScale = scale;
    }

    public Point getCenter() {
        return mCenter;
    }

    public void setCenter(Point center) {
        mCenter = center;
    }

    public MarkupGroup getMarkupLayer() {
        return mMarkupLayer;
    }

    public void setMarkupLayer(MarkupGroup markupLayer) {
        mMarkupLayer = markupLayer;
    }

    public String getSharedBy() {
        return mSharedBy;
    }

    public void setSharedBy(String sharedBy) {
        mSharedBy = sharedBy;
    }

    public JSONObject toJson() {
        JSONObject shareData = new JSONObject();
        try {
            shareData.put(ATTRIBUTE_VERSION, CURRENT_VERSION);
            // With no markup group an empty string is stored in place of an object.
            shareData.put(ATTRIBUTE_MARKUP,
                    mMarkupLayer != null ? mMarkupLayer.toJson() : "");
            shareData.put(ATTRIBUTE_SCALE, mScale);
            JSONObject jsonCenter = null;
            if (mCenter != null) {
                // The point's own JSON text is wrapped in a JSONObject so it nests as an object
                // rather than as a quoted string.
                jsonCenter = new JSONObject(mCenter.toJson());
            }
            // With Android's org.json, putting null removes the key, so a missing center or sharer
            // leaves that key out.
            shareData.put(ATTRIBUTE_CENTER, jsonCenter);
            shareData.put(ATTRIBUTE_SHARED_BY, mSharedBy);
        }
        catch (JSONException e) {
            Log.e(TAG, "toJson: ", e);
            // Callers get null rather than a partly built object when any put fails.
            shareData = null;
        }
        return shareData;
    }

    /**
     * Returns null when the center is not a Point or the markup group fails to parse. If anything
     * throws, the error is logged and null is returned.
     */
    public static MarkupShareData fromJson(String jsonString) {
        MarkupShareData markupShareData = new MarkupShareData();
        try {
            JSONObject json = new JSONObject(jsonString);
            // getString returns the nested center object as JSON text, which Point.fromJson then
            // parses. A missing key throws JSONException.
            Geometry center = Point.fromJson(json.getString(ATTRIBUTE_CENTER));
            if (!(center instanceof Point)) {
                Log.e(TAG, "fromJson: no center point");
                return null;
            }
            // getJSONObject throws if the markup value is not an object, such as the empty string
            // toJson writes for a missing group.
            MarkupGroup markupGroup = MarkupGroup.fromJson(json.getJSONObject(ATTRIBUTE_MARKUP));
            if (markupGroup == null) {
                Log.e(TAG, "fromJson: no/invalid markup layer");
                return null;
            }
            markupShareData.mVersion = json.getString(ATTRIBUTE_VERSION);
            markupShareData.mScale = json.getDouble(ATTRIBUTE_SCALE);
            markupShareData.mCenter = (Point) center;
            markupShareData.mMarkupLayer = markupGroup;
            // The sharer name is optional, and an absent key yields null.
            markupShareData.mSharedBy = json.optString(ATTRIBUTE_SHARED_BY, null);
        }
        catch (JSONException e) {
            Log.e(TAG, "fromJson: ", e);
            return null;
        }
        catch (Throwable e) {
            Log.e(TAG, "fromJson: ", e);
            return null;
        }
        return markupShareData;
    }

    public static MarkupShareData fromIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        try {
            // Opening the URI can throw FileNotFoundException, the only exception caught here. It
            // falls through to the final null.
            InputStream stream = context.getContentResolver().openInputStream(data);
            if (stream == null) {
                return null;
            }
            String json = StringUtils.convertStreamToString(stream);
            if (json == null) {
                return null;
            }
            MarkupShareData markupShareData = MarkupShareData.fromJson(json);
            if (markupShareData != null) {
                // The group is renamed only when a sharer name is present, using a format string
                // built from its current name and the sharer. fromJson guarantees the group is
                // non-null here.
                if (StringUtils.isNotEmpty(markupShareData.getSharedBy())) {
                    MarkupGroup markupLayer = markupShareData.getMarkupLayer();
                    markupLayer.setName(context.getString(R.string.eaf_markup_share_file_title_format,
                            markupLayer.getName(),
                            markupShareData.getSharedBy()));
                }
                return markupShareData;
            }
        }
        catch (FileNotFoundException e) {
            Log.e(TAG, "handleIntent: ", e);
        }
        return null;
    }
}
