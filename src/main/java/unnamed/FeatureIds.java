package unnamed;

import android.util.Log;

import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;

public class FeatureIds {
  private static final String TAG = FeatureIds.class.getSimpleName();

  private FeatureIds() {
  }

  /**
   * Returns null, with a warning logged, when the feature is null, is not from an
   * ArcGISFeatureTable, has no object id field name, or has a non-Number id value. Any Number is
   * widened to long.
   */
  @Deprecated
  public static Long getObjectId(Feature feature) {
    if (feature == null) {
      Log.w(TAG, "getObjectId: feature is null.");
      return null;
    }
    FeatureTable featureTable = feature.getFeatureTable();
    if (!(featureTable instanceof ArcGISFeatureTable)) {
      Log.w(TAG, "getObjectId: feature is not from an ArcGISFeatureTable.");
      return null;
    }
    String objectIdField = ((ArcGISFeatureTable) featureTable).getObjectIdField();
    if (StringUtils.isEmpty(objectIdField)) {
      Log.w(TAG, "getObjectId: object id field is null/empty.");
      return null;
    }
    Object attribute = feature.getAttributes().get(objectIdField);
    if (attribute instanceof Number) {
      return ((Number) attribute).longValue();
    }
    Log.w(TAG, "getObjectId: object id attribute is not a Number.");
    return null;
  }

  /**
   * Determines if both the given feature's reference the same underlying object id.
   *
   * @param a first feature to check
   * @param b second feature to check
   * @return true if both features are part of same featuretable and have same object id, else false.
   */
  public static boolean haveSameObjectId(Feature a, Feature b) {
    if (a == null || b == null) {
      return false;
    }
    FeatureTable aFeatureTable = a.getFeatureTable();
    FeatureTable bFeatureTable = b.getFeatureTable();
    // Tables are compared by identity, so features from two distinct table instances never match.
    if (aFeatureTable == null || bFeatureTable == null || aFeatureTable != bFeatureTable) {
      return false;
    }
    Long aObjectId = getObjectId(a);
    Long bObjectId = getObjectId(b);
    // Features without a readable object id never match, even when a and b are the same instance.
    if (aObjectId == null || bObjectId == null) {
      return false;
    }
    return aObjectId.equals(bObjectId);
  }
}
