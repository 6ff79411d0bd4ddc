/*
 * Resolves layout ids and tags to binding objects and translates binding ids back to names for the
 * data binding framework. It also lists four other mappers that the framework consults as well.
 * Both getDataBinder overloads read the layout id through INTERNAL_LAYOUT_ID_LOOKUP and may check
 * the root view's tag before answering. getLayoutId and convertBrIdToString read the two static
 * nested tables, each built once when its nested class is first loaded.
 */
package com.esri.apps.androidmedia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout id to a positive internal id. SparseIntArray.get yields 0 for an absent key, and
   * the binder methods read 0 as not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout id with no entry yields 0, skips the tag check and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A positive mapping requires the inflated root to carry a tag. A missing tag throws instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // A null result lets the framework's merged mapper go on to the mappers listed by
    // collectDependencies.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This guard protects the views[0] read below: a null or empty array returns null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0 without consulting the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag with no entry also yields 0, the same answer as a null tag. The null test also avoids
    // unboxing a null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, for example 82 or any negative id,
    // since only keys 0 through 81 are put below.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added, and they are returned in the order added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
    return result;
  }

  static class InnerBrLookup {
    /**
     * An initial capacity of 83 holds the 82 entries put below (keys 0 through 81) without
     * growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(83);

    static {
      // Keys are put in ascending order, so each put lands at the end of SparseArray's sorted key
      // array and shifts no earlier entries.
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
    }

    /**
     * The private constructor prevents instances; the table is used only through its static field.
     */
    private InnerBrLookup() {}
  }

  static class InnerLayoutIdLookup {
    /**
     * Keyed by layout tag string; read only by getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    private InnerLayoutIdLookup() {}
  }
}
