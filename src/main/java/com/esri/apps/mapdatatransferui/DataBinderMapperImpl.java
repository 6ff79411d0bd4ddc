/*
 * Turns data-binding layout resource ids into binding objects for six layouts of this module, and
 * turns tags and numeric property ids into layout ids and names. getDataBinder first converts the
 * resource id to a small local code through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's
 * tag against the expected string before building the binding. getLayoutId goes the other way,
 * from a tag string to a resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. collectDependencies returns mappers from other modules, listed beside this one.
 */
package com.esri.apps.mapdatatransferui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mapdatatransferui.databinding.AddOfflineMapAreaSubtitleViewModelBindingImpl;
import com.esri.apps.mapdatatransferui.databinding.AddOfflineMapAreaToolbarViewModelBindingImpl;
import com.esri.apps.mapdatatransferui.databinding.AddOfflineMapAreaViewModelBindingImpl;
import com.esri.apps.mapdatatransferui.databinding.LevelOfDetailPickerViewModelBindingImpl;
import com.esri.apps.mapdatatransferui.databinding.LevelOfDetailViewModelBindingImpl;
import com.esri.apps.mapdatatransferui.databinding.OfflineBookmarksViewModelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, so 0
   * can mean "not a layout of this module".
   */
  private static final int LAYOUT_ADDOFFLINEMAPAREASUBTITLEVIEWMODEL = 1;

  private static final int LAYOUT_ADDOFFLINEMAPAREATOOLBARVIEWMODEL = 2;

  private static final int LAYOUT_ADDOFFLINEMAPAREAVIEWMODEL = 3;

  private static final int LAYOUT_LEVELOFDETAILPICKERVIEWMODEL = 4;

  private static final int LAYOUT_LEVELOFDETAILVIEWMODEL = 5;

  private static final int LAYOUT_OFFLINEBOOKMARKSVIEWMODEL = 6;

  /**
   * Its capacity of 6 matches the six entries put in the static block below. Keys are resource ids
   * and values are the local codes above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    // The static block fills the table once, at class initialization, so it is complete before any
    // getDataBinder call reads it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_offline_map_area_subtitle_view_model, LAYOUT_ADDOFFLINEMAPAREASUBTITLEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_offline_map_area_toolbar_view_model, LAYOUT_ADDOFFLINEMAPAREATOOLBARVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_offline_map_area_view_model, LAYOUT_ADDOFFLINEMAPAREAVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.level_of_detail_picker_view_model, LAYOUT_LEVELOFDETAILPICKERVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.level_of_detail_view_model, LAYOUT_LEVELOFDETAILVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_bookmarks_view_model, LAYOUT_OFFLINEBOOKMARKSVIEWMODEL);
  }

  /**
   * Builds the binding for a single-root layout. For example, layoutId
   * R.layout.level_of_detail_view_model gives local code 5, and then the tag must equal
   * "layout/level_of_detail_view_model_0". Unknown layouts give null. A known layout with no tag
   * throws RuntimeException, and one with the wrong tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the id was not in the table, so the method skips every check and returns
    // null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here. A missing tag on such a
      // view is treated as an error, not as a reason to return null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADDOFFLINEMAPAREASUBTITLEVIEWMODEL: {
          // Calling equals on the constant string means a tag of another type, such as an Integer,
          // simply fails the match and reaches the throw below.
          if ("layout/add_offline_map_area_subtitle_view_model_0".equals(tag)) {
            return new AddOfflineMapAreaSubtitleViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_offline_map_area_subtitle_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDOFFLINEMAPAREATOOLBARVIEWMODEL: {
          if ("layout/add_offline_map_area_toolbar_view_model_0".equals(tag)) {
            return new AddOfflineMapAreaToolbarViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_offline_map_area_toolbar_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDOFFLINEMAPAREAVIEWMODEL: {
          if ("layout/add_offline_map_area_view_model_0".equals(tag)) {
            return new AddOfflineMapAreaViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_offline_map_area_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_LEVELOFDETAILPICKERVIEWMODEL: {
          if ("layout/level_of_detail_picker_view_model_0".equals(tag)) {
            return new LevelOfDetailPickerViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for level_of_detail_picker_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_LEVELOFDETAILVIEWMODEL: {
          if ("layout/level_of_detail_view_model_0".equals(tag)) {
            return new LevelOfDetailViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for level_of_detail_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_OFFLINEBOOKMARKSVIEWMODEL: {
          if ("layout/offline_bookmarks_view_model_0".equals(tag)) {
            return new OfflineBookmarksViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for offline_bookmarks_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not one of the six in the table.
    return null;
  }

  /**
   * Multi-root variant. It returns null in every case. Before that, for a known layout, it throws
   * RuntimeException when the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard comes first so that views[0] below is never read from a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the tags of the other views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a view tag back to its layout resource id. It returns 0 for a null tag or a tag not in
   * InnerLayoutIdLookup, which matches the 0-means-missing rule used above.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is needed because unboxing a missing Integer would throw
    // NullPointerException. Returning 0 covers that case instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a binding property id. It returns null for an id outside 0 to 118,
   * because SparseArray.get gives null for a missing key.
   */
  @Override
  public String convertBrIdToString(int id) {
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  /**
   * Creates new mapper instances on each call. The capacity of 5 matches the five entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.mapping.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the tag-to-resource map used by getLayoutId. As a nested class with its own static
   * block, it is initialized on first access to sKeys, not when the outer class loads. Its keys
   * must match the tag strings that getDataBinder checks, or a tag accepted there would give 0
   * here.
   */
  static class InnerLayoutIdLookup {
    /**
     * Holds six entries, one for each layout in INTERNAL_LAYOUT_ID_LOOKUP. The tag strings end in
     * "_0", the same as in the getDataBinder checks.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/add_offline_map_area_subtitle_view_model_0", R.layout.add_offline_map_area_subtitle_view_model);
      sKeys.put("layout/add_offline_map_area_toolbar_view_model_0", R.layout.add_offline_map_area_toolbar_view_model);
      sKeys.put("layout/add_offline_map_area_view_model_0", R.layout.add_offline_map_area_view_model);
      sKeys.put("layout/level_of_detail_picker_view_model_0", R.layout.level_of_detail_picker_view_model);
      sKeys.put("layout/level_of_detail_view_model_0", R.layout.level_of_detail_view_model);
      sKeys.put("layout/offline_bookmarks_view_model_0", R.layout.offline_bookmarks_view_model);
    }

    /**
     * The private constructor stops instances from being made; only the static map is used.
     */
    private InnerLayoutIdLookup() {}
  }

  /**
   * Maps property ids 0 to 118 to their names for convertBrIdToString. The ids are consecutive,
   * and the capacity of 120 leaves room for all 119 entries.
   */
  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(120);

    static {
      // Id 0 maps to "_all", the name for the id outside the named properties. Each later id maps
      // to the name of one bindable property.
      sKeys.put(0, "_all");
      sKeys.put(1, "graphicsOverlays");
      sKeys.put(2, "backgroundGrid");
      sKeys.put(3, "rotationChangedListener");
      sKeys.put(4, "locationDataSource");
      sKeys.put(5, "title");
      sKeys.put(6, "locationDisplay");
      sKeys.put(7, "scrollPosition");
      sKeys.put(8, "magnifierEnabled");
      sKeys.put(9, "runtimeVisibleArea");
      sKeys.put(10, "insetRight");
      sKeys.put(11, "updateMapRotation");
      sKeys.put(12, "angle");
      sKeys.put(13, "insetLeft");
      sKeys.put(14, "insetBottom");
      sKeys.put(15, "viewpoint");
      sKeys.put(16, "locationDisplayState");
      sKeys.put(17, "touchListener");
      sKeys.put(18, "mapViewReceivers");
      sKeys.put(19, "magnifierCanPan");
      sKeys.put(20, "attributionTextVisible");
      sKeys.put(21, "singleLine");
      sKeys.put(22, "insetTop");
      sKeys.put(23, "insetEnd");
      sKeys.put(24, "insetStart");
      sKeys.put(25, "viewModel");
      sKeys.put(26, "autoPanMode");
      sKeys.put(27, "fabViewModel");
      sKeys.put(28, "compact");
      sKeys.put(29, "indeterminate");
      sKeys.put(30, "clickable");
      sKeys.put(31, "panelContent");
      sKeys.put(32, "paramsWithWrappedCallback");
      sKeys.put(33, "drawableTintColor");
      sKeys.put(34, "trimmedQueryText");
      sKeys.put(35, "checked");
      sKeys.put(36, "state");
      sKeys.put(37, "hasTitle");
      sKeys.put(38, "locked");
      sKeys.put(39, "selected");
      sKeys.put(40, "height");
      sKeys.put(41, "drawable");
      sKeys.put(42, "visible");
      sKeys.put(43, "navigationIconId");
      sKeys.put(44, "fabParams");
      sKeys.put(45, "requestedState");
      sKeys.put(46, "commandItemVisible");
      sKeys.put(47, "active");
      sKeys.put(48, "iconResourceId");
      sKeys.put(49, "iconColorResourceId");
      sKeys.put(50, "viewReceiver");
      sKeys.put(51, "displayClickableIndicator");
      sKeys.put(52, "params");
      sKeys.put(53, "navigationRunnable");
      sKeys.put(54, "topMargin");
      sKeys.put(55, "bottomMargin");
      sKeys.put(56, "subtitle");
      sKeys.put(57, "focused");
      sKeys.put(58, "navigationContentDescriptionId");
      sKeys.put(59, "panelVisible");
      sKeys.put(60, "dropDownAnchor");
      sKeys.put(61, "scrollViewId");
      sKeys.put(62, "actions");
      sKeys.put(63, "items");
      sKeys.put(64, "userThumbnail");
      sKeys.put(65, "childContent");
      sKeys.put(66, "selectedItemPosition");
      sKeys.put(67, "icon");
      sKeys.put(68, "endMargin");
      sKeys.put(69, "startMargin");
      sKeys.put(70, "iconBitmap");
      sKeys.put(71, "enabled");
      sKeys.put(72, "content");
      sKeys.put(73, "expanded");
      sKeys.put(74, "configurer");
      sKeys.put(75, "featurePopupDetailsViewModelActivated");
      sKeys.put(76, "contentDescription");
      sKeys.put(77, "hideable");
      sKeys.put(78, "downloadedProgress");
      sKeys.put(79, "busy");
      sKeys.put(80, "queryText");
      sKeys.put(81, "translationYDelta");
      sKeys.put(82, "rippleColor");
      sKeys.put(83, "theme");
      sKeys.put(84, "dragHandleVisible");
      sKeys.put(85, "behavior");
      sKeys.put(86, "clickListener");
      sKeys.put(87, "max");
      sKeys.put(88, "actionViewModel");
      sKeys.put(89, "scrollView");
      sKeys.put(90, "menuItems");
      sKeys.put(91, "visibilityListener");
      sKeys.put(92, "message");
      sKeys.put(93, "queryHintText");
      sKeys.put(94, "actionToolbarViewModelActivated");
      sKeys.put(95, "titleResId");
      sKeys.put(96, "preventClicks");
      sKeys.put(97, "cancelListener");
      sKeys.put(98, "toolbarViewModel");
      sKeys.put(99, "mainContent");
      sKeys.put(100, "anchor");
      sKeys.put(101, "progress");
      sKeys.put(102, "activeFromPanel");
      sKeys.put(103, "suggestions");
      sKeys.put(104, "suggestionThreshold");
      sKeys.put(105, "activated");
      sKeys.put(106, "levelOfDetailLabel");
      sKeys.put(107, "bottomPanel");
      sKeys.put(108, "gpsVisible");
      sKeys.put(109, "loading");
      sKeys.put(110, "maxDownloadableRect");
      sKeys.put(111, "selectedLevelOfDetail");
      sKeys.put(112, "subtitleViewModel");
      sKeys.put(113, "mapViewModel");
      sKeys.put(114, "areaName");
      sKeys.put(115, "canDownload");
      sKeys.put(116, "gpsEnabled");
      sKeys.put(117, "showLevelOfDetail");
      sKeys.put(118, "downloadLabel");
    }

    /**
     * The private constructor means only the static sKeys array is ever used.
     */
    private InnerBrLookup() {}
  }
}
