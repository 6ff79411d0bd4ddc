/*
 * Turns Android layout resource ids and view tags into data-binding objects for four basemap
 * layouts, and answers reverse lookups for tags and binding ids. The path through getDataBinder
 * has three steps: INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into a small local constant, the
 * view's tag must then equal the one string expected for that layout, and only then is the
 * matching binding class built. getLayoutId runs the other way, from a tag string back to an
 * R.layout id, and convertBrIdToString turns an integer binding id into a property name. All
 * lookup tables are filled in static initializers and are only read afterwards.
 */
package com.esri.apps.basemaps;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.basemaps.databinding.EafBasemapItemThumbnailImageViewBindingImpl;
import com.esri.apps.basemaps.databinding.EafBasemapItemViewModelBindingImpl;
import com.esri.apps.basemaps.databinding.EafBasemapSubheaderViewModelBindingImpl;
import com.esri.apps.basemaps.databinding.EafBasemapToolViewModelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppDataBinderMapper;

/**
 * Every lookup here answers only for this module's four layouts; collectDependencies names the
 * other mappers that sit alongside it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local layout constants start at 1, not 0, because SparseIntArray.get returns 0 for a missing
     * key; getDataBinder treats 0 as "not one of these layouts", so a constant of 0 could never be
     * told apart from a miss.
     */
    private static final int LAYOUT_EAFBASEMAPITEMTHUMBNAILIMAGEVIEW = 1;

    private static final int LAYOUT_EAFBASEMAPITEMVIEWMODEL = 2;

    private static final int LAYOUT_EAFBASEMAPSUBHEADERVIEWMODEL = 3;

    private static final int LAYOUT_EAFBASEMAPTOOLVIEWMODEL = 4;

    /**
     * Keys are R.layout resource ids and values are the local constants above; the capacity of 4
     * matches the four entries put into it below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        // This layout's expected tag starts with "layout-v18/", unlike the other three, so its tag
        // strings here and in InnerLayoutIdLookup must keep that prefix.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eaf_basemap_item_thumbnail_image_view, LAYOUT_EAFBASEMAPITEMTHUMBNAILIMAGEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eaf_basemap_item_view_model, LAYOUT_EAFBASEMAPITEMVIEWMODEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eaf_basemap_subheader_view_model, LAYOUT_EAFBASEMAPSUBHEADERVIEWMODEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eaf_basemap_tool_view_model, LAYOUT_EAFBASEMAPTOOLVIEWMODEL);
    }

    @Override
    public ViewDataBinding getDataBinder(
            androidx.databinding.DataBindingComponent component, View view, int layoutId) {
        // Any layoutId not registered above comes back as 0 here, which skips the whole tag check
        // and leads to the null return at the end.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is checked only after the layout is known to be one of this module's, so
            // views from other layouts are never required to carry a tag.
            final Object tag = view.getTag();
            // A known layout whose root view has no tag cannot be matched to a binding, so this
            // fails hard with RuntimeException instead of returning null.
            if(tag == null) {
                throw new java.lang.RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag string, and any other tag throws
            // IllegalArgumentException naming the received value. For example,
            // R.layout.eaf_basemap_item_view_model maps to 2, so the tag must equal
            // "layout/eaf_basemap_item_view_model_0" to get an EafBasemapItemViewModelBindingImpl.
            switch(localizedLayoutId) {
                case  LAYOUT_EAFBASEMAPITEMTHUMBNAILIMAGEVIEW: {
                    // The literal is the receiver of equals, so a tag that is not a String simply
                    // fails the comparison and reaches the throw below; it never causes a
                    // ClassCastException.
                    if ("layout-v18/eaf_basemap_item_thumbnail_image_view_0".equals(tag)) {
                        return new EafBasemapItemThumbnailImageViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for eaf_basemap_item_thumbnail_image_view is invalid. Received: " + tag);
                }
                case  LAYOUT_EAFBASEMAPITEMVIEWMODEL: {
                    if ("layout/eaf_basemap_item_view_model_0".equals(tag)) {
                        return new EafBasemapItemViewModelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for eaf_basemap_item_view_model is invalid. Received: " + tag);
                }
                case  LAYOUT_EAFBASEMAPSUBHEADERVIEWMODEL: {
                    if ("layout/eaf_basemap_subheader_view_model_0".equals(tag)) {
                        return new EafBasemapSubheaderViewModelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for eaf_basemap_subheader_view_model is invalid. Received: " + tag);
                }
                case  LAYOUT_EAFBASEMAPTOOLVIEWMODEL: {
                    if ("layout/eaf_basemap_tool_view_model_0".equals(tag)) {
                        return new EafBasemapToolViewModelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for eaf_basemap_tool_view_model is invalid. Received: " + tag);
                }
            }
        }
        // The table only holds the values 1 to 4, and each has a case that either returns or
        // throws. So this line is reached only when the lookup yielded 0, meaning the layout id is
        // not one of this module's.
        return null;
    }

    /**
     * Overload for layouts inflated into several root views. A null or empty array returns null at
     * once. For a known layout, only the first view's tag is examined, and a missing tag throws.
     * In every other case this method returns null, because no binding is constructed here.
     */
    @Override
    public ViewDataBinding getDataBinder(
            androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is inspected; tags on the remaining views play no part in the result.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new java.lang.RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value returned for an unknown tag, so callers cannot tell
        // the two cases apart.
        if (tag == null) {
            return 0;
        }
        // The Integer from the HashMap is unboxed only after the null check, so an unknown tag
        // yields 0 rather than a NullPointerException. Example:
        // "layout/eaf_basemap_tool_view_model_0" returns R.layout.eaf_basemap_tool_view_model.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry, so any value outside 0 to 263
        // gives null. Example: 11 gives "viewModel", and 0 gives "_all".
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A new list is built on every call, so callers may change it freely. The capacity of 8
        // matches the eight mappers added below, in a fixed order.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new AppDataBinderMapper());
        result.add(new com.esri.apps.androidattachments.DataBinderMapperImpl());
        result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
        result.add(new com.esri.apps.androidpopups.DataBinderMapperImpl());
        result.add(new com.esri.apps.browse.DataBinderMapperImpl());
        result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
        result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
        return result;
    }

    /**
     * Maps integer binding ids to property names. Nested static classes are initialized on first
     * use, so this 264-entry table is built only when convertBrIdToString is first called, not
     * when the outer class loads.
     */
    static class InnerBrLookup {
        /**
         * The ids put below run from 0 to 263 with no gaps, which is 264 entries inside a capacity
         * of 265.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(265);

        static {
            // Id 0 is the "_all" entry; every other name below maps to exactly one id, and each id
            // is used only once.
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
            sKeys.put(16, "extent");
            sKeys.put(17, "snippet");
            sKeys.put(18, "showProgressBar");
            sKeys.put(19, "selectable");
            sKeys.put(20, "bio");
            sKeys.put(21, "profileImage");
            sKeys.put(22, "type");
            sKeys.put(23, "browseItem");
            sKeys.put(24, "payload");
            sKeys.put(25, "downloading");
            sKeys.put(26, "updateAvailable");
            sKeys.put(27, "selected");
            sKeys.put(28, "info");
            sKeys.put(29, "group");
            sKeys.put(30, "thumbnail");
            sKeys.put(31, "syncFailed");
            sKeys.put(32, "modifyDate");
            sKeys.put(33, "downloaded");
            sKeys.put(34, "syncInfo");
            sKeys.put(35, "payloadLoaded");
            sKeys.put(36, "unsupportedJson");
            sKeys.put(37, "fileSizeBytes");
            sKeys.put(38, "downloadConfig");
            sKeys.put(39, "size");
            sKeys.put(40, "fileSize");
            sKeys.put(41, "scheduledUpdatesSupported");
            sKeys.put(42, "subtitle");
            sKeys.put(43, "syncable");
            sKeys.put(44, "progressInfo");
            sKeys.put(45, "favorite");
            sKeys.put(46, "downloadInfo");
            sKeys.put(47, "downloadable");
            sKeys.put(48, "syncing");
            sKeys.put(49, "description");
            sKeys.put(50, "searchActive");
            sKeys.put(51, "title");
            sKeys.put(52, "error");
            sKeys.put(53, "contentDescription");
            sKeys.put(54, "checkingForMoreItems");
            sKeys.put(55, "createDate");
            sKeys.put(56, "owner");
            sKeys.put(57, "heading");
            sKeys.put(58, "fullName");
            sKeys.put(59, "cancelListener");
            sKeys.put(60, "toolbar");
            sKeys.put(61, "itemViewModels");
            sKeys.put(62, "emptyStateViewModel");
            sKeys.put(63, "refreshing");
            sKeys.put(64, "graphicsOverlays");
            sKeys.put(65, "backgroundGrid");
            sKeys.put(66, "rotationChangedListener");
            sKeys.put(67, "locationDataSource");
            sKeys.put(68, "locationDisplay");
            sKeys.put(69, "scrollPosition");
            sKeys.put(70, "magnifierEnabled");
            sKeys.put(71, "runtimeVisibleArea");
            sKeys.put(72, "insetRight");
            sKeys.put(73, "updateMapRotation");
            sKeys.put(74, "angle");
            sKeys.put(75, "insetLeft");
            sKeys.put(76, "insetBottom");
            sKeys.put(77, "viewpoint");
            sKeys.put(78, "locationDisplayState");
            sKeys.put(79, "touchListener");
            sKeys.put(80, "mapViewReceivers");
            sKeys.put(81, "magnifierCanPan");
            sKeys.put(82, "attributionTextVisible");
            sKeys.put(83, "singleLine");
            sKeys.put(84, "insetTop");
            sKeys.put(85, "insetEnd");
            sKeys.put(86, "insetStart");
            sKeys.put(87, "autoPanMode");
            sKeys.put(88, "hasThumbnail");
            sKeys.put(89, "fabViewModel");
            sKeys.put(90, "compact");
            sKeys.put(91, "indeterminate");
            sKeys.put(92, "clickable");
            sKeys.put(93, "panelContent");
            sKeys.put(94, "paramsWithWrappedCallback");
            sKeys.put(95, "drawableTintColor");
            sKeys.put(96, "trimmedQueryText");
            sKeys.put(97, "checked");
            sKeys.put(98, "state");
            sKeys.put(99, "hasTitle");
            sKeys.put(100, "locked");
            sKeys.put(101, "height");
            sKeys.put(102, "drawable");
            sKeys.put(103, "visible");
            sKeys.put(104, "navigationIconId");
            sKeys.put(105, "fabParams");
            sKeys.put(106, "requestedState");
            sKeys.put(107, "commandItemVisible");
            sKeys.put(108, "active");
            sKeys.put(109, "iconResourceId");
            sKeys.put(110, "iconColorResourceId");
            sKeys.put(111, "viewReceiver");
            sKeys.put(112, "displayClickableIndicator");
            sKeys.put(113, "params");
            sKeys.put(114, "navigationRunnable");
            sKeys.put(115, "topMargin");
            sKeys.put(116, "bottomMargin");
            sKeys.put(117, "focused");
            sKeys.put(118, "navigationContentDescriptionId");
            sKeys.put(119, "panelVisible");
            sKeys.put(120, "dropDownAnchor");
            sKeys.put(121, "scrollViewId");
            sKeys.put(122, "actions");
            sKeys.put(123, "items");
            sKeys.put(124, "userThumbnail");
            sKeys.put(125, "childContent");
            sKeys.put(126, "selectedItemPosition");
            sKeys.put(127, "icon");
            sKeys.put(128, "endMargin");
            sKeys.put(129, "startMargin");
            sKeys.put(130, "iconBitmap");
            sKeys.put(131, "enabled");
            // Names such as basemapItemViewModels and columnCount sit in the same shared id space
            // as the others, so ids here have to agree with the binding classes that use them.
            sKeys.put(132, "content");
            sKeys.put(133, "expanded");
            sKeys.put(134, "configurer");
            sKeys.put(135, "featurePopupDetailsViewModelActivated");
            sKeys.put(136, "hideable");
            sKeys.put(137, "downloadedProgress");
            sKeys.put(138, "busy");
            sKeys.put(139, "queryText");
            sKeys.put(140, "translationYDelta");
            sKeys.put(141, "rippleColor");
            sKeys.put(142, "theme");
            sKeys.put(143, "dragHandleVisible");
            sKeys.put(144, "behavior");
            sKeys.put(145, "clickListener");
            sKeys.put(146, "max");
            sKeys.put(147, "actionViewModel");
            sKeys.put(148, "scrollView");
            sKeys.put(149, "menuItems");
            sKeys.put(150, "visibilityListener");
            sKeys.put(151, "message");
            sKeys.put(152, "queryHintText");
            sKeys.put(153, "actionToolbarViewModelActivated");
            sKeys.put(154, "titleResId");
            sKeys.put(155, "preventClicks");
            sKeys.put(156, "mainContent");
            sKeys.put(157, "anchor");
            sKeys.put(158, "progress");
            sKeys.put(159, "activeFromPanel");
            sKeys.put(160, "suggestions");
            sKeys.put(161, "suggestionThreshold");
            sKeys.put(162, "activated");
            sKeys.put(163, "initialItem");
            sKeys.put(164, "downloadProgress");
            sKeys.put(165, "downloadFailed");
            sKeys.put(166, "downloadErrorMessage");
            sKeys.put(167, "remote");
            sKeys.put(168, "controlsVisible");
            sKeys.put(169, "local");
            sKeys.put(170, "showPreviewFrame");
            sKeys.put(171, "duration");
            sKeys.put(172, "firstFrame");
            sKeys.put(173, "contentType");
            sKeys.put(174, "readOnly");
            sKeys.put(175, "durationMillis");
            sKeys.put(176, "uri");
            sKeys.put(177, "firstFrameThumbnail");
            sKeys.put(178, "name");
            sKeys.put(179, "location");
            sKeys.put(180, "playing");
            sKeys.put(181, "status");
            sKeys.put(182, "legendProvider");
            sKeys.put(183, "displayedValue");
            sKeys.put(184, "tabs");
            sKeys.put(185, "label");
            sKeys.put(186, "valueAutoLinkMask");
            sKeys.put(187, "legendItems");
            sKeys.put(188, "fullscreen");
            sKeys.put(189, "enableSideSwipe");
            sKeys.put(190, "selectedViewModel");
            sKeys.put(191, "details");
            sKeys.put(192, "value");
            sKeys.put(193, "symbol");
            sKeys.put(194, "contentViewModel");
            sKeys.put(195, "notes");
            sKeys.put(196, "arrowEnabled");
            sKeys.put(197, "measurementText");
            sKeys.put(198, "selectedMeasureUnitPosition");
            sKeys.put(199, "loadingFailed");
            sKeys.put(200, "measureUnitsSpinnerItems");
            sKeys.put(201, "loaded");
            sKeys.put(202, "measureTypesSpinnerItems");
            sKeys.put(203, "displayTitle");
            sKeys.put(204, "sharePublic");
            sKeys.put(205, "convertToStraightLineRunnable");
            sKeys.put(206, "layers");
            sKeys.put(207, "toggleArrowheadRunnable");
            sKeys.put(208, "drawerOpen");
            sKeys.put(209, "currentLayer");
            sKeys.put(210, "layerItemViewModelsFlatList");
            sKeys.put(211, "isVisible");
            sKeys.put(212, "shareOrg");
            sKeys.put(213, "labels");
            sKeys.put(214, "unit");
            sKeys.put(215, "toggleFillRunnable");
            sKeys.put(216, "mapScale");
            sKeys.put(217, "header");
            sKeys.put(218, "selectedMeasureTypePosition");
            sKeys.put(219, "markupElement");
            sKeys.put(220, "identifying");
            sKeys.put(221, "color");
            sKeys.put(222, "legendItemViewModelsFlatList");
            sKeys.put(223, "showProgress");
            sKeys.put(224, "convertToRectangleRunnable");
            sKeys.put(225, "colors");
            sKeys.put(226, "canChangeLayerVisibility");
            sKeys.put(227, "selectedElement");
            sKeys.put(228, "end");
            sKeys.put(229, "map");
            sKeys.put(230, "canToggleLayerVisibility");
            sKeys.put(231, "loadStatus");
            sKeys.put(232, "pickColorRunnable");
            sKeys.put(233, "toolPaletteViewModel");
            sKeys.put(234, "legendInfos");
            sKeys.put(235, "editable");
            sKeys.put(236, "start");
            sKeys.put(237, "errorMessage");
            sKeys.put(238, "drawer");
            sKeys.put(239, "groups");
            sKeys.put(240, "filled");
            sKeys.put(241, "currentColor");
            sKeys.put(242, "elementSummaryViewModel");
            sKeys.put(243, "revertShapeRunnable");
            sKeys.put(244, "places");
            sKeys.put(245, "contentEmpty");
            sKeys.put(246, "deleteRunnable");
            sKeys.put(247, "geometry");
            sKeys.put(248, "attributes");
            sKeys.put(249, "convertToCircleRunnable");
            sKeys.put(250, "account");
            sKeys.put(251, "thumbnailResId");
            sKeys.put(252, "mapElementViewModels");
            sKeys.put(253, "thumbnailTintColorId");
            sKeys.put(254, "detail1");
            sKeys.put(255, "detail2");
            sKeys.put(256, "totalMapElementCount");
            sKeys.put(257, "controlsViewModel");
            sKeys.put(258, "dimScreenViewModel");
            sKeys.put(259, "appBrandViewModel");
            sKeys.put(260, "viewProgressIndeterminateViewModel");
            sKeys.put(261, "basemapItemViewModels");
            sKeys.put(262, "available");
            sKeys.put(263, "columnCount");
        }

        /**
         * The private constructor leaves sKeys as the only way in; no instances are ever made.
         */
        private InnerBrLookup() {}
    }

    /**
     * Reverse of the tag check in getDataBinder: the keys are exactly the four tag strings that
     * getDataBinder accepts. Renaming a tag in one place without the other would make getLayoutId
     * and getDataBinder disagree. Like InnerBrLookup, this table is built on first access.
     */
    static class InnerLayoutIdLookup {
        /**
         * A HashMap is used because the keys are strings; a SparseArray only takes int keys. The
         * capacity of 4 matches the entries below.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            // com.esri.apps.basemaps.R is the same R referenced unqualified in the outer class, so
            // these values are the keys of INTERNAL_LAYOUT_ID_LOOKUP. A tag string given to
            // getLayoutId therefore comes back as an id that getDataBinder recognizes.
            sKeys.put("layout-v18/eaf_basemap_item_thumbnail_image_view_0", com.esri.apps.basemaps.R.layout.eaf_basemap_item_thumbnail_image_view);
            sKeys.put("layout/eaf_basemap_item_view_model_0", com.esri.apps.basemaps.R.layout.eaf_basemap_item_view_model);
            sKeys.put("layout/eaf_basemap_subheader_view_model_0", com.esri.apps.basemaps.R.layout.eaf_basemap_subheader_view_model);
            sKeys.put("layout/eaf_basemap_tool_view_model_0", com.esri.apps.basemaps.R.layout.eaf_basemap_tool_view_model);
        }

        /**
         * Like InnerBrLookup, this holder is never instantiated; its static map is read directly
         * by getLayoutId.
         */
        private InnerLayoutIdLookup() {}
    }
}
