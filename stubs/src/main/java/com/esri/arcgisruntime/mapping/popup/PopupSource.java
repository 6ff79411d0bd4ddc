// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping.popup;

public interface PopupSource {
  PopupDefinition getPopupDefinition();

  void setPopupDefinition(PopupDefinition popupDefinition);

  boolean isPopupEnabled();

  void setPopupEnabled(boolean enabled);
}
