package unnamed;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * Functions for getting and setting common {@link GeoElement} "attributes".
 */
public class ElementAttributes {
  private static final String TAG = ElementAttributes.class.getSimpleName();

  /**
   * Title string.
   */
  private static final String ATTRIBUTE_TITLE = "element_title";

  /**
   * Detail text.
   */
  private static final String ATTRIBUTE_DETAIL = "element_detail";

  /**
   * Map extent.
   */
  private static final String ATTRIBUTE_EXTENT = "element_extent";

  /**
   * The street address.
   */
  private static final String ATTRIBUTE_ADDRESS = "element_address";

  /**
   * A short description of the place type; e.g., hospital or airport.
   */
  private static final String ATTRIBUTE_PLACE_TYPE = "element_place_type";

  /**
   * The phone number.
   */
  private static final String ATTRIBUTE_PHONE = "element_phone";

  /**
   * The URL.
   */
  private static final String ATTRIBUTE_URL = "element_url";

  private ElementAttributes() {
  }

  /**
   * The raw "getAttribute"; prefer type-specific functions such as {@link #getTitle} if the
   * attribute is fixed.
   *
   * @param geoElement element to get attribute from
   * @param attributeName attribute name
   * @return the associated value or null if not found
   */
  public static Object getAttribute(GeoElement geoElement, String attributeName) {
    // A null element gives null instead of throwing.
    if (geoElement == null || !geoElement.getAttributes().containsKey(attributeName)) {
      return null;
    }
    return geoElement.getAttributes().get(attributeName);
  }

  public static String getStringAttribute(GeoElement geoElement, String attributeName) {
    Object obj = getAttribute(geoElement, attributeName);
    // Values of any other type read as null rather than throwing. For example, an Integer stored
    // under the title key makes getTitle return null.
    return obj instanceof String ? (String) obj : null;
  }

  /**
   * The raw "setAttribute"; prefer type-specific functions such as {@link #setTitle} if the
   * attribute is fixed.
   *
   * <p>If value == null, then the attribute is removed from the map. That is, the map won't contain
   * said key as the key.</p>
   *
   * @param geoElement element to set attribute on
   * @param attributeName attribute name
   * @param value value to set
   */
  public static void setAttribute(GeoElement geoElement,
      String attributeName,
      Object value) {
    // A null element is silently ignored.
    if (geoElement == null) {
      return;
    }
    if (value != null) {
      geoElement.getAttributes().put(attributeName, value);
    } else if( geoElement.getAttributes().containsKey(attributeName)) {
      geoElement.getAttributes().remove(attributeName);
    }
  }

  /**
   * All the typed getters return null when the attribute is missing or is not a String.
   */
  public static String getTitle(GeoElement geoElement) {
    return getStringAttribute(geoElement, ATTRIBUTE_TITLE);
  }

  public static void setTitle(GeoElement geoElement, String title) {
    setAttribute(geoElement, ATTRIBUTE_TITLE, title);
  }

  public static String getDetail(GeoElement geoElement) {
    return getStringAttribute(geoElement, ATTRIBUTE_DETAIL);
  }

  public static void setDetail(GeoElement geoElement, String detail) {
    setAttribute(geoElement, ATTRIBUTE_DETAIL, detail);
  }

  public static Envelope getExtent(GeoElement geoElement) {
    // The extent is stored as its JSON text, not as an Envelope object.
    String jsonExtent = getStringAttribute(geoElement, ATTRIBUTE_EXTENT);
    if (jsonExtent == null) {
      return null;
    }
    Geometry parsed = Envelope.fromJson(jsonExtent);
    // JSON text for a different geometry type parses to a non-Envelope, and that is reported as
    // null.
    return parsed instanceof Envelope ? (Envelope) parsed : null;
  }

  public static void setExtent(GeoElement geoElement, Envelope envelope) {
    // A null envelope removes the attribute rather than storing null.
    setAttribute(geoElement, ATTRIBUTE_EXTENT, envelope != null ? envelope.toJson() : null);
  }

  public static String getAddress(GeoElement geoElement) {
    return getStringAttribute(geoElement, ATTRIBUTE_ADDRESS);
  }

  public static void setAddress(GeoElement geoElement, String address) {
    setAttribute(geoElement, ATTRIBUTE_ADDRESS, address);
  }

  public static String getPlaceType(GeoElement geoElement) {
    return getStringAttribute(geoElement, ATTRIBUTE_PLACE_TYPE);
  }

  public static void setPlaceType(GeoElement geoElement, String placeType) {
    setAttribute(geoElement, ATTRIBUTE_PLACE_TYPE, placeType);
  }

  public static String getPhone(GeoElement geoElement) {
    return getStringAttribute(geoElement, ATTRIBUTE_PHONE);
  }

  public static void setPhone(GeoElement geoElement, String phone) {
    setAttribute(geoElement, ATTRIBUTE_PHONE, phone);
  }

  public static String getUrl(GeoElement geoElement) {
    return getStringAttribute(geoElement, ATTRIBUTE_URL);
  }

  public static void setUrl(GeoElement geoElement, String url) {
    setAttribute(geoElement, ATTRIBUTE_URL, url);
  }
}
