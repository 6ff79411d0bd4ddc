/*
 * Maps layout resource ids to binding objects for four layouts, and maps tag strings and numeric
 * property ids back to layout ids and names for the data binding runtime. A static SparseIntArray
 * turns a layout resource id into a private code from 1 to 4. getDataBinder switches on that code,
 * checks the root view's tag string, and only then builds the matching binding. getLayoutId and
 * convertBrIdToString read two nested tables that are filled once in static initializers, and
 * collectDependencies hands back four further mappers from other modules.
 */
package com.esri.apps.mapping;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mapping.databinding.BookmarkItemViewModelBindingImpl;
import com.esri.apps.mapping.databinding.BookmarksViewModelBindingImpl;
import com.esri.apps.mapping.databinding.CompassViewModelBindingImpl;
import com.esri.apps.mapping.databinding.MapViewModelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every table is static and filled when the class loads, so any two
 * instances answer identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The private codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is
   * left to mean "not a layout of this mapper".
   */
  private static final int LAYOUT_BOOKMARKITEMVIEWMODEL = 1;

  private static final int LAYOUT_BOOKMARKSVIEWMODEL = 2;

  private static final int LAYOUT_COMPASSVIEWMODEL = 3;

  private static final int LAYOUT_MAPVIEWMODEL = 4;

  /**
   * Keys are R.layout resource ids and values are the private codes above. The capacity of 4
   * matches the four puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static  {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookmark_item_view_model, LAYOUT_BOOKMARKITEMVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bookmarks_view_model, LAYOUT_BOOKMARKSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.compass_view_model, LAYOUT_COMPASSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_view_model, LAYOUT_MAPVIEWMODEL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table reads as 0 and fails the > 0 test, so the method falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A mapped layout requires a tag on its root view; without one, a RuntimeException is thrown
      // rather than null being returned.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOOKMARKITEMVIEWMODEL: {
          // Only the exact _0 tag string is accepted for each layout. Any other tag for a known
          // layout throws IllegalArgumentException, and the message includes the received tag.
          if("layout/bookmark_item_view_model_0".equals(tag)) {
            return new BookmarkItemViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bookmark_item_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKMARKSVIEWMODEL: {
          if("layout/bookmarks_view_model_0".equals(tag)) {
            return new BookmarksViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bookmarks_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPASSVIEWMODEL: {
          if("layout/compass_view_model_0".equals(tag)) {
            return new CompassViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for compass_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPVIEWMODEL: {
          if("layout/map_view_model_0".equals(tag)) {
            return new MapViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unmapped layout ids, because each of the four case blocks either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, which also guards the views[0] access
    // below.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a mapped layout, the first view must carry a tag or a RuntimeException is thrown. No
    // binding is built from a view array, so every path through this method that does not throw
    // ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without consulting the map, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored resource id; e.g. layout/compass_view_model_0 yields
    // R.layout.compass_view_model, and an unknown tag yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id that InnerBrLookup does not hold, such as any value above 105.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below, and a new list is built on every
    // call, so a caller can keep or change it without affecting later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds id-to-name pairs for keys 0 through 105. The capacity of 107 is only a sizing hint, so
   * reading an absent key such as 106 still yields null.
   */
  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(107);

    static {
      // Key 0 names _all, the id the data binding library uses for a change to every property.
      sKeys.put(0, "_all");
      sKeys.put(1, "fabViewModel");
      sKeys.put(2, "compact");
      sKeys.put(3, "indeterminate");
      sKeys.put(4, "clickable");
      sKeys.put(5, "panelContent");
      sKeys.put(6, "paramsWithWrappedCallback");
      sKeys.put(7, "drawableTintColor");
      sKeys.put(8, "trimmedQueryText");
      sKeys.put(9, "checked");
      sKeys.put(10, "state");
      sKeys.put(11, "hasTitle");
      sKeys.put(12, "locked");
      sKeys.put(13, "selected");
      sKeys.put(14, "height");
      sKeys.put(15, "drawable");
      sKeys.put(16, "visible");
      sKeys.put(17, "navigationIconId");
      sKeys.put(18, "fabParams");
      sKeys.put(19, "requestedState");
      sKeys.put(20, "commandItemVisible");
      sKeys.put(21, "active");
      sKeys.put(22, "iconResourceId");
      sKeys.put(23, "iconColorResourceId");
      sKeys.put(24, "viewReceiver");
      sKeys.put(25, "displayClickableIndicator");
      sKeys.put(26, "params");
      sKeys.put(27, "navigationRunnable");
      sKeys.put(28, "topMargin");
      sKeys.put(29, "bottomMargin");
      sKeys.put(30, "subtitle");
      sKeys.put(31, "focused");
      sKeys.put(32, "navigationContentDescriptionId");
      sKeys.put(33, "viewModel");
      sKeys.put(34, "panelVisible");
      sKeys.put(35, "dropDownAnchor");
      sKeys.put(36, "scrollViewId");
      sKeys.put(37, "actions");
      sKeys.put(38, "items");
      sKeys.put(39, "userThumbnail");
      sKeys.put(40, "childContent");
      sKeys.put(41, "selectedItemPosition");
      sKeys.put(42, "icon");
      sKeys.put(43, "endMargin");
      sKeys.put(44, "startMargin");
      sKeys.put(45, "title");
      sKeys.put(46, "iconBitmap");
      sKeys.put(47, "enabled");
      sKeys.put(48, "content");
      sKeys.put(49, "expanded");
      sKeys.put(50, "configurer");
      sKeys.put(51, "featurePopupDetailsViewModelActivated");
      sKeys.put(52, "contentDescription");
      sKeys.put(53, "hideable");
      sKeys.put(54, "downloadedProgress");
      sKeys.put(55, "busy");
      sKeys.put(56, "queryText");
      sKeys.put(57, "translationYDelta");
      sKeys.put(58, "rippleColor");
      sKeys.put(59, "theme");
      sKeys.put(60, "dragHandleVisible");
      sKeys.put(61, "behavior");
      sKeys.put(62, "clickListener");
      sKeys.put(63, "max");
      sKeys.put(64, "actionViewModel");
      sKeys.put(65, "scrollView");
      sKeys.put(66, "menuItems");
      sKeys.put(67, "visibilityListener");
      sKeys.put(68, "message");
      sKeys.put(69, "queryHintText");
      sKeys.put(70, "actionToolbarViewModelActivated");
      sKeys.put(71, "titleResId");
      sKeys.put(72, "preventClicks");
      sKeys.put(73, "cancelListener");
      sKeys.put(74, "toolbarViewModel");
      sKeys.put(75, "mainContent");
      sKeys.put(76, "anchor");
      sKeys.put(77, "progress");
      sKeys.put(78, "activeFromPanel");
      sKeys.put(79, "suggestions");
      sKeys.put(80, "suggestionThreshold");
      sKeys.put(81, "activated");
      sKeys.put(82, "graphicsOverlays");
      sKeys.put(83, "backgroundGrid");
      sKeys.put(84, "rotationChangedListener");
      sKeys.put(85, "locationDataSource");
      sKeys.put(86, "locationDisplay");
      sKeys.put(87, "scrollPosition");
      sKeys.put(88, "magnifierEnabled");
      sKeys.put(89, "runtimeVisibleArea");
      sKeys.put(90, "insetRight");
      sKeys.put(91, "updateMapRotation");
      sKeys.put(92, "angle");
      sKeys.put(93, "insetLeft");
      sKeys.put(94, "insetBottom");
      sKeys.put(95, "viewpoint");
      sKeys.put(96, "locationDisplayState");
      sKeys.put(97, "touchListener");
      sKeys.put(98, "mapViewReceivers");
      sKeys.put(99, "magnifierCanPan");
      sKeys.put(100, "attributionTextVisible");
      sKeys.put(101, "singleLine");
      sKeys.put(102, "insetTop");
      sKeys.put(103, "insetEnd");
      sKeys.put(104, "insetStart");
      sKeys.put(105, "autoPanMode");
    }

    /**
     * Private constructor: the class exists only to hold its static table.
     */
    private InnerBrLookup() {}
  }

  static class InnerLayoutIdLookup {
    /**
     * Keyed by the same four tag strings that getDataBinder compares against, so getLayoutId and
     * getDataBinder accept exactly the same tags.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/bookmark_item_view_model_0", R.layout.bookmark_item_view_model);
      sKeys.put("layout/bookmarks_view_model_0", R.layout.bookmarks_view_model);
      sKeys.put("layout/compass_view_model_0", R.layout.compass_view_model);
      sKeys.put("layout/map_view_model_0", R.layout.map_view_model);
    }

    /**
     * Private constructor: the class exists only to hold its static table.
     */
    private InnerLayoutIdLookup() {}
  }
}
