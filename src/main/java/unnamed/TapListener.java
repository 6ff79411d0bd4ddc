/*
 * Receives taps, which return a boolean, and long presses, each as a screen point and a map point.
 */
package unnamed;

import com.esri.arcgisruntime.geometry.Point;

public interface TapListener extends ResultCallback2<MapTouchDispatcher> {

    public boolean onTap(final android.graphics.Point screenPoint, final Point mapPoint);

    public void onLongPress(final android.graphics.Point screenPoint, final Point mapPoint);
}
