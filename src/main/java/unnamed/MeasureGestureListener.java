/*
 * Turns each confirmed single tap on the map into a map point and hands it to the measure tool,
 * which collects the points. The screen and map conversions come from IdentifyTouchListener.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * Gesture listener of the measure tool that adds a measure point on each
 * confirmed single tap.
 */
public class MeasureGestureListener extends IdentifyTouchListener {

    private final MeasureTool mMeasureTool;

    public MeasureGestureListener(Context context,
                                  MapView mapView,
                                  MapTouchDispatcher dispatcher,
                                  @NonNull MeasureTool measureTool) {
        super(context, mapView, dispatcher);
        mMeasureTool = measureTool;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent singleTapConfirmedEvent) {

        android.graphics.Point screenPoint = toScreenPoint(singleTapConfirmedEvent);
        // Converts in two steps, from the touch event to screen pixels and then to map
        // coordinates.
        Point mapPoint = toMapPoint(screenPoint);
        mMeasureTool.addMeasurePoint(mapPoint);

        // Returning true reports the tap as handled.
        return true;
    }
}
