package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Models a collection of markup elements. */
public class MarkupGroup extends BaseObservable {

  private final static String TAG = MarkupGroup.class.getSimpleName();
  private static final String JSON_ATTRIBUTE_NAME = "name";
  private static final String JSON_ATTRIBUTE_ELEMENTS = "elements";
  private static final String JSON_ATTRIBUTE_VISIBLE = "visible";
  private String mName;
  private boolean mVisible = true;
  /**
   * Keyed by element id; findElement resolves graphics through this map.
   */
  private final Map<String, MarkupElement> mElementMap = new HashMap<>();
  private final GraphicsOverlay mGraphicsOverlay = new GraphicsOverlay();
  private MarkupElement mSelectedElement;
  /**
   * Built in the constructor after the map and overlay are initialized, so the renderer sees both.
   */
  private final MarkupElementRenderer mElementPresenter;

  /** Constructor */
  public MarkupGroup() {
    mElementPresenter = new MarkupElementRenderer(this);
  }

  /** @return overlay associated with this group */
  @NonNull
  public GraphicsOverlay getOverlay() {
    return mGraphicsOverlay;
  }

  /** @return group element presenter */
  @NonNull
  public MarkupElementRenderer getPresenter() {
    return mElementPresenter;
  }

  /** @return a display name for this group */
  @Bindable
  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
    notifyPropertyChanged(BR.name);
  }

  /**
   * Gets a value the group is visible.
   *
   * @return true if group is visible
   */
  public boolean isVisible() {
    return mVisible;
  }

  /**
   * Sets group visibility.
   *
   * @param value the value
   */
  public void setVisible(boolean value) {
    mVisible = value;
    mGraphicsOverlay.setVisible(value);
  }

  /**
   * Adds a new element to this group.
   *  @param element the element to be added
   * @param select whether the element is selected after being added
   */
  public void addElement(@NonNull MarkupElement element, boolean select) {
    // An element with an existing id replaces the earlier map entry. The earlier element's
    // graphics stay in the overlay.
    mElementMap.put(element.getId(), element);
    mGraphicsOverlay.getGraphics().addAll(element.getGraphics());

    if (select)
      setSelectedElement(element);
  }

  /**
   * Removes an element from this group.
   *
   * @param element the element to be removed
   */
  public void removeElement(@NonNull MarkupElement element) {
    // Cleared first so mSelectedElement never refers to an element that has been removed.
    if (mSelectedElement == element) {
      clearSelection();
    }
    mElementMap.remove(element.getId());
    mGraphicsOverlay.getGraphics().removeAll(element.getGraphics());
  }

  /** Removes all elements from this group. */
  public void clearElements() {
    mElementMap.clear();
    mGraphicsOverlay.getGraphics().clear();
    // Also notifies bindings that the selection is now null.
    clearSelection();
  }

  /** @return collections of markup elements in this group */
  public Collection<MarkupElement> getElements() {
    // A read-only live view. Its order is the HashMap's unspecified order, and the serializer's
    // feature ids follow it.
    return Collections.unmodifiableCollection(mElementMap.values());
  }

  /**
   * @return the currently selected element
   */
  @Bindable
  public MarkupElement getSelectedElement() {
    return mSelectedElement;
  }

  /**
   * Sets element to be selected.
   *  @param value the value to select. Must be an element in this group.
   */
  public void setSelectedElement( MarkupElement value) {
    // Clears the whole overlay's selection first so at most one element appears selected; null
    // just clears. Marks getSelectionGraphics(), not getGraphics().
    mGraphicsOverlay.clearSelection();
    if (value != null) {
      for (Graphic graphic : value.getSelectionGraphics()) {
        graphic.setSelected(true);
      }
    }
    mSelectedElement = value;
    notifyPropertyChanged(BR.selectedElement);
  }

  /** Clears all selections. */
  public void clearSelection() {
    setSelectedElement(null);
  }

  /**
   * Finds the markup element associated with a Graphic.
   *
   * @param graphic the graphic to be used to locate the element
   * @return the element originally associated with the graphic, or null if none is found
   */
  public MarkupElement findElement(@NonNull Graphic graphic) {
    // Graphics without the id attribute, or with a non-string value, give null.
    Map<String, Object> attributes = graphic.getAttributes();
    Object idValue = attributes.get(MarkupElement.GRAPHIC_ATTRIBUTE_ID);
    MarkupElement result = null;
    if (idValue instanceof String) {
      String key = (String) idValue;
      result = mElementMap.get(key);
    }
    return result;
  }

  /**
   * Serializes this markup to JSON
   *
   * @return JSON object
   */
  public JSONObject toJson() {
    // A null name leaves out the "name" key, and visibility is not written. On a JSON error,
    // whatever was built so far is returned.
    JSONObject jsonObject = new JSONObject();
    try {
      JSONArray jsonElements = new JSONArray();
      for (MarkupElement element : mElementMap.values()) {
        JSONObject jsonElement = element.toJson2();
        if (jsonElement != null)
          jsonElements.put(jsonElement);
      }

      jsonObject.put(JSON_ATTRIBUTE_NAME, mName);
      jsonObject.put(JSON_ATTRIBUTE_ELEMENTS, jsonElements);
    } catch (JSONException e) {
      Log.e(TAG, "toJson: error serializing JSON", e);
    }
    return jsonObject;
  }

  /**
   * Constructs a MarkupGroup from JSON
   *
   * @param jsonObject the JSON object representing a markup group
   */
  public static MarkupGroup fromJson(JSONObject jsonObject) {
    // A missing name becomes "".
    String name = jsonObject.optString(JSON_ATTRIBUTE_NAME);

    MarkupGroup group = new MarkupGroup();
    group.setName(name);

    // The elements array is required; optJSONArray gives null when it is absent.
    JSONArray jsonElements = jsonObject.optJSONArray(JSON_ATTRIBUTE_ELEMENTS);
    for (int i = 0; i < jsonElements.length(); i++) {
      // Entries are read as strings, so nested objects and JSON text both work. Empty or
      // unparsable entries are skipped.
      String jsonElementString = jsonElements.optString(i);
      if (StringUtils.isEmpty(jsonElementString)) {
        continue;
      }
      JSONObject jsonElement;
      try {
        jsonElement = new JSONObject(jsonElementString);
      } catch (JSONException e) {
        Log.w(TAG, "fromJson: error parsing markup element JSON", e);
        continue;
      }

      MarkupElement element = MarkupElementFactory.parseElement(jsonElement);
      if (element != null) {
        // Loaded elements are never selected.
        group.addElement(element, false);
      }

    }
    return group;
  }
}
