/*
 * Receives a double tap as screen point, map point and map scale.
 */
package unnamed;

import com.esri.arcgisruntime.geometry.Point;

public interface DoubleTapListener extends ResultCallback2<MapTouchDispatcher> {

    public boolean onDoubleTap(final android.graphics.Point screenPoint, final Point mapPoint, final double mapScale);
}
