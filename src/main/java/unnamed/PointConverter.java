/*
 * Converts points between Android graphics points and ArcGIS map geometry, in both directions.
 */
package unnamed;

import android.graphics.Point;

public interface PointConverter {
    com.esri.arcgisruntime.geometry.Point convertToEsriPoint(Point androidPoint);

    Point convertToAndroidPoint(com.esri.arcgisruntime.geometry.Point mapPoint);
}
