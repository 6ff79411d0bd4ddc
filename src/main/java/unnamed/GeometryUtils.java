package unnamed;

import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeodeticDistanceResult;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Various geometry utilities.
 */
public class GeometryUtils {
  private final static String TAG = GeometryUtils.class.getSimpleName();

  private GeometryUtils() {
  }

  /**
   * @param envelope anchor envelope
   * @param scaleFactor scale factor to apply
   * @return new envelope centered at the center of anchor envelope with size scaled by scaleFactor
   */
  public static Envelope expandEnvelope(Envelope envelope, @FloatRange(from = 0) float scaleFactor) {
    // Scales about the same center. A 10 x 4 envelope with scaleFactor 2 becomes 20 x 8. A factor
    // below 1 shrinks it, and 0 gives an empty envelope at the center.
    return envelopeAround(envelope.getCenter(), envelope.getWidth() * scaleFactor,
        envelope.getHeight() * scaleFactor);
  }

  public static Envelope envelopeAround(Point center, double width, double height) {
    // width and height are the full sizes and are halved so the center sits in the middle. Center
    // (5,5) with width 4 and height 2 gives corners (7,6) and (3,4) in the center's spatial
    // reference.
    width /= 2;
    height /= 2;
    Point fourthQuadrantPointkUp = new Point(center.getX() + width, center.getY() + height, center.getSpatialReference());
    Point secondQuadrantPoint = new Point(center.getX() - width, center.getY() - height, center.getSpatialReference());
    return new Envelope(fourthQuadrantPointkUp, secondQuadrantPoint);
  }

  public static boolean isEmptyEnvelope(@NonNull Envelope envelope) {
    // An envelope is empty only when both sides are zero. A zero-width envelope with nonzero
    // height is not empty.
    return envelope.getWidth() == 0 && envelope.getHeight() == 0;
  }

  /**
   * The result is in meters. Any spatial references work, because point a is projected to point
   * b's reference.
   */
  public static double geodesicDistance(Point aWgs84Point, Point bWgs84Point) {
    return geodesicDistanceIn(aWgs84Point, bWgs84Point,
        new LinearUnit(LinearUnitId.METERS),
        new AngularUnit(AngularUnitId.DEGREES),
        GeodeticCurveType.GEODESIC);
  }

  public static double geodesicDistanceIn(Point aPoint, Point bPoint,
      LinearUnit unit,
      AngularUnit angularUnit,
      GeodeticCurveType curveType) {
    // A missing point or spatial reference gives NaN, never an exception. Check the result with
    // Double.isNaN, since NaN fails every comparison.
    if (aPoint == null || aPoint.getSpatialReference() == null || bPoint == null || bPoint.getSpatialReference() == null) {
      return Double.NaN;
    }

    try {
      // Both points must share a spatial reference for distanceGeodetic. The variable name only
      // holds when b is in WGS84.
      Point wgs84APoint = (Point) GeometryEngine.project(aPoint, bPoint.getSpatialReference());
      if (wgs84APoint == null) {
        return Double.NaN;
      }
      GeodeticDistanceResult result = GeometryEngine.distanceGeodetic(wgs84APoint,
          bPoint,
          unit,
          angularUnit,
          curveType);
      return result != null ? result.getDistance() : Double.NaN;
    } catch (ArcGISRuntimeException e) {
      Log.e(TAG, "getDistance: distanceGeodesic failed! ", e);
      return Double.NaN;
    }
  }

  /**
   * Projects the given within geometry to the spatial reference of geometry, normalizes both and
   * returns geometryEngine.contains().
   *
   * @param within the geometry to test for containment
   * @param geometry geometry to test containment in
   * @return true if contains, else false.
   */
  public static boolean containsGeometry(Geometry geometry, Geometry within) {
    if (geometry == null || within == null) {
      return false;
    }
    try {
      // Projects within into geometry's spatial reference so that contains compares like
      // coordinates.
      Geometry normalizationCandidate = GeometryEngine.project(within, geometry.getSpatialReference());
      if (normalizationCandidate == null) {
        Log.d(TAG, "contains: failed to project within parameter");
        return false;
      }
      // Both are normalized about the central meridian so that coordinates wrapped past the 180°
      // line are compared in the same range.
      return GeometryEngine.contains(
          GeometryEngine.normalizeCentralMeridian(geometry),
          GeometryEngine.normalizeCentralMeridian((Geometry) normalizationCandidate));
    } catch (ArcGISRuntimeException e) {
      Log.e(TAG, "contains: failed!", e);
    }
    return false;
  }

  /**
   * If {@code geometry} has curves, then a densified version of {@code geometry} is returned, where
   * the maximum distance between vertices is 1/50th of the larger extent dimension (or 1 if that
   * dimension is at most 50); else geometry is returned.
   *
   * @param geometry geometry to densify
   * @return a clone of geometry with curves densified, or geometry if it doesn't have curves.
   */
  public static Geometry densifyCurves(@NonNull Geometry geometry) {
    if (!geometry.hasCurves()) {
      return geometry;
    }
    // Uses the larger extent side in spatial reference units. A 1000 x 300 extent gives a spacing
    // of 20; a 30 x 10 extent gives 1.
    double dim = Math.max(geometry.getExtent().getXMax() - geometry.getExtent().getXMin(), geometry.getExtent().getYMax() - geometry.getExtent().getYMin());
    double maxDistanceBetweenVertices = dim > 50 ? dim / 50 : 1;
    return GeometryEngine.densify(geometry, maxDistanceBetweenVertices);
  }

  /**
   * Projects the given geometry to the output spatial reference.
   *
   * @param sourceGeometry input geometry
   * @param outSpatialReference spatial reference to project to
   * @return the projected geometry, or null if projecting failed.
   */
  @Nullable
  public static Geometry projectSafely(Geometry sourceGeometry, SpatialReference outSpatialReference) {
    try {
      return GeometryEngine.project(sourceGeometry, outSpatialReference);
    } catch (ArcGISRuntimeException|NullPointerException ex) {
      Log.d(TAG, "Failed to project geometry", ex);
      return null;
    }
  }

  /**
   * @param points points to add to the polyline
   * @return new polyline made of the given points with spatial reference equal to the spatial reference of the first point.
   * If {@code points} is empty, null is returned.
   */
  public static Polyline toPolyline(@NonNull Iterable<Point> points) {
    // The points are iterated twice (here and in the loop), so a single-use Iterable loses its
    // first point. Every point is taken to share the first point's spatial reference.
    Point first = Iterables.getFirst(points, null);
    if( first == null) {
      return null;
    }
    PolylineBuilder pt = new PolylineBuilder(first.getSpatialReference());
    for (Point point : points) {
      pt.addPoint(point);
    }
    return pt.toGeometry();
  }

  public static Polygon toPolygon(Iterable<Point> points) {
    Point first = Iterables.getFirst(points, null);
    if( first == null) {
      return null;
    }
    PolygonBuilder pt = new PolygonBuilder(first.getSpatialReference());
    for (Point point : points) {
      pt.addPoint(point);
    }
    return pt.toGeometry();
  }

  /**
   * @param polyline to generalize
   * @param tolerance within 0 and 1
   * @return generalized polyline; null if there is an error generalizing
   */
  @Nullable
  public static Polyline generalizePolyline(Polyline polyline, double tolerance) {
    try {
      // tolerance is a fraction of the length. Length 200 with tolerance 0.05 allows a deviation
      // of 10.
      double absTolerance = GeometryEngine.length(polyline) * tolerance;
      Geometry generalized = GeometryEngine.generalize(polyline, absTolerance, true);
      return generalized instanceof Polyline ? (Polyline) generalized : null;
    } catch (Throwable ex) {
      Log.e(TAG, "generalize: ", ex);
    }
    return null;
  }

  /**
   * @param polyline polyline to smooth
   * @param smoothLevel number of smooth iterations
   * @return smoothly drawn polyline
   */
  public static Polyline smoothPolyline(Polyline polyline, int smoothLevel) {
    SpatialReference sr = polyline.getSpatialReference();
    PolylineBuilder result = new PolylineBuilder(sr);
    // An empty polyline gives an empty polyline in the same spatial reference. Only part 0 is
    // smoothed; other parts are dropped.
    if (polyline.getParts().isEmpty()) {
      return result.toGeometry();
    }
    Iterable<Point> inPointIter = getPartPoints(polyline, 0);
    if (inPointIter == null || Iterables.isEmpty(inPointIter)) {
      return result.toGeometry();
    }
    List<Point> points = new ArrayList<>();
    Iterables.addAll(points, inPointIter);

    // Each pass replaces every segment with its 1/4 and 3/4 points, keeping the first point but
    // not the last. (0,0),(4,0) becomes (0,0),(1,0),(3,0), so n points become 2n-1. A smoothLevel
    // of 0 or less returns part 0 unchanged.
    for (int i = 0; i < smoothLevel; i++) {
      List<Point> newPoints = new ArrayList<>();
      newPoints.add(points.get(0));
      for (int j = 0; j < points.size() - 1; j++) {
        Point tempPoint1 = points.get(j);
        Point tempPoint2 = points.get(j + 1);
        Point newPt1 = new Point(tempPoint1.getX() * 0.75 + tempPoint2.getX() * 0.25, tempPoint1.getY() * 0.75 + tempPoint2.getY() * 0.25, sr);
        Point newPt2 = new Point(tempPoint1.getX() * 0.25 + tempPoint2.getX() * 0.75, tempPoint1.getY() * 0.25 + tempPoint2.getY() * 0.75, sr);
        newPoints.add(newPt1);
        newPoints.add(newPt2);
      }
      points = newPoints;
    }
    result.addPoints(points);
    return result.toGeometry();
  }

  /**
   * @return true if abs of distance between first and last point <= .1 of the length of the polyline
   */
  public static boolean isNearlyClosed(@NonNull Polyline polyline) {
    ImmutablePartCollection parts = polyline.getParts();
    if (parts.isEmpty()) return false;
    ImmutablePart part = parts.get(0);
    // Fewer than 4 points cannot enclose a shape.
    if (part.getPointCount() < 4) return false;
    double length = GeometryEngine.length(polyline);
    double distance = GeometryEngine.distanceBetween(part.getPoint(0), part.getPoint(part.getPointCount() - 1));
    // Length 100 with ends 8 apart gives 0.08, which counts as closed. A zero length gives NaN,
    // which is false.
    return (distance / length) < .1;
  }

  /**
   * Given an input polyline, tests if it is a 4-vertex rectangle, and if so fits a rectangle
   * with right angles to it.
   *
   * @param polyline input polyline
   * @return fitted rectangle as a polyline, or null if polyline not considered to be a simple rectangle
   * or not similar enough.
   */
  public static Polyline fitRectangle(@NonNull Polyline polyline) {
    // The symmetric difference must be under 30% of the drawn area, with no angle snapping.
    return fitRectangleAligned(polyline, 0.3, null, null);
  }

  /**
   * Angles are in radians. The fit starts at vertex 0 and follows the averaged direction of the
   * sides 0→1 and 3→2.
   */
  public static Polyline fitRectangleAligned(@NonNull Polyline polyline, double maxDissimilarityRatio, Double alignAngle, Double maxDiffFromAlignAngle) {
    if (!isNearlyClosed(polyline)) return null;
    Polyline simplified = generalizePolyline(polyline, 0.05);
    Iterable<Point> points = getPartPoints(simplified, 0);
    // Exactly four corners plus the closing point must survive generalization at 5% of the length.
    if (points == null || Iterables.size(points) != 5) return null;
    ArrayList<Point> vertices = Lists.newArrayList(points);
    List<Point> result = new ArrayList<>();
    result.add(vertices.get(0));

    // Find the oritentation of the two opposing sides of the rectangle and get their average.
    // If one is aligned correctly, the other will be, regardless of error from curvature of the drawing.
    double angle0 = Math.atan2(vertices.get(1).getY() - vertices.get(0).getY(), vertices.get(1).getX() - vertices.get(0).getX());
    double angle2 = Math.atan2(vertices.get(2).getY() - vertices.get(3).getY(), vertices.get(2).getX() - vertices.get(3).getX());
    double angle = Math.atan2(Math.sin(angle0) + Math.sin(angle2), Math.cos(angle0) + Math.cos(angle2));

    // Both alignment values are needed. The fitted direction snaps to alignAngle or to alignAngle
    // ±90°/180°, whichever is within the allowed difference.
    if (alignAngle != null && maxDiffFromAlignAngle != null) {
      // If angle is already roughly aligned, use alignAngle to help avoid sloping errors and give the curve an exact flat edge.
      if (angleDifference(alignAngle, angle) <= maxDiffFromAlignAngle) angle = alignAngle;
      else if (angleDifference(alignAngle, angle - Math.PI / 2) <= maxDiffFromAlignAngle) angle = alignAngle + Math.PI / 2;
      else if (angleDifference(alignAngle, angle + Math.PI / 2) <= maxDiffFromAlignAngle) angle = alignAngle - Math.PI / 2;
      else if (angleDifference(alignAngle, angle + Math.PI) <= maxDiffFromAlignAngle) angle = alignAngle - Math.PI;
    }

    // Average lengths of the two pairs of opposing sides.
    double cs = (GeometryEngine.distanceBetween(vertices.get(1), vertices.get(2)) +
        GeometryEngine.distanceBetween(vertices.get(3), vertices.get(4))) / 2;
    // sn is the side length along angle and cs the side perpendicular to it, each averaged over
    // opposite sides.
    double sn = (GeometryEngine.distanceBetween(vertices.get(0), vertices.get(1)) +
        GeometryEngine.distanceBetween(vertices.get(2), vertices.get(3))) / 2;
    SpatialReference sr = polyline.getSpatialReference();
    result.add(new Point(vertices.get(0).getX() + sn * Math.cos(angle),
        vertices.get(0).getY() + sn * Math.sin(angle),
        sr));

    // Turn towards the side on which the original third vertex lies.
    Segment baseSegment = new Segment(result.get(0), result.get(1));
    // The rectangle turns to the side where the original vertex 2 lies, so it overlaps the
    // drawing.
    if (isLeftOf(vertices.get(2), baseSegment)) {
      double leftAngle = angle + Math.PI / 2;
      result.add(new Point(result.get(1).getX() + cs * Math.cos(leftAngle),
          result.get(1).getY() + cs * Math.sin(leftAngle),
          sr));
    } else {
      double rightAngle = angle - Math.PI / 2;
      result.add(new Point(result.get(1).getX() + cs * Math.cos(rightAngle),
          result.get(1).getY() + cs * Math.sin(rightAngle),
          sr));
    }

    double down = angle + Math.PI;
    result.add(new Point(result.get(2).getX() + sn * Math.cos(down),
        result.get(2).getY() + sn * Math.sin(down),
        sr));
    // Closes the ring by repeating the start, giving 5 points.
    result.add(vertices.get(0));
    Polygon predictedArea = toPolygon(result);
    Polygon actualArea = toPolygon(getPartPoints(polyline, 0));
    double actualAreaMagnitude = GeometryEngine.area(actualArea);
    Geometry difference = GeometryEngine.symmetricDifference(predictedArea, actualArea);
    Polygon diff = difference instanceof Polygon ? (Polygon) difference : null;
    if (diff == null) {
      return null;
    }
    double symmetricDifferenceAreaMagnitude = GeometryEngine.area(diff);
    // A drawn area of 100 with a difference of 25 gives 0.25, which passes at 0.3. A zero drawn
    // area gives Infinity or NaN, and so null.
    return Math.abs(symmetricDifferenceAreaMagnitude / actualAreaMagnitude) < maxDissimilarityRatio ? toPolyline(result) : null;
  }

  @Nullable
  public static Polyline fitCircle(@NonNull Polyline polyline) {
    return fitCircleWithTolerance(polyline, 0.15);
  }

  /**
   * Returns a circle fit to the polyline if the area of the symmetric difference is within tolerance * the area
   * enclosed by the polyline, or null if polyline isn't closed or area doesn't fit to circle.
   */
  @Nullable
  public static Polyline fitCircleWithTolerance(@NonNull Polyline polyline, double tolerance) {
    if (!isNearlyClosed(polyline)) return null;
    List<Point> points = new ArrayList<>();
    Envelope extent = polyline.getExtent();
    double width = extent.getXMax() - extent.getXMin();
    double height = extent.getYMax() - extent.getYMin();
    // Averages the half width and half height: a 40 x 20 extent gives radius 15.
    double radius = (width + height) / 4;
    Point center = extent.getCenter();
    SpatialReference sr = polyline.getSpatialReference();
    // Uses one vertex per degree, then repeats the first, giving 361 points.
    for (int i = 0; i < 360; ++i) {
      double angle = 2 * Math.PI * i / 360;
      points.add(new Point(center.getX() + radius * Math.cos(angle), center.getY() + radius * Math.sin(angle), sr));
    }
    points.add(points.get(0));
    Polygon predictedArea = toPolygon(points);
    Polygon actualArea = toPolygon(getPartPoints(polyline, 0));
    double actualAreaMagnitude = GeometryEngine.area(actualArea);
    Geometry difference = GeometryEngine.symmetricDifference(predictedArea, actualArea);
    Polygon diff = difference instanceof Polygon ? (Polygon) difference : null;
    if (diff == null) {
      return null;
    }
    double symmetricDifferenceAreaMagnitude = GeometryEngine.area(diff);
    return Math.abs(symmetricDifferenceAreaMagnitude / actualAreaMagnitude) < tolerance ? toPolyline(points) : null;
  }

  @Nullable
  public static Polyline fitLine(@NonNull Polyline polyline) {
    return fitLineWithTolerance(polyline, 0.15);
  }

  @Nullable
  public static Polyline fitLineWithTolerance(@NonNull Polyline polyline, double tolerance) {
    Iterable<Point> pointIter = getPartPoints(polyline, 0);
    if (pointIter == null) {
      return null;
    }
    List<Point> points = Lists.newArrayList(pointIter);
    PolylineBuilder line = new PolylineBuilder(polyline.getSpatialReference());
    // The candidate is the chord from the first point to the last. A chord of 100 at tolerance
    // 0.15 allows each point to deviate 15. A closed loop has a zero chord, so any deviation
    // rejects it.
    line.addPoint(points.get(0));
    line.addPoint(points.get(points.size() - 1));
    Polyline straightLine = line.toGeometry();
    double length = GeometryEngine.length(straightLine);
    for (Point point : points) {
      double deviation = GeometryEngine.distanceBetween(point, straightLine);
      if (deviation > length * tolerance) {
        return null;
      }
    }
    return straightLine;
  }

  @Nullable
  private static ImmutablePart getPart(Multipart multipart, int part) {
    if (multipart == null) {
      return null;
    }
    ImmutablePartCollection parts = multipart.getParts();
    if (parts == null) return null;

    // Valid indexes are 0 to size-1. Anything else is logged and gives null.
    if (part < 0 || part > parts.size() - 1) {
      Log.e(TAG, "getPart: invalid index: " + part + " (part count = " + parts.size() + ")");
      return null;
    }
    return parts.get(part);
  }

  /**
   * Returns an iterable over the points of the specified part in the specified multipart, or null if there is no
   * such part.
   */
  private static Iterable<Point> getPartPoints(Multipart multipart, int part) {
    ImmutablePart ipart = getPart(multipart, part);
    if (ipart == null) {
      return null;
    }
    return ipart.getPoints();
  }

  private static double angleDifference(double a0, double a1) {
    while (a0 < 0) a0 += 2 * Math.PI;
    while (a1 < 0) a1 += 2 * Math.PI;
    // Returns the shortest angular gap in radians, within [0, π]. 350° and 10° give 20°.
    return Math.PI - Math.abs(Math.abs(a0 - a1) - Math.PI);
  }

  private static boolean isLeftOf(Point query, Segment segment) {
    double dx = segment.end.getX() - segment.start.getX();
    double dy = segment.end.getY() - segment.start.getY();
    // This is the 2D cross product. Positive means left of the directed segment start→end;
    // collinear points count as not left.
    double norm = dx * (query.getY() - segment.start.getY()) - dy * (query.getX() - segment.start.getX());
    return norm > 0;
  }

  static class Segment {
    Point start;
    Point end;

    public Segment(Point start, Point end) {
      this.start = start;
      this.end = end;
    }
  }
}
