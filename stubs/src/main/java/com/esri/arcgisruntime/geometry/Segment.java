// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public class Segment {
  private final Point mStart, mEnd;

  Segment(Point start, Point end) {
    mStart = start;
    mEnd = end;
  }

  public Point getStartPoint() { return mStart; }

  public Point getEndPoint() { return mEnd; }
}
