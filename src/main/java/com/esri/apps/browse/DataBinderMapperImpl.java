/*
 * Turns Android layout resource ids into binding objects for sixteen layouts, and maps binding ids
 * and layout tags back to names and ids. A layout resource id first goes through
 * INTERNAL_LAYOUT_ID_LOOKUP to a small local number. getDataBinder switches on that number, checks
 * the root view's tag against the one string expected for that layout, and builds the matching
 * binding class. getLayoutId runs the other way, from tag string to resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads names from InnerBrLookup. The tables and the
 * switch must agree: each layout appears in every one of them under the same name.
 */
package com.esri.apps.browse;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers only for the layouts listed here; for any other layout id the lookups give null or 0.
 * collectDependencies returns five further mappers alongside this one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 16 and each must stay above zero, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as "not one of these
   * layouts".
   */
  private static final int LAYOUT_BROWSEINDETERMINATEPROGRESSVIEWMODEL = 1;

  private static final int LAYOUT_BROWSEITEMDETAILSTOOLBARVIEWMODEL = 2;

  private static final int LAYOUT_BROWSEITEMSUBTITLEVIEWMODEL = 3;

  private static final int LAYOUT_BROWSEITEMSYNCFAILEDSUBTITLEVIEWMODEL = 4;

  private static final int LAYOUT_BROWSEITEMSYNCINFOSUBTITLEVIEWMODEL = 5;

  private static final int LAYOUT_EAFBROWSEHEADINGVIEWMODEL = 6;

  private static final int LAYOUT_EAFBROWSEITEMVIEWMODEL = 7;

  private static final int LAYOUT_EAFBROWSESEARCHVIEWMODEL = 8;

  private static final int LAYOUT_EAFBROWSETOOLBARVIEWMODEL = 9;

  private static final int LAYOUT_EAFBROWSEVIEWMODEL = 10;

  private static final int LAYOUT_EAFCANCELABLEPROGRESSINDICATOR = 11;

  private static final int LAYOUT_EAFDOWNLOADBROWSEITEMVIEWMODEL = 12;

  private static final int LAYOUT_EAFMAPBROWSEDETAILSVIEWMODEL = 13;

  private static final int LAYOUT_EAFMAPOWNERDETAILSVIEWMODEL = 14;

  private static final int LAYOUT_EAFSORTTYPELISTITEMVIEWMODEL = 15;

  private static final int LAYOUT_EAFSORTTYPELISTVIEWMODEL = 16;

  /**
   * Keyed by R.layout resource id, valued by the local number above; the initial capacity of 16
   * matches the sixteen entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Entries here must match the case labels in getDataBinder: a layout added here without a case
    // would pass the greater-than-zero test, match no case and fall through to the final return
    // null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.browse_indeterminate_progress_view_model, LAYOUT_BROWSEINDETERMINATEPROGRESSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.browse_item_details_toolbar_view_model, LAYOUT_BROWSEITEMDETAILSTOOLBARVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.browse_item_subtitle_view_model, LAYOUT_BROWSEITEMSUBTITLEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.browse_item_sync_failed_subtitle_view_model, LAYOUT_BROWSEITEMSYNCFAILEDSUBTITLEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.browse_item_sync_info_subtitle_view_model, LAYOUT_BROWSEITEMSYNCINFOSUBTITLEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_browse_heading_view_model, LAYOUT_EAFBROWSEHEADINGVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_browse_item_view_model, LAYOUT_EAFBROWSEITEMVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_browse_search_view_model, LAYOUT_EAFBROWSESEARCHVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_browse_toolbar_view_model, LAYOUT_EAFBROWSETOOLBARVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_browse_view_model, LAYOUT_EAFBROWSEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_cancelable_progress_indicator, LAYOUT_EAFCANCELABLEPROGRESSINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_download_browse_item_view_model, LAYOUT_EAFDOWNLOADBROWSEITEMVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_map_browse_details_view_model, LAYOUT_EAFMAPBROWSEDETAILSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_map_owner_details_view_model, LAYOUT_EAFMAPOWNERDETAILSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_sort_type_list_item_view_model, LAYOUT_EAFSORTTYPELISTITEMVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.apps.browse.R.layout.eaf_sort_type_list_view_model, LAYOUT_EAFSORTTYPELISTVIEWMODEL);
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not in
   * INTERNAL_LAYOUT_ID_LOOKUP; otherwise it requires the view's tag to equal the one string for
   * that layout and throws when the tag is missing or different.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id that is not in the table gives 0 here and skips straight to return
    // null, while R.layout.eaf_browse_view_model gives 10 and reaches that case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is checked against the layout; a null tag throws RuntimeException
      // before any case runs, so a known layout never gets null back from this branch.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Cases 1 to 16 cover every value stored in INTERNAL_LAYOUT_ID_LOOKUP, and each case either
      // returns a new binding or throws, so no case falls through to the next one.
      switch(localizedLayoutId) {
        case  LAYOUT_BROWSEINDETERMINATEPROGRESSVIEWMODEL: {
          // equals is called on the string literal, so a tag of any type is accepted without a
          // cast; a tag that is not a String, or a string for another layout, fails this test and
          // reaches the throw below.
          if("layout/browse_indeterminate_progress_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.BrowseIndeterminateProgressViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_indeterminate_progress_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSEITEMDETAILSTOOLBARVIEWMODEL: {
          if("layout/browse_item_details_toolbar_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.BrowseItemDetailsToolbarViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_item_details_toolbar_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSEITEMSUBTITLEVIEWMODEL: {
          if("layout/browse_item_subtitle_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.BrowseItemSubtitleViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_item_subtitle_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSEITEMSYNCFAILEDSUBTITLEVIEWMODEL: {
          if("layout/browse_item_sync_failed_subtitle_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.BrowseItemSyncFailedSubtitleViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_item_sync_failed_subtitle_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSEITEMSYNCINFOSUBTITLEVIEWMODEL: {
          if("layout/browse_item_sync_info_subtitle_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.BrowseItemSyncInfoSubtitleViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_item_sync_info_subtitle_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFBROWSEHEADINGVIEWMODEL: {
          if("layout/eaf_browse_heading_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafBrowseHeadingViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_browse_heading_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFBROWSEITEMVIEWMODEL: {
          if("layout/eaf_browse_item_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafBrowseItemViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_browse_item_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFBROWSESEARCHVIEWMODEL: {
          if("layout/eaf_browse_search_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafBrowseSearchViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_browse_search_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFBROWSETOOLBARVIEWMODEL: {
          if("layout/eaf_browse_toolbar_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafBrowseToolbarViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_browse_toolbar_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFBROWSEVIEWMODEL: {
          if("layout/eaf_browse_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafBrowseViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_browse_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFCANCELABLEPROGRESSINDICATOR: {
          if("layout/eaf_cancelable_progress_indicator_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafCancelableProgressIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_cancelable_progress_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFDOWNLOADBROWSEITEMVIEWMODEL: {
          if("layout/eaf_download_browse_item_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafDownloadBrowseItemViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_download_browse_item_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMAPBROWSEDETAILSVIEWMODEL: {
          if("layout/eaf_map_browse_details_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafMapBrowseDetailsViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_map_browse_details_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMAPOWNERDETAILSVIEWMODEL: {
          if("layout/eaf_map_owner_details_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafMapOwnerDetailsViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_map_owner_details_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFSORTTYPELISTITEMVIEWMODEL: {
          if("layout/eaf_sort_type_list_item_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafSortTypeListItemViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_sort_type_list_item_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFSORTTYPELISTVIEWMODEL: {
          if("layout/eaf_sort_type_list_view_model_0".equals(tag)) {
            return new com.esri.apps.browse.databinding.EafSortTypeListViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_sort_type_list_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local number is 0, that is, when the resource id is not a key of
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for an array of root views. A null or empty array returns null, and for a known layout
   * the first view must have a tag or RuntimeException is thrown. In every case that does not
   * throw, the method returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot throw ArrayIndexOutOfBoundsException; an empty
    // array gives null even for a known layout.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag test in getDataBinder: it turns a tag such as
   * "layout/eaf_browse_view_model_0" into R.layout.eaf_browse_view_model. A null tag and an
   * unknown tag both give 0, the same not-found value that INTERNAL_LAYOUT_ID_LOOKUP uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early keeps the result at 0 for a null tag without touching InnerLayoutIdLookup,
    // so its class is not initialized for that call.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing key is turned into 0
    // before unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the property name for a numeric binding id: 11 gives "viewModel" and 0 gives "_all". Ids
   * outside 0 to 161 give null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list of five mappers on every call; the returned list keeps the order in which
   * they are added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.mapdatatransferui.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table. As a static nested class it is initialized on first access to
   * sKeys, which in this class happens only in convertBrIdToString, so the 162 entries are
   * inserted only at that point.
   */
  static class InnerBrLookup {
    /**
     * Keys run without gaps from 0 to 161, so an initial capacity of 163 holds all of them without
     * the array growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(163);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "levelOfDetailLabel");
      sKeys.put(2, "bottomPanel");
      sKeys.put(3, "gpsVisible");
      sKeys.put(4, "loading");
      sKeys.put(5, "toolbarViewModel");
      sKeys.put(6, "maxDownloadableRect");
      sKeys.put(7, "selectedLevelOfDetail");
      sKeys.put(8, "subtitleViewModel");
      sKeys.put(9, "mapViewModel");
      sKeys.put(10, "areaName");
      sKeys.put(11, "viewModel");
      sKeys.put(12, "canDownload");
      sKeys.put(13, "gpsEnabled");
      sKeys.put(14, "showLevelOfDetail");
      sKeys.put(15, "downloadLabel");
      sKeys.put(16, "graphicsOverlays");
      sKeys.put(17, "backgroundGrid");
      sKeys.put(18, "rotationChangedListener");
      sKeys.put(19, "locationDataSource");
      sKeys.put(20, "title");
      sKeys.put(21, "locationDisplay");
      sKeys.put(22, "scrollPosition");
      sKeys.put(23, "magnifierEnabled");
      sKeys.put(24, "runtimeVisibleArea");
      sKeys.put(25, "insetRight");
      sKeys.put(26, "updateMapRotation");
      sKeys.put(27, "angle");
      sKeys.put(28, "insetLeft");
      sKeys.put(29, "insetBottom");
      sKeys.put(30, "viewpoint");
      sKeys.put(31, "locationDisplayState");
      sKeys.put(32, "touchListener");
      sKeys.put(33, "mapViewReceivers");
      sKeys.put(34, "magnifierCanPan");
      sKeys.put(35, "attributionTextVisible");
      sKeys.put(36, "singleLine");
      sKeys.put(37, "insetTop");
      sKeys.put(38, "insetEnd");
      sKeys.put(39, "insetStart");
      sKeys.put(40, "autoPanMode");
      sKeys.put(41, "fabViewModel");
      sKeys.put(42, "compact");
      sKeys.put(43, "indeterminate");
      sKeys.put(44, "clickable");
      sKeys.put(45, "panelContent");
      sKeys.put(46, "paramsWithWrappedCallback");
      sKeys.put(47, "drawableTintColor");
      sKeys.put(48, "trimmedQueryText");
      sKeys.put(49, "checked");
      sKeys.put(50, "state");
      sKeys.put(51, "hasTitle");
      sKeys.put(52, "locked");
      sKeys.put(53, "selected");
      sKeys.put(54, "height");
      sKeys.put(55, "drawable");
      sKeys.put(56, "visible");
      sKeys.put(57, "navigationIconId");
      sKeys.put(58, "fabParams");
      sKeys.put(59, "requestedState");
      sKeys.put(60, "commandItemVisible");
      sKeys.put(61, "active");
      sKeys.put(62, "iconResourceId");
      sKeys.put(63, "iconColorResourceId");
      sKeys.put(64, "viewReceiver");
      sKeys.put(65, "displayClickableIndicator");
      sKeys.put(66, "params");
      sKeys.put(67, "navigationRunnable");
      sKeys.put(68, "topMargin");
      sKeys.put(69, "bottomMargin");
      sKeys.put(70, "subtitle");
      sKeys.put(71, "focused");
      sKeys.put(72, "navigationContentDescriptionId");
      sKeys.put(73, "panelVisible");
      sKeys.put(74, "dropDownAnchor");
      sKeys.put(75, "scrollViewId");
      sKeys.put(76, "actions");
      sKeys.put(77, "items");
      sKeys.put(78, "userThumbnail");
      sKeys.put(79, "childContent");
      sKeys.put(80, "selectedItemPosition");
      sKeys.put(81, "icon");
      sKeys.put(82, "endMargin");
      sKeys.put(83, "startMargin");
      sKeys.put(84, "iconBitmap");
      sKeys.put(85, "enabled");
      sKeys.put(86, "content");
      sKeys.put(87, "expanded");
      sKeys.put(88, "configurer");
      sKeys.put(89, "featurePopupDetailsViewModelActivated");
      sKeys.put(90, "contentDescription");
      sKeys.put(91, "hideable");
      sKeys.put(92, "downloadedProgress");
      sKeys.put(93, "busy");
      sKeys.put(94, "queryText");
      sKeys.put(95, "translationYDelta");
      sKeys.put(96, "rippleColor");
      sKeys.put(97, "theme");
      sKeys.put(98, "dragHandleVisible");
      sKeys.put(99, "behavior");
      sKeys.put(100, "clickListener");
      sKeys.put(101, "max");
      sKeys.put(102, "actionViewModel");
      sKeys.put(103, "scrollView");
      sKeys.put(104, "menuItems");
      sKeys.put(105, "visibilityListener");
      sKeys.put(106, "message");
      sKeys.put(107, "queryHintText");
      sKeys.put(108, "actionToolbarViewModelActivated");
      sKeys.put(109, "titleResId");
      sKeys.put(110, "preventClicks");
      sKeys.put(111, "cancelListener");
      sKeys.put(112, "mainContent");
      sKeys.put(113, "anchor");
      sKeys.put(114, "progress");
      sKeys.put(115, "activeFromPanel");
      sKeys.put(116, "suggestions");
      sKeys.put(117, "suggestionThreshold");
      sKeys.put(118, "activated");
      sKeys.put(119, "extent");
      sKeys.put(120, "snippet");
      sKeys.put(121, "showProgressBar");
      sKeys.put(122, "selectable");
      sKeys.put(123, "bio");
      sKeys.put(124, "profileImage");
      sKeys.put(125, "type");
      sKeys.put(126, "browseItem");
      sKeys.put(127, "payload");
      sKeys.put(128, "downloading");
      sKeys.put(129, "updateAvailable");
      sKeys.put(130, "info");
      sKeys.put(131, "group");
      sKeys.put(132, "thumbnail");
      sKeys.put(133, "syncFailed");
      sKeys.put(134, "modifyDate");
      sKeys.put(135, "downloaded");
      sKeys.put(136, "syncInfo");
      sKeys.put(137, "payloadLoaded");
      sKeys.put(138, "unsupportedJson");
      sKeys.put(139, "fileSizeBytes");
      sKeys.put(140, "downloadConfig");
      sKeys.put(141, "size");
      sKeys.put(142, "fileSize");
      sKeys.put(143, "scheduledUpdatesSupported");
      sKeys.put(144, "syncable");
      sKeys.put(145, "progressInfo");
      sKeys.put(146, "favorite");
      sKeys.put(147, "downloadInfo");
      sKeys.put(148, "downloadable");
      sKeys.put(149, "syncing");
      sKeys.put(150, "description");
      sKeys.put(151, "searchActive");
      sKeys.put(152, "error");
      sKeys.put(153, "checkingForMoreItems");
      sKeys.put(154, "createDate");
      sKeys.put(155, "owner");
      sKeys.put(156, "heading");
      sKeys.put(157, "fullName");
      sKeys.put(158, "toolbar");
      sKeys.put(159, "itemViewModels");
      sKeys.put(160, "emptyStateViewModel");
      sKeys.put(161, "refreshing");
    }

    /**
     * Private constructor: the class exists only to hold its static table and cannot be created
     * from outside.
     */
    private InnerBrLookup() {}
  }

  /**
   * Holder for the tag-to-layout-id table read by getLayoutId; like InnerBrLookup, it is
   * initialized on first access to sKeys.
   */
  static class InnerLayoutIdLookup {
    /**
     * Keys must be exactly the tag strings that getDataBinder compares against; a key that differs
     * from a case's literal, even in its suffix, makes getLayoutId and getDataBinder disagree
     * about the same layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      // Values are the same R.layout ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP. For example,
      // "layout/eaf_browse_view_model_0" gives R.layout.eaf_browse_view_model, which getDataBinder
      // maps to local number 10 and its case.
      sKeys.put("layout/browse_indeterminate_progress_view_model_0", com.esri.apps.browse.R.layout.browse_indeterminate_progress_view_model);
      sKeys.put("layout/browse_item_details_toolbar_view_model_0", com.esri.apps.browse.R.layout.browse_item_details_toolbar_view_model);
      sKeys.put("layout/browse_item_subtitle_view_model_0", com.esri.apps.browse.R.layout.browse_item_subtitle_view_model);
      sKeys.put("layout/browse_item_sync_failed_subtitle_view_model_0", com.esri.apps.browse.R.layout.browse_item_sync_failed_subtitle_view_model);
      sKeys.put("layout/browse_item_sync_info_subtitle_view_model_0", com.esri.apps.browse.R.layout.browse_item_sync_info_subtitle_view_model);
      sKeys.put("layout/eaf_browse_heading_view_model_0", com.esri.apps.browse.R.layout.eaf_browse_heading_view_model);
      sKeys.put("layout/eaf_browse_item_view_model_0", com.esri.apps.browse.R.layout.eaf_browse_item_view_model);
      sKeys.put("layout/eaf_browse_search_view_model_0", com.esri.apps.browse.R.layout.eaf_browse_search_view_model);
      sKeys.put("layout/eaf_browse_toolbar_view_model_0", com.esri.apps.browse.R.layout.eaf_browse_toolbar_view_model);
      sKeys.put("layout/eaf_browse_view_model_0", com.esri.apps.browse.R.layout.eaf_browse_view_model);
      sKeys.put("layout/eaf_cancelable_progress_indicator_0", com.esri.apps.browse.R.layout.eaf_cancelable_progress_indicator);
      sKeys.put("layout/eaf_download_browse_item_view_model_0", com.esri.apps.browse.R.layout.eaf_download_browse_item_view_model);
      sKeys.put("layout/eaf_map_browse_details_view_model_0", com.esri.apps.browse.R.layout.eaf_map_browse_details_view_model);
      sKeys.put("layout/eaf_map_owner_details_view_model_0", com.esri.apps.browse.R.layout.eaf_map_owner_details_view_model);
      sKeys.put("layout/eaf_sort_type_list_item_view_model_0", com.esri.apps.browse.R.layout.eaf_sort_type_list_item_view_model);
      sKeys.put("layout/eaf_sort_type_list_view_model_0", com.esri.apps.browse.R.layout.eaf_sort_type_list_view_model);
    }

    /**
     * Same private-constructor rule as InnerBrLookup.
     */
    private InnerLayoutIdLookup() {}
  }
}
