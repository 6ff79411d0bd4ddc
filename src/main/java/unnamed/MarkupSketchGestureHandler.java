/*
 * Turns single-finger touches on the map into markup edits on the current markup layer. A down
 * records the start point. A move past a five-pixel slop draws a freehand SketchLine, which is
 * handed to the tool on up. A long press on an element selects it and drags it until up, while a
 * long press on empty map adds a point. A tap selects the element it hits or deselects. Any move
 * with two pointers leaves the rest of that touch to the map. Per-gesture fields are reset in
 * onUp, and mFuture tracks the single identify request in flight.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.esri.apps.commonruntime.map.IdentifyOperation;
import com.esri.apps.legacyconcurrency.FutureUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;

import java.util.List;
import java.util.concurrent.Future;

public class MarkupSketchGestureHandler extends IdentifyTouchListener
{
	/**
	 * Pairs the identified graphic with the element the layer maps it to; a drag needs both.
	 */
	class MarkupHit
	{
		public MarkupElement element;
		public Graphic graphic;

		public MarkupHit(@NonNull MarkupElement element, @NonNull Graphic graphic)
		{
			this.element = element;
			this.graphic = graphic;
		}
	}

	class SketchLine
	{
		/**
		 * Uses the map's spatial reference so points from toMapPoint can be added directly.
		 */
		private final PolylineBuilder mPolylineBuilder = new PolylineBuilder(mMapView.getSpatialReference());
		private Graphic mGraphic;
		private Point mLastPoint;

		public SketchLine(@NonNull Point startPoint, @NonNull Point endPoint)
		{
			mPolylineBuilder.addPoint(startPoint);
			mPolylineBuilder.addPoint(endPoint);

			mLastPoint = endPoint;

			SimpleLineSymbol symbol = new SimpleLineSymbol(
				SimpleLineSymbol.Style.SOLID,
				MarkupDefaults.DEFAULT_LINE_COLOR.getFillColor(mMapView.getContext()),
				2.0f);

			// This preview graphic on the current layer's overlay is redrawn on each new point and
			// removed in finishLine.
			mGraphic = new Graphic(mPolylineBuilder.toGeometry(), symbol);

			MarkupGroup selectedLayer = mMarkupTool.getMarkupLayerCollection().getCurrentLayer();
			selectedLayer.getOverlay().getGraphics().add(mGraphic);
		}

		public void updateLastPoint(Point endPoint)
		{
			// No change to sketch.
			if (endPoint != null && endPoint.equals(mLastPoint))
			{
				return;
			}

			mPolylineBuilder.addPoint(endPoint);
			mGraphic.setGeometry(mPolylineBuilder.toGeometry());

			mLastPoint = endPoint;
		}

		public Polyline finishLine()
		{
			MarkupGroup selectedLayer = mMarkupTool.getMarkupLayerCollection().getCurrentLayer();
			// Removes the preview from the layer that is current at this moment.
			selectedLayer.getOverlay().getGraphics().remove(mGraphic);

			// Simplify polyline.
			Polyline polyline = mPolylineBuilder.toGeometry();
			// The returned line is generalized and then smoothed, while the preview was drawn from
			// the raw points.
			polyline = GeometryUtils.generalizePolyline(polyline, 0.001);
			polyline = GeometryUtils.smoothPolyline(polyline, 2);

			return polyline;
		}
	}

	private static final double IDENTIFY_TOLERANCE = 10.0;
	private static final int IDENTIFY_MAX_RESULTS = 12;
	private static final String TAG = "ns";

	/**
	 * Set in onDown and cleared in onUp; it is the start of any sketch and the origin for the slop
	 * check.
	 */
	private Point mDownMapPoint;
	private PointF mDownScreenPoint;
	/**
	 * The element being dragged, set only by a long-press hit that arrives while the press is
	 * still held.
	 */
	private MarkupHit mDragTarget;
	private Future mFuture;
	private SketchLine mSketch;

	private final MarkupTool mMarkupTool;

	/**
	 * Set after a drag or sketch so the tap that may follow the same up does nothing; cleared on
	 * the next down.
	 */
	private boolean mIgnoreSingleTap = false;
	/**
	 * Once a move with two pointers sets it, it stays set until up, so the whole touch belongs to
	 * the map.
	 */
	private boolean mIsTwoFingerTouch = false;

	public MarkupSketchGestureHandler(
		Context context,
		MapView mapView,
		MapTouchDispatcher dispatcher,
		@NonNull MarkupTool tool)
	{
		super(context, mapView, dispatcher);

		mMarkupTool = tool;
	}

	@Override
	protected IdentifyOperation createIdentifyOperation()
	{
		// Supplies no identify operation; this handler runs its own identify through
		// identifyMarkupAt.
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		switch (e.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				if (e.getPointerCount() > 1)
				{
					mIsTwoFingerTouch = true;

					// Only moves with two or more pointers are passed to the base handler here.
					super.onTouch(v, e);
				}
				if (mIsTwoFingerTouch)
				{
					return false; // allow map view gestures to run for this touch event
				}

				// Order matters here. An active drag comes first, then a long press without a drag
				// target swallows moves so no sketch starts, and only after that can a sketch
				// begin.
				if (isDragging())
				{
					android.graphics.Point screenPoint = toScreenPoint(e);
					Point mapPoint = toMapPoint(screenPoint);

					mDragTarget.element.onDrag(
						mDragTarget.graphic,
						mapPoint,
						MarkupElement.EditPhase.CHANGED);

					return true;
				}

				if (isInLongPress())
				{
					return true; // handled
				}

				// With a 5-pixel slop and a down at (100, 100), a move to (103, 104) is exactly 5
				// away and is not handled, while (104, 104) is about 5.66 away and starts or
				// extends the sketch.
				if (!isBeyondTouchSlop(e, 5))
				{
					return false; // not handled
				}

				updateSketch(e);

				return true;

			default:
				return super.onTouch(v, e);
		}
	}

	private boolean isBeyondTouchSlop(MotionEvent e, float slop)
	{
		// Without a recorded down there is no origin, so no move counts as beyond slop.
		if (mDownScreenPoint == null || e == null)
		{
			return false;
		}

		double dist = Math.sqrt(
			Math.pow(mDownScreenPoint.x - e.getX(), 2.0) +
				Math.pow(mDownScreenPoint.y - e.getY(), 2.0));
		return dist > slop;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Stop any pending identify operation.
		cancelIdentifyOperation();

		mDownScreenPoint = new PointF(e.getX(), e.getY());
		mDownMapPoint = toMapPoint(toScreenPoint(e));
		// Each new touch allows taps again.
		mIgnoreSingleTap = false;

		return super.onDown(e);
	}

	@Override
	public boolean onUp(MotionEvent e)
	{
		if (isDragging())
		{
			android.graphics.Point screenPoint = toScreenPoint(e);
			Point mapPoint = toMapPoint(screenPoint);

			// The drag ends at the point where the finger lifts.
			mDragTarget.element.onDrag(mDragTarget.graphic, mapPoint, MarkupElement.EditPhase.END);

			// Stops the tap callback for this same touch from reselecting or deselecting.
			mIgnoreSingleTap = true;
		}
		else if (hasSketch())
		{
			finishSketch();
			mIgnoreSingleTap = true;
		}

		mIsTwoFingerTouch = false;
		// Clearing the long-press flag tells a late identify result not to start a drag.
		mInLongPress = false;
		mDragTarget = null;
		mDownMapPoint = null;
		mDownScreenPoint = null;

		// Every up is reported as handled.
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		// If the user has just completed a drag or sketch, then ignore this tap.
		if (mIgnoreSingleTap)
		{
			mIgnoreSingleTap = false;

			return true;
		}

		// If single tap hits an existing markup element, then select it; otherwise deselect.
		identifyMarkupAt(toScreenPoint(e), new FutureCallback<MarkupHit>()
		{
			@Override
			public void onSuccess(MarkupHit markupHit)
			{
				handleHit(markupHit);
			}

			private void handleHit(MarkupHit markupHit)
			{
				if (markupHit == null)
				{
					// A tap on empty map clears the selection.
					mMarkupTool.deselectElement();

					return;
				}

				commitElement(markupHit.element);
			}

			@Override
			public void onFailure(Throwable t)
			{
				Log.e(TAG, "single tap identify failed", t);
			}
		});

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		// Prevent a long press while sketching.
		if (hasSketch())
		{
			return;
		}

		android.graphics.Point screenPoint = toScreenPoint(e);
		// Captured now because the identify result, which arrives later, uses the press location
		// as the drag start or the new point.
		final Point mapPoint = toMapPoint(screenPoint);

		// Set before identify starts so moves are consumed while the result is pending.
		mInLongPress = true;
		mDragTarget = null;

		identifyMarkupAt(screenPoint, new FutureCallback<MarkupHit>()
		{
			@Override
			public void onSuccess(MarkupHit markupHit)
			{
				handleHit(markupHit);
			}

			private void handleHit(MarkupHit markupHit)
			{
				if (markupHit != null)
				{
					commitElement(markupHit.element);

					// A result that arrives after the finger lifted only selects the element; no
					// up would end its drag.
					if (!isInLongPress())
					{
						return;
					}

					mDragTarget = markupHit;

					markupHit.element.onDrag(markupHit.graphic, mapPoint, MarkupElement.EditPhase.BEGIN);
				}
				else
				{
					// This runs even if the finger has already lifted; a miss adds a point at the
					// press location.
					mMarkupTool.addPoint(mapPoint);
				}
			}

			@Override
			public void onFailure(Throwable t)
			{
				Log.e(TAG, "single tap identify failed", t);
			}
		});
	}

	@Override
	protected void cancelIdentifyOperation()
	{
		if (mFuture != null)
		{
			// Cancels with interruption; the identify callbacks check isCancelled and drop results
			// of a cancelled request.
			mFuture.cancel(true);
			mFuture = null;
		}
	}

	private void commitElement(@NonNull MarkupElement element)
	{
		// Set element as the selected element.
		MarkupGroup selectedLayer = mMarkupTool.getMarkupLayerCollection().getCurrentLayer();
		selectedLayer.setSelectedElement(element);

		mMarkupTool.activateMarkupElement(selectedLayer, element, true);
	}

	private void identifyMarkupAt(android.graphics.Point screenPoint, @NonNull final FutureCallback<MarkupHit> callback)
	{
		// Only one identify request is live at a time; a newer request cancels the older one.
		cancelIdentifyOperation();

		final MarkupGroup selectedLayer = mMarkupTool.getMarkupLayerCollection().getCurrentLayer();
		GraphicsOverlay overlay = selectedLayer.getOverlay();

		// Searches only the current layer's overlay, with a tolerance of 10 and at most 12
		// results.
		ListenableFuture<IdentifyGraphicsOverlayResult> future = mMapView.identifyGraphicsOverlayAsync(
			overlay,
			screenPoint,
			IDENTIFY_TOLERANCE,
			false,
			IDENTIFY_MAX_RESULTS);

		FutureUtils.addCallback(future, new FutureCallback<IdentifyGraphicsOverlayResult>()
		{
			@Override
			public void onSuccess(IdentifyGraphicsOverlayResult identifyResult)
			{
				handleResult(identifyResult);
			}

			private void handleResult(IdentifyGraphicsOverlayResult identifyResult)
			{
				if (future.isCancelled())
				{
					return;
				}

				List<Graphic> graphics = identifyResult.getGraphics();

				// Only the first graphic returned is used.
				Graphic graphic = Iterables.getFirst(graphics, null);

				MarkupElement markupElement = (graphic != null ?
					selectedLayer.findElement(graphic) : null);

				// A graphic the layer does not map to an element counts as a miss, the same as
				// finding no graphic.
				MarkupHit markupHit = (markupElement != null ?
					new MarkupHit(markupElement, graphic) : null);

				callback.onSuccess(markupHit);
			}

			@Override
			public void onFailure(Throwable t)
			{
				if (future.isCancelled())
				{
					return;
				}

				callback.onFailure(t);
			}
		});

		// Stored so that a later cancelIdentifyOperation cancels this request.
		mFuture = future;
	}

	private boolean isDragging()
	{
		return (mDragTarget != null);
	}

	private boolean isInLongPress()
	{
		return mInLongPress;
	}

	private boolean hasSketch()
	{
		return (mSketch != null);
	}

	private void updateSketch(MotionEvent e)
	{
		if (mSketch == null)
		{
			// The first move past slop starts the line at the down point, so the line begins where
			// the finger went down.
			mSketch = new SketchLine(mDownMapPoint, toMapPoint(toScreenPoint(e)));
		}
		else
		{
			mSketch.updateLastPoint(toMapPoint(toScreenPoint(e)));
		}
	}

	private void finishSketch()
	{
		mMarkupTool.addLine(mSketch.finishLine());
		// Cleared so hasSketch is false and the next move past slop starts a new line.
		mSketch = null;
	}
}
