/*
 * Creates the data-binding object for each of this module's ten layouts and answers the binding
 * framework's id and name lookups. A layout resource id is first turned into a small local
 * constant through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks the root view's tag
 * against the expected "layout/<name>_0" string and builds the matching binding class. getLayoutId
 * does the reverse step, from tag string to resource id, through InnerLayoutIdLookup.
 * convertBrIdToString turns bindable property ids into names, and collectDependencies hands back
 * the mappers of the other modules whose layouts this one can also reach.
 */
package com.esri.apps.androidmapelementui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidmapelementui.databinding.MapElementCallToActionViewModelBindingImpl;
import com.esri.apps.androidmapelementui.databinding.MapElementCountViewModelBindingImpl;
import com.esri.apps.androidmapelementui.databinding.MapElementListViewModelBindingImpl;
import com.esri.apps.androidmapelementui.databinding.MapElementSectionHeaderViewModelBindingImpl;
import com.esri.apps.androidmapelementui.databinding.MapElementSummaryViewModelBindingImpl;
import com.esri.apps.androidmapelementui.databinding.MapElementViewModelBindingImpl;
import com.esri.apps.androidmapelementui.databinding.MapElementViewModelNoDividerBindingImpl;
import com.esri.apps.androidmapelementui.databinding.RelatedRecordResultsListViewGeoElementSummaryViewModelBindingImpl;
import com.esri.apps.androidmapelementui.databinding.ResultsViewMapElementSummaryViewModelBindingImpl;
import com.esri.apps.androidmapelementui.databinding.SingleRelatedRecordItemViewModelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The framework asks this mapper for layouts by resource id and tag; a miss returns null or 0
 * rather than throwing, so another mapper can answer instead.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants run from 1 to 10 and must stay positive and distinct, because a lookup
   * miss in INTERNAL_LAYOUT_ID_LOOKUP yields 0 and getDataBinder treats anything not above 0 as
   * "not this module's layout".
   */
  private static final int LAYOUT_MAPELEMENTCALLTOACTIONVIEWMODEL = 1;

  private static final int LAYOUT_MAPELEMENTCOUNTVIEWMODEL = 2;

  private static final int LAYOUT_MAPELEMENTLISTVIEWMODEL = 3;

  private static final int LAYOUT_MAPELEMENTSECTIONHEADERVIEWMODEL = 4;

  private static final int LAYOUT_MAPELEMENTSUMMARYVIEWMODEL = 5;

  private static final int LAYOUT_MAPELEMENTVIEWMODEL = 6;

  private static final int LAYOUT_MAPELEMENTVIEWMODELNODIVIDER = 7;

  private static final int LAYOUT_RELATEDRECORDRESULTSLISTVIEWGEOELEMENTSUMMARYVIEWMODEL = 8;

  private static final int LAYOUT_RESULTSVIEWMAPELEMENTSUMMARYVIEWMODEL = 9;

  private static final int LAYOUT_SINGLERELATEDRECORDITEMVIEWMODEL = 10;

  /**
   * Maps each R.layout id to its local constant so that getDataBinder can switch on a dense range
   * of 1 to 10 instead of on resource ids, which are not compile-time constants here. Its capacity
   * of 10 matches the ten puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Each put must be paired with a case in getDataBinder and an entry in InnerLayoutIdLookup. A
    // layout added here alone would match no case and fall through to return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.androidmapelementui.R.layout.map_element_call_to_action_view_model, LAYOUT_MAPELEMENTCALLTOACTIONVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.androidmapelementui.R.layout.map_element_count_view_model, LAYOUT_MAPELEMENTCOUNTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.androidmapelementui.R.layout.map_element_list_view_model, LAYOUT_MAPELEMENTLISTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.androidmapelementui.R.layout.map_element_section_header_view_model, LAYOUT_MAPELEMENTSECTIONHEADERVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.androidmapelementui.R.layout.map_element_summary_view_model, LAYOUT_MAPELEMENTSUMMARYVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.androidmapelementui.R.layout.map_element_view_model, LAYOUT_MAPELEMENTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.androidmapelementui.R.layout.map_element_view_model_no_divider, LAYOUT_MAPELEMENTVIEWMODELNODIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.androidmapelementui.R.layout.related_record_results_list_view_geo_element_summary_view_model, LAYOUT_RELATEDRECORDRESULTSLISTVIEWGEOELEMENTSUMMARYVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.androidmapelementui.R.layout.results_view_map_element_summary_view_model, LAYOUT_RESULTSVIEWMAPELEMENTSUMMARYVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.androidmapelementui.R.layout.single_related_record_item_view_model, LAYOUT_SINGLERELATEDRECORDITEMVIEWMODEL);
  }

  /**
   * Maps a single inflated root view to its binding object. For example, the count layout's
   * resource id looks up to 2, the tag must equal "layout/map_element_count_view_model_0", and a
   * MapElementCountViewModelBindingImpl is returned for the given component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so a layout id from another module
    // gives 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The test skips all tag handling for foreign layouts, and the method returns null at the end.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of foreign layouts
      // may have no tag at all.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag cannot be matched to a binding class, so this
        // fails hard instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // In every case the tag must equal the layout name plus the "_0" suffix exactly. A tag that
      // differs in any way raises IllegalArgumentException naming the layout and echoing the
      // received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_MAPELEMENTCALLTOACTIONVIEWMODEL: {
          if ("layout/map_element_call_to_action_view_model_0".equals(tag)) {
            return new MapElementCallToActionViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_element_call_to_action_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPELEMENTCOUNTVIEWMODEL: {
          if ("layout/map_element_count_view_model_0".equals(tag)) {
            return new MapElementCountViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_element_count_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPELEMENTLISTVIEWMODEL: {
          if ("layout/map_element_list_view_model_0".equals(tag)) {
            return new MapElementListViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_element_list_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPELEMENTSECTIONHEADERVIEWMODEL: {
          if ("layout/map_element_section_header_view_model_0".equals(tag)) {
            return new MapElementSectionHeaderViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_element_section_header_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPELEMENTSUMMARYVIEWMODEL: {
          if ("layout/map_element_summary_view_model_0".equals(tag)) {
            return new MapElementSummaryViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_element_summary_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPELEMENTVIEWMODEL: {
          if ("layout/map_element_view_model_0".equals(tag)) {
            return new MapElementViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_element_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPELEMENTVIEWMODELNODIVIDER: {
          if ("layout/map_element_view_model_no_divider_0".equals(tag)) {
            return new MapElementViewModelNoDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_element_view_model_no_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_RELATEDRECORDRESULTSLISTVIEWGEOELEMENTSUMMARYVIEWMODEL: {
          if ("layout/related_record_results_list_view_geo_element_summary_view_model_0".equals(tag)) {
            return new RelatedRecordResultsListViewGeoElementSummaryViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for related_record_results_list_view_geo_element_summary_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_RESULTSVIEWMAPELEMENTSUMMARYVIEWMODEL: {
          if ("layout/results_view_map_element_summary_view_model_0".equals(tag)) {
            return new ResultsViewMapElementSummaryViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for results_view_map_element_summary_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLERELATEDRECORDITEMVIEWMODEL: {
          if ("layout/single_related_record_item_view_model_0".equals(tag)) {
            return new SingleRelatedRecordItemViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_related_record_item_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case either
    // returns a binding or throws.
    return null;
  }

  /**
   * Variant of getDataBinder for a layout inflated into several root views; the tag is read from
   * the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array yields null before any lookup, which also keeps views[0] from going
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A known layout whose first view has no tag still throws, matching the single-view method.
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned in every case that does not throw, including known layouts with a valid tag,
    // because no switch maps a view array to a binding class.
    return null;
  }

  /**
   * Turns a root-view tag such as "layout/map_element_view_model_0" back into its R.layout id, and
   * returns 0 when the tag is null or not one of this module's ten tags.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get gives null on a miss, and the boxed result is checked before unboxing so that an
    // unknown tag returns 0 instead of throwing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a bindable id, such as "viewModel" for 33. Ids outside the
   * table, such as 127 or a negative id, come back as null because SparseArray.get returns null
   * for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of five other modules, built fresh on each call; the initial capacity of 5
   * matches the five adds, so the list never grows.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidpopups.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table that convertBrIdToString reads. It is filled once in the static
   * block when the class first loads.
   */
  static class InnerBrLookup {
    /**
     * Capacity 128 leaves room for all 127 entries, ids 0 through 126, without growing the array.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(128);

    static {
      // Id 0 maps to "_all" and the rest run without gaps up to 126, so each id in that range has
      // exactly one name.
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
      sKeys.put(82, "initialItem");
      sKeys.put(83, "downloadProgress");
      sKeys.put(84, "downloadFailed");
      sKeys.put(85, "downloadErrorMessage");
      sKeys.put(86, "remote");
      sKeys.put(87, "controlsVisible");
      sKeys.put(88, "local");
      sKeys.put(89, "showPreviewFrame");
      sKeys.put(90, "scrollPosition");
      sKeys.put(91, "duration");
      sKeys.put(92, "firstFrame");
      sKeys.put(93, "downloading");
      sKeys.put(94, "contentType");
      sKeys.put(95, "createDate");
      sKeys.put(96, "readOnly");
      sKeys.put(97, "durationMillis");
      sKeys.put(98, "uri");
      sKeys.put(99, "downloaded");
      sKeys.put(100, "size");
      sKeys.put(101, "itemViewModels");
      sKeys.put(102, "firstFrameThumbnail");
      sKeys.put(103, "name");
      sKeys.put(104, "location");
      sKeys.put(105, "playing");
      sKeys.put(106, "status");
      sKeys.put(107, "legendProvider");
      sKeys.put(108, "displayedValue");
      sKeys.put(109, "tabs");
      sKeys.put(110, "label");
      sKeys.put(111, "loading");
      sKeys.put(112, "valueAutoLinkMask");
      sKeys.put(113, "legendItems");
      sKeys.put(114, "fullscreen");
      sKeys.put(115, "enableSideSwipe");
      sKeys.put(116, "selectedViewModel");
      sKeys.put(117, "details");
      sKeys.put(118, "value");
      sKeys.put(119, "thumbnailResId");
      sKeys.put(120, "mapElementViewModels");
      sKeys.put(121, "thumbnail");
      sKeys.put(122, "thumbnailTintColorId");
      sKeys.put(123, "detail1");
      sKeys.put(124, "detail2");
      sKeys.put(125, "totalMapElementCount");
      sKeys.put(126, "info");
    }

    /**
     * A private constructor keeps the holder from being instantiated; only its static table is
     * used.
     */
    private InnerBrLookup() {}
  }

  /**
   * Holds the tag-to-layout-id table for getLayoutId. As a separate nested class it loads only
   * when getLayoutId first reads it.
   */
  static class InnerLayoutIdLookup {
    /**
     * Its keys must match character for character the tag strings tested in getDataBinder; a
     * mismatch would let getLayoutId find a layout that getDataBinder then rejects as an invalid
     * tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      // Each value is the same R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP, so a tag
      // can be traced to a resource id and on to its local constant.
      sKeys.put("layout/map_element_call_to_action_view_model_0", com.esri.apps.androidmapelementui.R.layout.map_element_call_to_action_view_model);
      sKeys.put("layout/map_element_count_view_model_0", com.esri.apps.androidmapelementui.R.layout.map_element_count_view_model);
      sKeys.put("layout/map_element_list_view_model_0", com.esri.apps.androidmapelementui.R.layout.map_element_list_view_model);
      sKeys.put("layout/map_element_section_header_view_model_0", com.esri.apps.androidmapelementui.R.layout.map_element_section_header_view_model);
      sKeys.put("layout/map_element_summary_view_model_0", com.esri.apps.androidmapelementui.R.layout.map_element_summary_view_model);
      sKeys.put("layout/map_element_view_model_0", com.esri.apps.androidmapelementui.R.layout.map_element_view_model);
      sKeys.put("layout/map_element_view_model_no_divider_0", com.esri.apps.androidmapelementui.R.layout.map_element_view_model_no_divider);
      sKeys.put("layout/related_record_results_list_view_geo_element_summary_view_model_0", com.esri.apps.androidmapelementui.R.layout.related_record_results_list_view_geo_element_summary_view_model);
      sKeys.put("layout/results_view_map_element_summary_view_model_0", com.esri.apps.androidmapelementui.R.layout.results_view_map_element_summary_view_model);
      sKeys.put("layout/single_related_record_item_view_model_0", com.esri.apps.androidmapelementui.R.layout.single_related_record_item_view_model);
    }

    /**
     * A private constructor keeps this lookup holder from being instantiated, as with
     * InnerBrLookup.
     */
    private InnerLayoutIdLookup() {}
  }
}
