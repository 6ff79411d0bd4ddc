package unnamed;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

/**
 * When the user drops a pin, a listener, if provided, will be notified.
 * Used on {@link DropPinController#mDropPinListeners}.
 */
public interface DropPinListener {
    /**
     * A pin has been dropped on the map at the given graphic point.
     */
    public void onPinDropped(Point graphicPoint, GraphicsOverlay graphicsOverlay,
            Graphic graphic);
}
