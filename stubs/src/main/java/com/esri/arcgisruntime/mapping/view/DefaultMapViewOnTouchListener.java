// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/** Pans, zooms and rotates the map view from touch gestures. */
public class DefaultMapViewOnTouchListener implements MapView.OnTouchListener {
  protected final MapView mMapView;
  private final GestureDetector mGestureDetector;
  private final ScaleGestureDetector mScaleGestureDetector;
  private double mLastAngle = Double.NaN;

  public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
    mMapView = mapView;
    mGestureDetector = new GestureDetector(context, this);
    mGestureDetector.setOnDoubleTapListener(this);
    mScaleGestureDetector = new ScaleGestureDetector(context, this);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // An up reaches onUp before the gesture detector, which may confirm a single tap on it.
    if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
      mMapView.setIsInteracting(false);
      onUp(event);
    }
    mScaleGestureDetector.onTouchEvent(event);
    mGestureDetector.onTouchEvent(event);
    if (event.getPointerCount() == 2) {
      double angle = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
      if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Double.isNaN(mLastAngle)) {
        onRotate(event, mLastAngle - angle);
      }
      mLastAngle = angle;
    } else {
      mLastAngle = Double.NaN;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        mMapView.setIsInteracting(true);
        break;
      case MotionEvent.ACTION_POINTER_UP:
        if (event.getEventTime() - event.getDownTime() < 200) {
          onMultiPointerTap(event);
        }
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    mMapView.drag(-distanceX, -distanceY);
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    mMapView.fling(velocityX, velocityY);
    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    mMapView.zoomInAnimated(e.getX(), e.getY());
    return true;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    mMapView.zoomToScale(mMapView.getMapScale() / detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
  }

  @Override
  public boolean onMultiPointerTap(MotionEvent event) {
    mMapView.zoomOutAnimated(event.getX(), event.getY());
    return true;
  }

  /**
   * Does nothing and returns false in this stub, whereas the runtime's listener zooms the map in
   * or out with a one-finger double-tap drag.
   */
  @Override
  public boolean onDoubleTouchDrag(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onRotate(MotionEvent event, double rotationAngle) {
    mMapView.rotate(rotationAngle, event.getX(), event.getY());
    return true;
  }

  @Override
  public boolean onUp(MotionEvent event) {
    return false;
  }
}
