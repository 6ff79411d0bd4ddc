// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.util;

public interface ListChangedListener<E> {
  void listChanged(ListChangedEvent<E> event);
}
