/*
 * Receives a fling's two motion events and its X and Y velocities.
 */
package unnamed;

import android.view.MotionEvent;

public interface FlingListener extends ResultCallback2<MapTouchDispatcher> {

    boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY);
}
