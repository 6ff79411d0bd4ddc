package unnamed;

import com.esri.apps.legacy.utils.JsonUtils;
import com.esri.arcgisruntime.mapping.ArcGISMap;

import java.util.Map;

/**
 * Class containing the widget configurations (such as time slider) defined in the "widgets" node of a webmap's json
 */
public class WebMapWidgets {

    private static final String TAG = "qo";

    private static final String KEY_WIDGETS = "widgets";

    private TimeSliderConfig mTimeSlider;

    private WebMapWidgets() {
    }

    public TimeSliderConfig getTimeSlider() {
        return mTimeSlider;
    }

    /**
     *
     * @param unsupportedJsonProperties raw attributes from a webmap's json
     * @return WebMapWidgets or null if key is missing
     */
    public static WebMapWidgets fromAttributeMap(Map<String, Object> unsupportedJsonProperties) {
        Map<String, Object> widgetsMap = JsonUtils.getAttributeMap(unsupportedJsonProperties, KEY_WIDGETS);
        if (widgetsMap == null) {
            return null;
        }
        WebMapWidgets widgets = new WebMapWidgets();
        // The time slider stays null when the widgets node lacks it, yet the returned widgets
        // object is still non-null.
        widgets.mTimeSlider = TimeSliderConfig.fromAttributeMap(widgetsMap);
        return widgets;
    }

    /**
     * A null map gives null, the same as a webmap without a "widgets" node.
     */
    public static WebMapWidgets fromArcGISMap(ArcGISMap arcGISMap) {
        if (arcGISMap == null) {
            return null;
        }
        return fromAttributeMap(arcGISMap.getUnsupportedJson());
    }
}
