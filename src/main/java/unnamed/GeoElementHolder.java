package unnamed;

import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * Holds a GeoElement.
 */

public class GeoElementHolder {
  private static final String TAG = "fc";
  /**
   * Final, so getElement always returns the element given at construction, null included.
   */
  private final GeoElement mElement;

  public GeoElementHolder(GeoElement arg) {
    mElement = arg;
  }

  /**
   * @return the held GeoElement object.
   */
  public GeoElement getElement() {
    return mElement;
  }
}
