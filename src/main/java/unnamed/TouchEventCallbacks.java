package unnamed;

import android.view.MotionEvent;

/**
 * This interface contains subinterfaces for classes that handle touch events.
 */
public interface TouchEventCallbacks {

    void setInterceptTouchEventListener(TouchEventHandler interceptTouchEventListener);

    /**
     * Implemented by objects that want to handle MotionEvents.
     */
    interface TouchEventHandler {

        /**
         * The return value reports whether the handler dealt with the event.
         */
        boolean onTouchEvent(MotionEvent e);
    }
}
