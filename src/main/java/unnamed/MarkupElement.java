package unnamed;

import androidx.databinding.Observable;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.Collection;

import org.json.JSONObject;

/** Represents a markup element stored in a markup group. */
public interface MarkupElement extends Observable {

  /** Describes phases of an edit operation. */
  enum EditPhase {
    /**
     * One of these phases is passed to onDrag along with the dragged graphic and point.
     */
    BEGIN,
    CHANGED,
    END
  }

  /**
   * Attribute of the graphics which uniquely identifies the element and can be used in a lookup
   * table.
   */
  String GRAPHIC_ATTRIBUTE_ID = "markupElementId";

  /** Z-index for graphics. */
  int GRAPHIC_Z_INDEX = 10;

  /** Z-index for selected graphics. */
  int GRAPHIC_Z_INDEX_SELECTED = 20;

  /**
   * Gets the unique identifier for this element.
   *
   * @return the ID
   */
  String getId();

  /**
   * Gets the element label.
   *
   * @return the label
   */
  String getLabel();

  /**
   * Sets the element label.
   *
   * @param value the value or null
   */
  void setLabel(String value);

  /**
   * Gets the element notes.
   *
   * @return the notes
   */
  String getNotes();

  /**
   * Sets the element notes.
   *
   * @param value the value or null
   */
  void setNotes(String value);

  /**
   * Gets color.
   *
   * @return the color
   */
  MarkupColor getColor();

  /**
   * Sets color.
   *
   * @param value the value
   */
  void setColor(MarkupColor value);

  /**
   * Gets the symbol used for display and hit testing
   *
   * @return the symbol
   */
  Symbol getSymbol();

  /**
   * Gets a connected group of graphics associated with this element
   *
   * @return the graphics
   */
  Collection<Graphic> getGraphics();

  /**
   * Returns a Graphic by which this element can be selected (e.g. point symbol instead of
   * callout)
   *
   * @return the graphic
   */
  Graphic getGraphic();

  /**
   * Gets a connected group of graphics used to display an expanded view of this element, when
   * selected
   *
   * @return the graphics
   */
  Collection<Graphic> getSelectionGraphics();
  /** @return the graphics of the element's arrow (a callout's leader), empty when it has none */
  Collection<Graphic> getPrimaryGraphics();

  /** Takes the element's arrow off. */
  void unselect();

  /** Puts an arrow on the element, placed through the given converter. */
  void setListener(PointConverter listener);

  /**
   *  @param graphic the graphic being dragged
   *  @param point the point
   *  @param editPhase the edit phase */
  void onDrag(Graphic graphic, Point point, EditPhase editPhase);

  /**
   * Gets boolean indicating  if element has arrow attached.
   *
   * @return true if has arrow
   */
  boolean hasArrow();

  /**
   * Serializes this element to JSON.
   *
   * @return JSON object, or null
   */
  JSONObject toJson2();
}
