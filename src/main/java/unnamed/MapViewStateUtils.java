/*
 * Saves a MapView's view as a JSON string and restores it later. Capture reads the current
 * bounding viewpoint, normalizes its center to the central meridian and projects it to WGS84. It
 * then stores that center with rotation and scale in a MapViewState, which Gson serializes.
 * Restore parses the JSON, projects the center back into the map's current spatial reference and
 * sets a new viewpoint. Keeping the center in WGS84 lets saved state be projected into whatever
 * spatial reference the map has at restore time. Capture returns null, and restore does nothing,
 * when the state cannot be built or parsed.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class MapViewStateUtils {
    private static final String TAG = MapViewStateUtils.class.getSimpleName();

    private MapViewStateUtils() {
    }

    /**
     * Capture the state of the given MapView that can be used to restore the MapView to its current state.
     *
     * @param mapView the MapView to capture
     * @return the json string representing state of the MapView
     */
    public static String captureMapViewState(@NonNull MapView mapView) {
        // fromMapView returns null when any part of the viewpoint is missing, so this method can
        // return null and callers must handle it.
        MapViewState mapViewState = MapViewState.fromMapView(mapView);

        if (mapViewState != null) {
            return mapViewState.toJson();
        }

        return null;
    }

    /**
     * Restore the MapView state from a json string.
     *
     * @param mapView            the MapView to restore state to
     * @param mapViewStateString the json string representing the state object
     */
    public static void restoreMapViewState(@NonNull MapView mapView, String mapViewStateString) {
        SpatialReference sr = mapView.getSpatialReference();

        // Restoration is skipped when the map has no spatial reference, since the saved WGS84
        // center would have nothing to be projected into.
        if (sr != null && mapViewStateString != null) {
            MapViewState mapViewState = MapViewState.fromJson(mapViewStateString);

            if (mapViewState != null) {
                // Rotation is stored as a double but the Viewpoint constructor takes a float,
                // hence the cast.
                Viewpoint viewpoint = new Viewpoint(
                        mapViewState.getCenterPoint(sr),
                        mapViewState.getScale(),
                        (float) mapViewState.getRotation());

                mapView.setViewpoint(viewpoint);
            }
        }
    }

    /**
     * POJO to wrap the MapView state.
     */
    static class MapViewState {
        private static final String TAG = MapViewState.class.getSimpleName();

        /**
         * These are boxed Doubles so that JSON without these keys leaves them null, which
         * getCenterPoint treats as no center. Rotation and scale are primitives and stay 0 when
         * absent.
         */
        private Double mX;      // The X location of the center point
        private Double mY;      // The Y location of the center point
        private double mRotation;
        private double mScale;

        private MapViewState(@NonNull MapView mapView) {
            saveState(mapView);
        }

        /**
         * saveState throws a RuntimeException for each missing piece of the viewpoint. Catching it
         * here turns any such failure into a logged null.
         */
        public static MapViewState fromMapView(@NonNull MapView mapView) {
            try {
                return new MapViewState(mapView);
            } catch (RuntimeException e) {
                Log.d(TAG, e.getMessage(), e);
            }

            return null;
        }

        /**
         * A malformed string is logged and gives null. Gson matches the private fields by name, so
         * renaming mX, mY, mRotation or mScale stops previously saved strings from restoring.
         */
        public static MapViewState fromJson(@NonNull String json) {
            Gson gson = new Gson();

            try {
                return gson.fromJson(json, MapViewState.class);
            } catch (JsonSyntaxException e) {
                Log.d(TAG, e.getMessage(), e);
            }

            return null;
        }

        public String toJson() {
            Gson gson = new Gson();

            try {
                // Gson skips static fields by default, so TAG is left out and only the four state
                // fields are written.
                return gson.toJson(this);
            } catch (Throwable e) {
                Log.w(TAG, "Error converting MapViewState to JSON", e);
            }

            return null;
        }

        public Point getCenterPoint(@NonNull SpatialReference spatialReference) {
            Point point = null;

            // Both coordinates must be present. A WGS84 point is rebuilt from them and projected
            // into the requested spatial reference; otherwise the result is null.
            if (mX != null && mY != null) {
                Point wgs84Point = new Point(mX, mY, SpatialReferences.getWgs84());
                point = (Point) GeometryEngine.project(wgs84Point, spatialReference);
            }

            return point;
        }

        public double getRotation() {
            return mRotation;
        }

        public double getScale() {
            return mScale;
        }

        private void saveState(@NonNull MapView mapView) {
            // The bounding-geometry viewpoint is used so that the center comes from the extent of
            // its target geometry. Each null along this chain aborts with a RuntimeException,
            // which fromMapView catches.
            Viewpoint viewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY);

            if (viewpoint != null) {
                Geometry targetGeometry = viewpoint.getTargetGeometry();

                if (targetGeometry != null) {
                    Envelope envelope = targetGeometry.getExtent();

                    if (envelope != null) {
                        Point centerPoint = envelope.getCenter();

                        if (centerPoint != null) {
                            // Normalize central meridian and convert center point to WGS84
                            Point wgs84Point = normalizeToWgs84(centerPoint);

                            // Save state
                            mX = wgs84Point.getX();
                            mY = wgs84Point.getY();
                            // Rotation and scale are read directly from the MapView, not from the
                            // viewpoint.
                            mRotation = mapView.getMapRotation();
                            mScale = mapView.getMapScale();
                        } else {
                            throw new RuntimeException("Cannot save map state - center is null");
                        }
                    } else {
                        throw new RuntimeException("Cannot save map state - envelope is null");
                    }
                } else {
                    throw new RuntimeException("Cannot save map state - targetGeometry is null");
                }
            } else {
                throw new RuntimeException("Cannot save map state - viewpoint is null");
            }
        }

        private Point normalizeToWgs84(Point mapPoint) {
            // Normalizing folds the point back into the spatial reference's valid range, for
            // example after panning past the antimeridian, before it is projected to WGS84.
            Point nmPoint = (Point) GeometryEngine.normalizeCentralMeridian(mapPoint);
            return (Point) GeometryEngine.project(nmPoint, SpatialReferences.getWgs84());
        }
    }
}
