package unnamed;

import com.esri.apps.legacy.utils.JsonUtils;

import java.util.Map;

/**
 * Holds no settings. A non-null instance only means that the "widgets" node has a "timeSlider"
 * map.
 */
public class TimeSliderConfig {

    private static final String TAG = "qn";

    private static final String KEY_TIME_SLIDER = "timeSlider";

    private TimeSliderConfig() {
    }

    /**
     *
     * @param unsupportedJsonProperties raw attributes from the "widgets" node of a webmap's json
     * @return TimeSliderConfig or null if key is missing
     */
    public static TimeSliderConfig fromAttributeMap(Map<String, Object> unsupportedJsonProperties) {
        // Expects the widgets map itself, not the whole webmap json.
        Map<String, Object> timeSliderMap = JsonUtils.getAttributeMap(unsupportedJsonProperties, KEY_TIME_SLIDER);
        if (timeSliderMap == null) {
            return null;
        }
        TimeSliderConfig timeSliderConfig = new TimeSliderConfig();
        return timeSliderConfig;
    }

}
