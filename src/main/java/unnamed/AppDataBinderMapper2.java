/*
 * Resolves data-binding objects for one layout: a layout resource id becomes a small local code
 * through layoutIds, the inflated root's tag is checked against the expected tag string, and a
 * matching view gets a new ImageViewDataBinding. getLayoutId runs the reverse path, from tag to
 * resource id, through InnerLayoutIdLookup. convertBrIdToString turns binding property ids into
 * names through InnerBrLookup. collectDependencies hands back the further mappers to consult. All
 * tables are static, filled once during class initialization and then only read.
 */
package unnamed;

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
 * Every override answers from static tables, so instances carry no state and any number of them
 * behave the same.
 */
public class AppDataBinderMapper2 extends DataBinderMapper {
  /**
   * Local code for the one supported layout. It must stay above zero, because layoutIds.get
   * returns 0 for an unknown resource id and both getDataBinder overloads treat 0 as not handled
   * here.
   */
  final static int LAYOUT_APPBRANDVIEWMODEL = 1;

  /**
   * Keys are layout resource ids and values are local codes such as LAYOUT_APPBRANDVIEWMODEL; the
   * capacity of 1 matches the single entry put below.
   */
  private final static SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(com.esri.explorer.R.layout.app_brand_view_model, LAYOUT_APPBRANDVIEWMODEL);
  }

  /**
   * Returns null for any layout id not in layoutIds, without looking at the tag. For the
   * registered layout, the root view's tag must be exactly the string below: a null tag throws
   * RuntimeException and any other tag throws IllegalArgumentException. For example, the
   * app_brand_view_model id maps to 1, so a tag of "layout/app_brand_view_model_0" yields a new
   * ImageViewDataBinding, while "layout/app_brand_view_model_1" throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A missing key comes back as 0, so this test both filters out unknown ids and keeps the tag
    // check away from views of other layouts.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_APPBRANDVIEWMODEL: {
          // The string is compared with equals on the tag object, so a non-String tag never
          // matches. It must agree with the key registered in InnerLayoutIdLookup.
          if("layout/app_brand_view_model_0".equals(tag)) {
            // A new binding is created on every call; nothing is cached per view.
            return new ImageViewDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_brand_view_model is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Handles a layout whose root is several views and reads the tag from the first view only. A
   * null or empty array gives null before any lookup. For the registered layout, a null tag on
   * views[0] throws, and every other path reaches the final return of null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a tag string back to its layout resource id; for example, "layout/app_brand_view_model_0"
   * gives the app_brand_view_model resource id. A null tag returns 0 before the HashMap is
   * touched. An unknown tag also returns 0 rather than null, because the boxed result is unboxed
   * only when present.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Reads the property name for a binding id from InnerBrLookup. Ids 0 to 263 have names, and
   * SparseArray.get returns null for any other id, such as -1 or 264.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call, holding eleven mappers in a fixed order. The initial capacity
   * of 11 equals that count, so the list never grows while being filled.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
    // The order of the adds is the order of the returned list, starting with the library's
    // base-adapters mapper and then AppDataBinderMapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new AppDataBinderMapper());
    result.add(new com.esri.apps.androidattachments.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidpopups.DataBinderMapperImpl());
    result.add(new com.esri.apps.basemaps.DataBinderMapperImpl());
    result.add(new com.esri.apps.browse.DataBinderMapperImpl());
    result.add(new com.esri.apps.mapdatatransferui.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.settings.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding property id to property name, with 264 entries from 0 to 263. As a nested
   * static class it is initialized only when first used, so the table is filled on the first
   * convertBrIdToString call and not when the outer class loads.
   */
  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(265);

    static {
      // Id 0 holds "_all". The ids after it run without gaps up to 263, so each name's id is its
      // position in this list.
      sKeys.put(0, "_all");
      sKeys.put(1, "basemapItemViewModels");
      sKeys.put(2, "thumbnail");
      sKeys.put(3, "available");
      sKeys.put(4, "viewModel");
      sKeys.put(5, "columnCount");
      sKeys.put(6, "title");
      sKeys.put(7, "selected");
      sKeys.put(8, "scrollPosition");
      sKeys.put(9, "levelOfDetailLabel");
      sKeys.put(10, "bottomPanel");
      sKeys.put(11, "gpsVisible");
      sKeys.put(12, "loading");
      sKeys.put(13, "toolbarViewModel");
      sKeys.put(14, "maxDownloadableRect");
      sKeys.put(15, "selectedLevelOfDetail");
      sKeys.put(16, "subtitleViewModel");
      sKeys.put(17, "mapViewModel");
      sKeys.put(18, "areaName");
      sKeys.put(19, "canDownload");
      sKeys.put(20, "gpsEnabled");
      sKeys.put(21, "showLevelOfDetail");
      sKeys.put(22, "downloadLabel");
      sKeys.put(23, "extent");
      sKeys.put(24, "snippet");
      sKeys.put(25, "showProgressBar");
      sKeys.put(26, "selectable");
      sKeys.put(27, "bio");
      sKeys.put(28, "profileImage");
      sKeys.put(29, "type");
      sKeys.put(30, "browseItem");
      sKeys.put(31, "payload");
      sKeys.put(32, "downloading");
      sKeys.put(33, "updateAvailable");
      sKeys.put(34, "info");
      sKeys.put(35, "group");
      sKeys.put(36, "syncFailed");
      sKeys.put(37, "modifyDate");
      sKeys.put(38, "downloaded");
      sKeys.put(39, "syncInfo");
      sKeys.put(40, "payloadLoaded");
      sKeys.put(41, "unsupportedJson");
      sKeys.put(42, "fileSizeBytes");
      sKeys.put(43, "downloadConfig");
      sKeys.put(44, "size");
      sKeys.put(45, "fileSize");
      sKeys.put(46, "scheduledUpdatesSupported");
      sKeys.put(47, "subtitle");
      sKeys.put(48, "syncable");
      sKeys.put(49, "progressInfo");
      sKeys.put(50, "favorite");
      sKeys.put(51, "downloadInfo");
      sKeys.put(52, "downloadable");
      sKeys.put(53, "syncing");
      sKeys.put(54, "description");
      sKeys.put(55, "searchActive");
      sKeys.put(56, "error");
      sKeys.put(57, "contentDescription");
      sKeys.put(58, "checkingForMoreItems");
      sKeys.put(59, "createDate");
      sKeys.put(60, "owner");
      sKeys.put(61, "heading");
      sKeys.put(62, "fullName");
      sKeys.put(63, "cancelListener");
      sKeys.put(64, "toolbar");
      sKeys.put(65, "itemViewModels");
      sKeys.put(66, "emptyStateViewModel");
      sKeys.put(67, "refreshing");
      sKeys.put(68, "graphicsOverlays");
      sKeys.put(69, "backgroundGrid");
      sKeys.put(70, "rotationChangedListener");
      sKeys.put(71, "locationDataSource");
      sKeys.put(72, "locationDisplay");
      sKeys.put(73, "magnifierEnabled");
      sKeys.put(74, "runtimeVisibleArea");
      sKeys.put(75, "insetRight");
      sKeys.put(76, "updateMapRotation");
      sKeys.put(77, "angle");
      sKeys.put(78, "insetLeft");
      sKeys.put(79, "insetBottom");
      sKeys.put(80, "viewpoint");
      sKeys.put(81, "locationDisplayState");
      sKeys.put(82, "touchListener");
      sKeys.put(83, "mapViewReceivers");
      sKeys.put(84, "magnifierCanPan");
      sKeys.put(85, "attributionTextVisible");
      sKeys.put(86, "singleLine");
      sKeys.put(87, "insetTop");
      sKeys.put(88, "insetEnd");
      sKeys.put(89, "insetStart");
      sKeys.put(90, "autoPanMode");
      sKeys.put(91, "hasThumbnail");
      sKeys.put(92, "fabViewModel");
      sKeys.put(93, "compact");
      sKeys.put(94, "indeterminate");
      sKeys.put(95, "clickable");
      sKeys.put(96, "panelContent");
      sKeys.put(97, "paramsWithWrappedCallback");
      sKeys.put(98, "drawableTintColor");
      sKeys.put(99, "trimmedQueryText");
      sKeys.put(100, "checked");
      sKeys.put(101, "state");
      sKeys.put(102, "hasTitle");
      sKeys.put(103, "locked");
      sKeys.put(104, "height");
      sKeys.put(105, "drawable");
      sKeys.put(106, "visible");
      sKeys.put(107, "navigationIconId");
      sKeys.put(108, "fabParams");
      sKeys.put(109, "requestedState");
      sKeys.put(110, "commandItemVisible");
      sKeys.put(111, "active");
      sKeys.put(112, "iconResourceId");
      sKeys.put(113, "iconColorResourceId");
      sKeys.put(114, "viewReceiver");
      sKeys.put(115, "displayClickableIndicator");
      sKeys.put(116, "params");
      sKeys.put(117, "navigationRunnable");
      sKeys.put(118, "topMargin");
      sKeys.put(119, "bottomMargin");
      sKeys.put(120, "focused");
      sKeys.put(121, "navigationContentDescriptionId");
      sKeys.put(122, "panelVisible");
      sKeys.put(123, "dropDownAnchor");
      sKeys.put(124, "scrollViewId");
      sKeys.put(125, "actions");
      sKeys.put(126, "items");
      sKeys.put(127, "userThumbnail");
      sKeys.put(128, "childContent");
      sKeys.put(129, "selectedItemPosition");
      sKeys.put(130, "icon");
      sKeys.put(131, "endMargin");
      sKeys.put(132, "startMargin");
      sKeys.put(133, "iconBitmap");
      sKeys.put(134, "enabled");
      sKeys.put(135, "content");
      sKeys.put(136, "expanded");
      sKeys.put(137, "configurer");
      sKeys.put(138, "featurePopupDetailsViewModelActivated");
      sKeys.put(139, "hideable");
      sKeys.put(140, "downloadedProgress");
      sKeys.put(141, "busy");
      sKeys.put(142, "queryText");
      sKeys.put(143, "translationYDelta");
      sKeys.put(144, "rippleColor");
      sKeys.put(145, "theme");
      sKeys.put(146, "dragHandleVisible");
      sKeys.put(147, "behavior");
      sKeys.put(148, "clickListener");
      sKeys.put(149, "max");
      sKeys.put(150, "actionViewModel");
      sKeys.put(151, "scrollView");
      sKeys.put(152, "menuItems");
      sKeys.put(153, "visibilityListener");
      sKeys.put(154, "message");
      sKeys.put(155, "queryHintText");
      sKeys.put(156, "actionToolbarViewModelActivated");
      sKeys.put(157, "titleResId");
      sKeys.put(158, "preventClicks");
      sKeys.put(159, "mainContent");
      sKeys.put(160, "anchor");
      sKeys.put(161, "progress");
      sKeys.put(162, "activeFromPanel");
      sKeys.put(163, "suggestions");
      sKeys.put(164, "suggestionThreshold");
      sKeys.put(165, "activated");
      sKeys.put(166, "initialItem");
      sKeys.put(167, "downloadProgress");
      sKeys.put(168, "downloadFailed");
      sKeys.put(169, "downloadErrorMessage");
      sKeys.put(170, "remote");
      sKeys.put(171, "controlsVisible");
      sKeys.put(172, "local");
      sKeys.put(173, "showPreviewFrame");
      sKeys.put(174, "duration");
      sKeys.put(175, "firstFrame");
      sKeys.put(176, "contentType");
      sKeys.put(177, "readOnly");
      sKeys.put(178, "durationMillis");
      sKeys.put(179, "uri");
      sKeys.put(180, "firstFrameThumbnail");
      sKeys.put(181, "name");
      sKeys.put(182, "location");
      sKeys.put(183, "playing");
      sKeys.put(184, "status");
      sKeys.put(185, "legendProvider");
      sKeys.put(186, "displayedValue");
      sKeys.put(187, "tabs");
      sKeys.put(188, "label");
      sKeys.put(189, "valueAutoLinkMask");
      sKeys.put(190, "legendItems");
      sKeys.put(191, "fullscreen");
      sKeys.put(192, "enableSideSwipe");
      sKeys.put(193, "selectedViewModel");
      sKeys.put(194, "details");
      sKeys.put(195, "value");
      sKeys.put(196, "symbol");
      sKeys.put(197, "contentViewModel");
      sKeys.put(198, "notes");
      sKeys.put(199, "arrowEnabled");
      sKeys.put(200, "measurementText");
      sKeys.put(201, "selectedMeasureUnitPosition");
      sKeys.put(202, "loadingFailed");
      sKeys.put(203, "measureUnitsSpinnerItems");
      sKeys.put(204, "loaded");
      sKeys.put(205, "measureTypesSpinnerItems");
      sKeys.put(206, "displayTitle");
      sKeys.put(207, "sharePublic");
      sKeys.put(208, "convertToStraightLineRunnable");
      sKeys.put(209, "layers");
      sKeys.put(210, "toggleArrowheadRunnable");
      sKeys.put(211, "drawerOpen");
      sKeys.put(212, "currentLayer");
      sKeys.put(213, "layerItemViewModelsFlatList");
      sKeys.put(214, "isVisible");
      sKeys.put(215, "shareOrg");
      sKeys.put(216, "labels");
      sKeys.put(217, "unit");
      sKeys.put(218, "toggleFillRunnable");
      sKeys.put(219, "mapScale");
      sKeys.put(220, "header");
      sKeys.put(221, "selectedMeasureTypePosition");
      sKeys.put(222, "markupElement");
      sKeys.put(223, "identifying");
      sKeys.put(224, "color");
      sKeys.put(225, "legendItemViewModelsFlatList");
      sKeys.put(226, "showProgress");
      sKeys.put(227, "convertToRectangleRunnable");
      sKeys.put(228, "colors");
      sKeys.put(229, "canChangeLayerVisibility");
      sKeys.put(230, "selectedElement");
      sKeys.put(231, "end");
      sKeys.put(232, "map");
      sKeys.put(233, "canToggleLayerVisibility");
      sKeys.put(234, "loadStatus");
      sKeys.put(235, "pickColorRunnable");
      sKeys.put(236, "toolPaletteViewModel");
      sKeys.put(237, "legendInfos");
      sKeys.put(238, "editable");
      sKeys.put(239, "start");
      sKeys.put(240, "errorMessage");
      sKeys.put(241, "drawer");
      sKeys.put(242, "groups");
      sKeys.put(243, "filled");
      sKeys.put(244, "currentColor");
      sKeys.put(245, "elementSummaryViewModel");
      sKeys.put(246, "revertShapeRunnable");
      sKeys.put(247, "places");
      sKeys.put(248, "contentEmpty");
      sKeys.put(249, "deleteRunnable");
      sKeys.put(250, "geometry");
      sKeys.put(251, "attributes");
      sKeys.put(252, "convertToCircleRunnable");
      sKeys.put(253, "account");
      sKeys.put(254, "thumbnailResId");
      sKeys.put(255, "mapElementViewModels");
      sKeys.put(256, "thumbnailTintColorId");
      sKeys.put(257, "detail1");
      sKeys.put(258, "detail2");
      sKeys.put(259, "totalMapElementCount");
      sKeys.put(260, "controlsViewModel");
      sKeys.put(261, "dimScreenViewModel");
      sKeys.put(262, "appBrandViewModel");
      sKeys.put(263, "viewProgressIndeterminateViewModel");
    }
  }

  /**
   * Reverse table from root tag string to layout resource id, read by getLayoutId. It holds the
   * one tag that getDataBinder accepts and, like InnerBrLookup, is filled on first use.
   */
  static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // The key must stay identical to the tag compared in getDataBinder, or getLayoutId and
      // getDataBinder would disagree about the same layout.
      sKeys.put("layout/app_brand_view_model_0", com.esri.explorer.R.layout.app_brand_view_model);
    }
  }
}
