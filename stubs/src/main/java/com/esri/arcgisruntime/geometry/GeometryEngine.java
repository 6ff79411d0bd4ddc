// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;
import net.sf.geographiclib.PolygonArea;
import net.sf.geographiclib.PolygonResult;

import org.locationtech.jts.algorithm.InteriorPointArea;
import org.locationtech.jts.densify.Densifier;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.operation.distance.DistanceOp;
import org.locationtech.jts.simplify.DouglasPeuckerSimplifier;
import org.locationtech.jts.geom.util.GeometryFixer;

import java.util.ArrayList;
import java.util.List;

/**
 * Planar operations run through JTS and geodesic ones through GeographicLib on WGS84. Unlike the
 * runtime, projection supports only WGS84 (4326) to web Mercator (3857) and back and throws for
 * any other pair, and the curve type passed to the geodetic methods is ignored.
 */
public final class GeometryEngine {
  private static final double R = 6378137.0;
  private static final double HALF_WORLD = Math.PI * R;
  private static final GeometryFactory GF = new GeometryFactory();

  private GeometryEngine() {
  }

  // projection (geographic 4326 <-> web mercator 3857)

  public static Geometry project(Geometry g, SpatialReference sr) {
    if (g == null || sr == null || g.getSpatialReference() == null || g.getSpatialReference().equals(sr)) return g;
    int from = g.getSpatialReference().getWkid(), to = sr.getWkid();
    if (!((from == 4326 && to == 3857) || (from == 3857 && to == 4326))) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(3, "Projection from " + from + " to " + to + " is not supported", null);
    }
    return map(g, sr, p -> to == 3857 ? toMercator(p, sr) : toGeographic(p, sr));
  }

  private static Point toMercator(Point p, SpatialReference sr) {
    double lat = Math.max(-85.05112878, Math.min(85.05112878, p.getY()));
    double x = Math.toRadians(p.getX()) * R;
    double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * R;
    return withXY(p, x, y, sr);
  }

  private static Point toGeographic(Point p, SpatialReference sr) {
    double lon = Math.toDegrees(p.getX() / R);
    double lat = Math.toDegrees(2 * Math.atan(Math.exp(p.getY() / R)) - Math.PI / 2);
    return withXY(p, lon, lat, sr);
  }

  private static Point withXY(Point p, double x, double y, SpatialReference sr) {
    return p.hasM() ? Point.createWithM(x, y, p.getZ(), p.getM(), sr) : new Point(x, y, p.getZ(), sr);
  }

  private interface PointMap {
    Point apply(Point p);
  }

  private static Geometry map(Geometry g, SpatialReference sr, PointMap f) {
    if (g instanceof Point) return f.apply((Point) g);
    if (g instanceof Envelope) {
      Envelope e = (Envelope) g;
      Point a = f.apply(new Point(e.getXMin(), e.getYMin(), e.getSpatialReference()));
      Point b = f.apply(new Point(e.getXMax(), e.getYMax(), e.getSpatialReference()));
      return new Envelope(a.getX(), a.getY(), b.getX(), b.getY(), sr);
    }
    Multipart m = (Multipart) g;
    List<List<Point>> parts = new ArrayList<>();
    for (List<Point> part : m.partPoints()) {
      List<Point> out = new ArrayList<>();
      for (Point p : part) out.add(f.apply(p));
      parts.add(out);
    }
    if (g instanceof Polygon) return new Polygon(parts, sr);
    if (g instanceof Multipoint) {
      PointCollection pc = new PointCollection(sr);
      pc.addAll(parts.get(0));
      return new Multipoint(pc);
    }
    return new Polyline(parts, sr);
  }

  private static Point wgs84(Point p) {
    return p.getSpatialReference() == null || p.getSpatialReference().getWkid() == 4326 ? p
        : (Point) project(p, SpatialReferences.getWgs84());
  }

  // JTS conversion

  private static Coordinate c(Point p) {
    return p.hasZ() ? new Coordinate(p.getX(), p.getY(), p.getZ()) : new Coordinate(p.getX(), p.getY());
  }

  private static Coordinate[] coords(List<Point> pts, boolean close) {
    List<Coordinate> cs = new ArrayList<>();
    for (Point p : pts) cs.add(c(p));
    if (close && !cs.isEmpty() && !cs.get(0).equals2D(cs.get(cs.size() - 1))) cs.add(new Coordinate(cs.get(0)));
    return cs.toArray(new Coordinate[0]);
  }

  static org.locationtech.jts.geom.Geometry jts(Geometry g) {
    if (g == null || g.isEmpty()) return GF.createGeometryCollection();
    if (g instanceof Point) return GF.createPoint(c((Point) g));
    if (g instanceof Envelope) {
      Envelope e = (Envelope) g;
      return GF.toGeometry(new org.locationtech.jts.geom.Envelope(e.getXMin(), e.getXMax(), e.getYMin(), e.getYMax()));
    }
    List<List<Point>> parts = ((Multipart) g).partPoints();
    if (g instanceof Multipoint) return GF.createMultiPointFromCoords(coords(parts.get(0), false));
    if (g instanceof Polyline) {
      List<LineString> lines = new ArrayList<>();
      for (List<Point> part : parts) if (part.size() > 1) lines.add(GF.createLineString(coords(part, false)));
      return lines.size() == 1 ? lines.get(0) : GF.createMultiLineString(lines.toArray(new LineString[0]));
    }
    List<LinearRing> shells = new ArrayList<>();
    List<List<LinearRing>> holes = new ArrayList<>();
    for (List<Point> part : parts) {
      Coordinate[] cs = coords(part, true);
      if (cs.length < 4) continue;
      LinearRing ring = GF.createLinearRing(cs);
      int owner = -1;
      for (int i = 0; i < shells.size(); i++) {
        if (GF.createPolygon(shells.get(i)).contains(GF.createPoint(cs[0]))) owner = i;
      }
      if (owner >= 0) holes.get(owner).add(ring);
      else {
        shells.add(ring);
        holes.add(new ArrayList<>());
      }
    }
    org.locationtech.jts.geom.Polygon[] polys = new org.locationtech.jts.geom.Polygon[shells.size()];
    for (int i = 0; i < polys.length; i++) polys[i] = GF.createPolygon(shells.get(i), holes.get(i).toArray(new LinearRing[0]));
    return polys.length == 1 ? polys[0] : GF.createMultiPolygon(polys);
  }

  private static Point pt(Coordinate c, SpatialReference sr) {
    return new Point(c.x, c.y, Double.isNaN(c.getZ()) ? Double.NaN : c.getZ(), sr);
  }

  private static List<Point> pts(Coordinate[] cs, SpatialReference sr) {
    List<Point> out = new ArrayList<>();
    for (Coordinate c : cs) out.add(pt(c, sr));
    return out;
  }

  static Geometry from(org.locationtech.jts.geom.Geometry j, SpatialReference sr) {
    List<List<Point>> rings = new ArrayList<>(), paths = new ArrayList<>();
    List<Point> points = new ArrayList<>();
    for (int i = 0; i < j.getNumGeometries(); i++) {
      org.locationtech.jts.geom.Geometry g = j.getGeometryN(i);
      if (g instanceof org.locationtech.jts.geom.Polygon) {
        org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) g;
        if (p.isEmpty()) continue;
        rings.add(pts(p.getExteriorRing().getCoordinates(), sr));
        for (int h = 0; h < p.getNumInteriorRing(); h++) rings.add(pts(p.getInteriorRingN(h).getCoordinates(), sr));
      } else if (g instanceof LineString) {
        paths.add(pts(g.getCoordinates(), sr));
      } else if (g instanceof org.locationtech.jts.geom.Point && !g.isEmpty()) {
        points.add(pt(g.getCoordinate(), sr));
      }
    }
    if (!rings.isEmpty() || (paths.isEmpty() && points.isEmpty() && j.getDimension() == 2)) return new Polygon(rings, sr);
    if (!paths.isEmpty()) return new Polyline(paths, sr);
    if (points.size() == 1) return points.get(0);
    PointCollection pc = new PointCollection(sr);
    pc.addAll(points);
    return new Multipoint(pc);
  }

  private static Geometry same(Geometry g, Geometry like) {
    return like.getSpatialReference() == null ? g : project(g, like.getSpatialReference());
  }

  // planar measures and relations

  public static double area(Geometry g) {
    return g instanceof Polygon || g instanceof Envelope ? jts(g).getArea() : 0;
  }

  public static double length(Geometry g) {
    return g instanceof Multipart && !(g instanceof Multipoint) ? jts(g instanceof Polygon ? ((Polygon) g).toPolyline() : g).getLength() : 0;
  }

  public static double distanceBetween(Geometry g1, Geometry g2) {
    return jts(g1).distance(jts(same(g2, g1)));
  }

  public static boolean contains(Geometry container, Geometry within) {
    return jts(container).contains(jts(same(within, container)));
  }


  public static boolean intersects(Geometry g1, Geometry g2) {
    return jts(g1).intersects(jts(same(g2, g1)));
  }

  public static Polygon buffer(Geometry g, double distance) {
    Geometry out = from(jts(g).buffer(distance), g.getSpatialReference());
    return out instanceof Polygon ? (Polygon) out : new Polygon(new ArrayList<List<Point>>(), g.getSpatialReference());
  }

  public static Geometry densify(Geometry g, double maxSegmentLength) {
    return from(Densifier.densify(jts(g), maxSegmentLength), g.getSpatialReference());
  }

  /**
   * The removeDegenerateParts argument is ignored here; Douglas-Peucker simplification is applied
   * regardless.
   */
  public static Geometry generalize(Geometry g, double maxDeviation, boolean removeDegenerateParts) {
    return from(DouglasPeuckerSimplifier.simplify(jts(g), maxDeviation), g.getSpatialReference());
  }

  public static Geometry simplify(Geometry g) {
    if (!(g instanceof Polygon)) return g;
    return from(GeometryFixer.fix(jts(g)), g.getSpatialReference());
  }

  public static Geometry union(Geometry g1, Geometry g2) {
    return from(jts(g1).union(jts(same(g2, g1))), g1.getSpatialReference());
  }

  public static Geometry symmetricDifference(Geometry g1, Geometry g2) {
    return from(jts(g1).symDifference(jts(same(g2, g1))), g1.getSpatialReference());
  }



  public static Point labelPoint(Polygon polygon) {
    Coordinate c = InteriorPointArea.getInteriorPoint(jts(polygon));
    return c == null ? null : pt(c, polygon.getSpatialReference());
  }

  public static ProximityResult nearestCoordinate(Geometry g, Point point) {
    if (g == null || g.isEmpty() || point == null) return null;
    Point p = (Point) same(point, g);
    org.locationtech.jts.geom.Geometry target = g instanceof Polygon ? jts(((Polygon) g).toPolyline()) : jts(g);
    if (g instanceof Polygon && jts(g).contains(jts(p))) return new ProximityResult(p, 0, 0, 0);
    Coordinate[] nearest = DistanceOp.nearestPoints(target, jts(p));
    Point c = pt(nearest[0], g.getSpatialReference());
    // The last two values are always zero here, while the runtime's result reports the part and
    // point index of the nearest vertex.
    return new ProximityResult(c, nearest[0].distance(nearest[1]), 0, 0);
  }

  /**
   * Shifts the whole geometry by whole world widths toward the central range, instead of cutting
   * parts that cross the antimeridian as the runtime does.
   */
  public static Geometry normalizeCentralMeridian(Geometry g) {
    if (g == null || g.getSpatialReference() == null) return g;
    double half = g.getSpatialReference().getWkid() == 4326 ? 180 : g.getSpatialReference().getWkid() == 3857 ? HALF_WORLD : 0;
    if (half == 0) return g;
    double shift = wrapShift(g.getExtent().getCenter().getX(), half);
    if (shift == 0) return g;
    return map(g, g.getSpatialReference(), p -> withXY(p, p.getX() + shift, p.getY(), g.getSpatialReference()));
  }

  private static double wrapShift(double x, double half) {
    double w = 2 * half;
    double wrapped = ((x + half) % w + w) % w - half;
    return wrapped - x;
  }

  public static Geometry removeZ(Geometry g) {
    return map(g, g.getSpatialReference(), p -> p.hasM() ? Point.createWithM(p.getX(), p.getY(), Double.NaN, p.getM(),
        p.getSpatialReference()) : new Point(p.getX(), p.getY(), p.getSpatialReference()));
  }

  public static Geometry setZ(Geometry g, double z) {
    return map(g, g.getSpatialReference(), p -> new Point(p.getX(), p.getY(), z, p.getSpatialReference()));
  }

  // geodesic measures (WGS84 ellipsoid)

  public static GeodeticDistanceResult distanceGeodetic(Point p1, Point p2, LinearUnit distanceUnit, AngularUnit azimuthUnit,
      GeodeticCurveType curveType) {
    Point a = wgs84(p1), b = wgs84(p2);
    GeodesicData d = Geodesic.WGS84.Inverse(a.getY(), a.getX(), b.getY(), b.getX());
    LinearUnit lu = distanceUnit != null ? distanceUnit : new LinearUnit(LinearUnitId.METERS);
    AngularUnit au = azimuthUnit != null ? azimuthUnit : new AngularUnit(AngularUnitId.DEGREES);
    return new GeodeticDistanceResult(lu.fromMeters(d.s12), lu, au.fromRadians(Math.toRadians(d.azi1)),
        au.fromRadians(Math.toRadians(d.azi2)), au);
  }

  public static double lengthGeodetic(Geometry g, LinearUnit unit, GeodeticCurveType curveType) {
    if (!(g instanceof Multipart) || g instanceof Multipoint) return 0;
    double meters = 0;
    for (List<Point> part : ((Multipart) g).partPoints()) {
      List<Point> ring = new ArrayList<>(part);
      if (g instanceof Polygon && ring.size() > 2) ring.add(ring.get(0));
      for (int i = 1; i < ring.size(); i++) {
        Point a = wgs84(ring.get(i - 1)), b = wgs84(ring.get(i));
        meters += Geodesic.WGS84.Inverse(a.getY(), a.getX(), b.getY(), b.getX()).s12;
      }
    }
    return unit != null ? unit.fromMeters(meters) : meters;
  }

  public static double areaGeodetic(Geometry g, AreaUnit unit, GeodeticCurveType curveType) {
    if (g instanceof Envelope) {
      Envelope e = (Envelope) g;
      List<Point> ring = new ArrayList<>();
      ring.add(new Point(e.getXMin(), e.getYMin(), e.getSpatialReference()));
      ring.add(new Point(e.getXMin(), e.getYMax(), e.getSpatialReference()));
      ring.add(new Point(e.getXMax(), e.getYMax(), e.getSpatialReference()));
      ring.add(new Point(e.getXMax(), e.getYMin(), e.getSpatialReference()));
      List<List<Point>> parts = new ArrayList<>();
      parts.add(ring);
      g = new Polygon(parts, e.getSpatialReference());
    }
    if (!(g instanceof Polygon)) return 0;
    double total = 0;
    for (List<Point> part : ((Polygon) g).partPoints()) {
      PolygonArea pa = new PolygonArea(Geodesic.WGS84, false);
      for (Point p : part) {
        Point w = wgs84(p);
        pa.AddPoint(w.getY(), w.getX());
      }
      PolygonResult r = pa.Compute(false, true);
      total += r.area;
    }
    double sqm = Math.abs(total);
    return unit != null ? unit.fromSquareMeters(sqm) : sqm;
  }

  /**
   * Approximates the geodesic buffer with a planar web Mercator buffer whose distance is scaled by
   * 1/cos of the extent center's latitude, and ignores maxDeviation; the runtime builds a true
   * geodesic buffer.
   */
  public static Polygon bufferGeodetic(Geometry g, double distance, LinearUnit unit, double maxDeviation,
      GeodeticCurveType curveType) {
    double meters = unit != null ? unit.toMeters(distance) : distance;
    SpatialReference sr = g.getSpatialReference();
    Geometry merc = sr == null ? g : project(g, SpatialReferences.getWebMercator());
    double lat = wgs84(g.getExtent().getCenter()).getY();
    Polygon buffered = buffer(merc, meters / Math.cos(Math.toRadians(lat)));
    return sr == null ? buffered : (Polygon) project(buffered, sr);
  }

  public static Geometry ellipseGeodesic(GeodesicEllipseParameters p) {
    Point center = wgs84(p.center);
    LinearUnit lu = p.linearUnit != null ? p.linearUnit : new LinearUnit(LinearUnitId.METERS);
    AngularUnit au = p.angularUnit != null ? p.angularUnit : new AngularUnit(AngularUnitId.DEGREES);
    double a = lu.toMeters(p.semiAxis1Length), b = lu.toMeters(p.semiAxis2Length);
    double axis = Math.toDegrees(au.toRadians(p.axisDirection));
    double perimeter = Math.PI * (3 * (a + b) - Math.sqrt((3 * a + b) * (a + 3 * b)));
    double seg = p.maxSegmentLength > 0 ? lu.toMeters(p.maxSegmentLength) : perimeter / 100;
    int n = (int) Math.max(8, Math.min(Math.max(p.maxPointCount, 8), Math.ceil(perimeter / seg)));
    List<Point> pts = new ArrayList<>();
    for (int i = 0; i < n; i++) {
      double t = 2 * Math.PI * i / n;
      double r = a * b / Math.sqrt(Math.pow(b * Math.cos(t), 2) + Math.pow(a * Math.sin(t), 2));
      GeodesicData d = Geodesic.WGS84.Direct(center.getY(), center.getX(), axis + Math.toDegrees(t), r);
      pts.add(new Point(d.lon2, d.lat2, SpatialReferences.getWgs84()));
    }
    List<List<Point>> parts = new ArrayList<>();
    parts.add(pts);
    Geometry out = p.geometryType == GeometryType.POLYLINE ? new Polyline(parts, SpatialReferences.getWgs84())
        : p.geometryType == GeometryType.MULTIPOINT ? new Multipoint(new PointCollection(pts))
        : new Polygon(parts, SpatialReferences.getWgs84());
    SpatialReference sr = p.center.getSpatialReference();
    return sr == null ? out : project(out, sr);
  }
}
