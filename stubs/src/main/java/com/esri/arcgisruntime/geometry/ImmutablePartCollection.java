// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ImmutablePartCollection extends AbstractList<ImmutablePart> {
  private final List<ImmutablePart> mParts;

  ImmutablePartCollection(List<ImmutablePart> parts) {
    mParts = parts;
  }

  @Override
  public ImmutablePart get(int index) { return mParts.get(index); }

  @Override
  public int size() { return mParts.size(); }

  public Iterable<Point> getPartsAsPoints() {
    List<Point> all = new ArrayList<>();
    for (ImmutablePart p : mParts) all.addAll(p.points());
    return all;
  }
}
