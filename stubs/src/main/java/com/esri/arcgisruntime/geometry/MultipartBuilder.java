// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public abstract class MultipartBuilder extends GeometryBuilder {
  protected final PartCollection mParts;

  MultipartBuilder(SpatialReference sr) {
    mParts = new PartCollection(sr);
  }

  MultipartBuilder(Iterable<Point> points, SpatialReference sr) {
    this(Multipart.srOf(points, sr));
    addPoints(points);
  }

  MultipartBuilder(Multipart geometry) {
    this(geometry.getSpatialReference());
    for (ImmutablePart part : geometry.getParts()) addPart(new PointCollection(part.points(), geometry.getSpatialReference()));
  }

  public PartCollection getParts() { return mParts; }

  public void setParts(PartCollection parts) {
    mParts.clear();
    mParts.addAll(parts);
  }

  public int addPart(PointCollection points) {
    mParts.add(new PointCollection(points, mParts.getSpatialReference()));
    return mParts.size() - 1;
  }

  private PointCollection last() {
    if (mParts.isEmpty()) mParts.add(new PointCollection(mParts.getSpatialReference()));
    return mParts.get(mParts.size() - 1);
  }

  public int addPoint(Point point) {
    PointCollection pc = last();
    pc.add(point);
    return pc.size() - 1;
  }

  public int addPoint(double x, double y) { return addPoint(new Point(x, y, mParts.getSpatialReference())); }

  public void addPoints(Iterable<Point> points) {
    for (Point p : points) addPoint(p);
  }

  @Override
  public boolean isEmpty() {
    for (PointCollection pc : mParts) if (!pc.isEmpty()) return false;
    return true;
  }

  @Override
  public abstract Multipart toGeometry();
}
