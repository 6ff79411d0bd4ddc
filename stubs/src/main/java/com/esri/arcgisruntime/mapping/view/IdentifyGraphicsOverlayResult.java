// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import java.util.List;

public final class IdentifyGraphicsOverlayResult {
  private final GraphicsOverlay mGraphicsOverlay;
  private final List<Graphic> mGraphics;

  public IdentifyGraphicsOverlayResult(GraphicsOverlay graphicsOverlay, List<Graphic> graphics) {
    mGraphicsOverlay = graphicsOverlay;
    mGraphics = graphics;
  }

  public GraphicsOverlay getGraphicsOverlay() {
    return mGraphicsOverlay;
  }

  public List<Graphic> getGraphics() {
    return mGraphics;
  }
}
