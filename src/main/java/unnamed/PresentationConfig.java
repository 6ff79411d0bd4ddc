/*
 * Detects whether a web map's extra JSON has a "presentation" attribute map, giving a config
 * object when it does and null when it does not, including for a null map.
 */
package unnamed;

import com.esri.apps.legacy.utils.JsonUtils;
import com.esri.arcgisruntime.mapping.ArcGISMap;

import java.util.Map;

public class PresentationConfig {

    private static final String TAG = "qm";

    private static final String KEY_PRESENTATION = "presentation";

    /**
     * Private, so the static factories are the only way to get an instance.
     */
    private PresentationConfig() {
    }

    /**
     *
     * @param unsupportedJsonProperties raw attributes from a webmap's json
     * @return PresentationConfig or null if key is missing
     */
    public static PresentationConfig fromAttributeMap(Map<String, Object> unsupportedJsonProperties) {
        Map<String, Object> presentationMap = JsonUtils.getAttributeMap(unsupportedJsonProperties, KEY_PRESENTATION);
        if (presentationMap == null) {
            return null;
        }
        PresentationConfig presentationConfig = new PresentationConfig();
        return presentationConfig;
    }

    /**
     * A null map gives null before any JSON is read.
     */
    public static PresentationConfig fromArcGISMap(ArcGISMap arcGISMap) {
        if (arcGISMap == null) {
            return null;
        }
        return fromAttributeMap(arcGISMap.getUnsupportedJson());
    }

}
