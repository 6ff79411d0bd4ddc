// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.HashMap;
import java.util.Map;

public final class Graphic implements GeoElement {
  private final Map<String, Object> mAttributes = new HashMap<>();
  private Geometry mGeometry;
  private Symbol mSymbol;
  private boolean mSelected;
  private boolean mVisible = true;
  private int mZIndex;
  GraphicsOverlay mGraphicsOverlay;

  public GraphicsOverlay getGraphicsOverlay() {
    return mGraphicsOverlay;
  }

  public Graphic() {
  }

  public Graphic(Geometry geometry) {
    mGeometry = geometry;
  }

  public Graphic(Geometry geometry, Symbol symbol) {
    mGeometry = geometry;
    mSymbol = symbol;
  }

  public Graphic(Geometry geometry, Map<String, ?> attributes, Symbol symbol) {
    this(geometry, symbol);
    if (attributes != null) {
      mAttributes.putAll(attributes);
    }
  }

  @Override
  public Map<String, Object> getAttributes() {
    return mAttributes;
  }

  @Override
  public Geometry getGeometry() {
    return mGeometry;
  }

  public void setGeometry(Geometry geometry) {
    mGeometry = geometry;
  }

  public Symbol getSymbol() {
    return mSymbol;
  }

  public void setSymbol(Symbol symbol) {
    mSymbol = symbol;
  }

  public boolean isSelected() {
    return mSelected;
  }

  public void setSelected(boolean selected) {
    mSelected = selected;
  }

  public boolean isVisible() {
    return mVisible;
  }

  public void setVisible(boolean visible) {
    mVisible = visible;
  }

  public int getZIndex() {
    return mZIndex;
  }

  public void setZIndex(int zIndex) {
    mZIndex = zIndex;
  }
}
