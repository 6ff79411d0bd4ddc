/*
 * Wraps one reverse-geocode outcome as an address string and an optional extent. A result built
 * from a bare point carries that point's coordinates as text and no extent, while one built from a
 * geocode match takes both values from GeocodeResultValues.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.asalcomponents.geocode.GeocodeResultValues;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;

public class AddressResult {
  @Nullable private String mAddress;
  @Nullable private Envelope mExtent;

  public AddressResult(@NonNull Point point) {
    // Projects to WGS84 before formatting so the text is in degrees whatever the input spatial
    // reference is; mExtent stays null on this path.
    mAddress =
        CoordinateText.formatWgs84Degrees(
            (Point) GeometryEngine.project(point, SpatialReferences.getWgs84()));
  }

  public AddressResult(GeocodeResult geocode) {
    GeocodeResultValues values = new GeocodeResultValues(geocode);
    mAddress = values.getAddress();
    mExtent = values.getExtent();
  }

  @Nullable
  public String getAddress() {
    return mAddress;
  }

  @Nullable
  public Envelope getExtent() {
    return mExtent;
  }
}
