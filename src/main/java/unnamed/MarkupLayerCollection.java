/*
 * Holds the ordered list of markup groups and which one is current, and saves the whole list as a
 * JSON array string in private shared preferences. Choosing a current layer clears the old layer's
 * selection, moves editing from the old renderer to the new one, and sets overlay visibility for
 * every layer. Loading falls back to one layer with a default name when nothing usable is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.esri.appframework.R;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.google.common.collect.Iterables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkupLayerCollection extends BaseObservable {
    private static final String TAG = "hl";

    private static final String SHARED_PREFERENCES_NAME = "com.esri.appframework.models.markup.MarkupLayerCollection";
    private static final String SHARED_PREFERENCES_KEY = "markup.json";

    /**
     * Observable so bound views see adds and removes; this order is also the saved order.
     */
    private final ObservableList<MarkupGroup> mLayers = new ObservableArrayList<>();
    /**
     * Null means no layer is current.
     */
    private MarkupGroup mCurrentLayer;

    @NonNull
    public ObservableList<MarkupGroup> getLayers() {
        return mLayers;
    }

    @Bindable
    public MarkupGroup getCurrentLayer() {
        return mCurrentLayer;
    }

    /**
     * The old layer loses its selection and editability before the switch, and the new one becomes
     * editable after it. With a current layer, only its overlay shows; with null, each overlay
     * follows its own isVisible flag. For example, with A visible and B hidden, making B current
     * shows only B, while null shows only A.
     */
    public void setCurrentLayer(MarkupGroup value) {
        if (mCurrentLayer != null) {
            mCurrentLayer.clearSelection();
            if (mCurrentLayer.getPresenter() instanceof MarkupElementRenderer) {
                //noinspection ConstantConditions
                ((MarkupElementRenderer) mCurrentLayer.getPresenter()).setEditable(false);
            }
        }

        mCurrentLayer = value;
        notifyPropertyChanged(BR.currentLayer);

        if (mCurrentLayer != null) {
            if (mCurrentLayer.getPresenter() instanceof MarkupElementRenderer) {
                //noinspection ConstantConditions
                ((MarkupElementRenderer) mCurrentLayer.getPresenter()).setEditable(true);
            }
        }

        for (MarkupGroup markupLayer : mLayers) {
            GraphicsOverlay overlay = markupLayer.getOverlay();
            overlay.setVisible(markupLayer == mCurrentLayer || (mCurrentLayer == null && markupLayer.isVisible()));
        }
    }

    /**
     * The new layer is appended but not made current.
     */
    public MarkupGroup addLayer() {
        MarkupGroup layer = new MarkupGroup();
        mLayers.add(layer);
        return layer;
    }

    /**
     * Removing the current layer makes the first remaining layer current, or null if none remain,
     * so visibility and editing are recomputed.
     */
    public void removeLayer(@NonNull MarkupGroup layer) {
        mLayers.remove(layer);
        if (mCurrentLayer == layer) {
            setCurrentLayer(Iterables.getFirst(mLayers, null));
        }
    }

    public JSONArray toJson() {
        JSONArray markupArray = new JSONArray();
        for (MarkupGroup layer : mLayers) {
            markupArray.put(layer.toJson());
        }
        return markupArray;
    }

    /**
     * apply() writes asynchronously and replaces any value stored under the same key.
     */
    public void saveToSharedPreferences(Context context) {
        JSONArray json = toJson();
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString(SHARED_PREFERENCES_KEY, json.toString()).apply();
    }

    /**
     * Entries that are not JSON objects are logged and skipped. The rest are added in order, and
     * no current layer is set.
     */
    public static MarkupLayerCollection fromJson(JSONArray json) {
        MarkupLayerCollection markupGroups = new MarkupLayerCollection();
        for (int i = 0; i < json.length(); i++) {
            try {
                JSONObject jsonMarkupGroup = json.getJSONObject(i);
                MarkupGroup group = MarkupGroup.fromJson(jsonMarkupGroup);
                markupGroups.mLayers.add(group);
            } catch (JSONException e) {
                Log.e(TAG, "fromJson: error getting JSON object", e);
            }
        }
        return markupGroups;
    }

    /**
     * A missing or empty string, a parse error or any other throwable gives a collection with one
     * layer named from resources. A stored empty array parses without error and yields a
     * collection with no layers.
     */
    public static MarkupLayerCollection loadFromSharedPreferences(Context context) {
        SharedPreferences prefs = MarkupLayerCollection.getPreferences(context);
        String markupGroupsString = prefs.getString(SHARED_PREFERENCES_KEY, null);
        MarkupLayerCollection markupLayers = null;
        if (StringUtils.isNotEmpty(markupGroupsString)) {
            try {
                JSONArray json = new JSONArray(markupGroupsString);
                markupLayers = MarkupLayerCollection.fromJson(json);
            } catch (JSONException e) {
                Log.w(TAG, "loadFromSharedPreferences: error parsing JSON", e);
            } catch (Throwable e) {
                Log.e(TAG, "loadFromSharedPreferences: unexpected exception", e);
            }
        }
        if (markupLayers == null) {
            MarkupGroup markupLayer = new MarkupGroup();
            markupLayer.setName(context.getString(R.string.eaf_markup_default_layer_name));
            markupLayers = new MarkupLayerCollection();
            markupLayers.mLayers.add(markupLayer);
        }
        return markupLayers;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
