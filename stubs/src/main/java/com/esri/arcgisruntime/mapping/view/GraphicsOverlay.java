// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListenableList;

public final class GraphicsOverlay {
  private final ListenableList<Graphic> mGraphics = new ListenableList<>();
  private Renderer mRenderer;
  private boolean mVisible = true;

  public GraphicsOverlay() {
    mGraphics.addListChangedListener(event -> {
      for (Graphic graphic : event.getItems()) {
        // A graphic added to a second overlay is simply reassigned to it here, while the runtime
        // rejects a graphic that another overlay already owns.
        graphic.mGraphicsOverlay = event.getAction() == com.esri.arcgisruntime.util.ListChangedEvent.Action.ADDED ? this : null;
      }
    });
  }

  public ListenableList<Graphic> getGraphics() {
    return mGraphics;
  }

  public void clearSelection() {
    for (Graphic graphic : mGraphics) {
      graphic.setSelected(false);
    }
  }

  /** The extent of all graphics, or null when there are none with geometry. */
  public Envelope getExtent() {
    Envelope extent = null;
    for (Graphic graphic : mGraphics) {
      if (graphic.getGeometry() != null && !graphic.getGeometry().isEmpty()) {
        Envelope e = graphic.getGeometry().getExtent();
        extent = extent == null ? e : new Envelope(Math.min(extent.getXMin(), e.getXMin()),
            Math.min(extent.getYMin(), e.getYMin()), Math.max(extent.getXMax(), e.getXMax()),
            Math.max(extent.getYMax(), e.getYMax()), extent.getSpatialReference());
      }
    }
    return extent;
  }

  public Renderer getRenderer() {
    return mRenderer;
  }

  public void setRenderer(Renderer renderer) {
    mRenderer = renderer;
  }

  public boolean isVisible() {
    return mVisible;
  }

  public void setVisible(boolean visible) {
    mVisible = visible;
  }
}
