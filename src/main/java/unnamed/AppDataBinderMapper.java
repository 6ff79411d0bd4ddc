/*
 * Connects layout resource IDs, root-view tag strings and numeric binding property IDs to the
 * binding classes and names the androidx data binding runtime asks for. A static initializer fills
 * INTERNAL_LAYOUT_ID_LOOKUP, which turns each resource ID into a local constant from 1 to 41. The
 * single-view getDataBinder uses that constant to pick a switch case, checks the root view's tag
 * against one exact "layout/<name>_0" string, and constructs the paired binding. getLayoutId goes
 * the other way, from tag string to resource ID, through InnerLayoutIdLookup, and
 * convertBrIdToString turns property IDs into names through InnerBrLookup. All tables are static
 * and filled once per class initialization, and collectDependencies hands the runtime the mappers
 * of other modules to search for layouts this one does not handle.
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
 * Holds no instance fields, so every instance reads the same static tables; the superclass is the
 * hook through which the data binding runtime asks for bindings, layout IDs and property names.
 */
public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * The local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key,
   * and getDataBinder treats 0 as "not a layout of this mapper"; a new constant must be positive
   * and unique, or it would be skipped or would select another layout's case.
   */
  private static final int LAYOUT_APPBARPROGRESSBARVIEWMODEL = 1;

  private static final int LAYOUT_CHECKMARKVIEWMODEL = 2;

  private static final int LAYOUT_EAFBOOKMARKSPLACESVIEWMODEL = 3;

  private static final int LAYOUT_EAFCHECKABLESPINNERDROPDOWNITEM = 4;

  private static final int LAYOUT_EAFCONTENTVIEWMODEL = 5;

  private static final int LAYOUT_EAFDESCRIPTIONLISTPREFERENCETITLESECTION = 6;

  private static final int LAYOUT_EAFDRAWERHEADERVIEWMODEL = 7;

  private static final int LAYOUT_EAFDRAWERNAVIGATIONVIEWMODEL = 8;

  private static final int LAYOUT_EAFDRAWERVIEWMODEL = 9;

  private static final int LAYOUT_EAFDROPPINDETAILSVIEWMODEL = 10;

  private static final int LAYOUT_EAFDROPPINVIEWMODEL = 11;

  private static final int LAYOUT_EAFDROPPEDPINNEARBYVIEWMODEL = 12;

  private static final int LAYOUT_EAFELEMENTPRESENTERSUMMARYVIEWMODEL = 13;

  private static final int LAYOUT_EAFINFOPANELTITLEVIEWMODEL = 14;

  private static final int LAYOUT_EAFLAYERITEMVIEWMODELLAYOUT = 15;

  private static final int LAYOUT_EAFLAYERSHEADERVIEWMODEL = 16;

  private static final int LAYOUT_EAFLAYERSVIEWMODEL = 17;

  private static final int LAYOUT_EAFLEGENDITEMVIEWMODELLAYOUT = 18;

  private static final int LAYOUT_EAFLEGENDSVIEWMODEL = 19;

  private static final int LAYOUT_EAFMAPSEARCHTOOLBARVIEWMODEL = 20;

  private static final int LAYOUT_EAFMARKUPCOLORPICKERVIEWMODEL = 21;

  private static final int LAYOUT_EAFMARKUPCOLORVIEWMODEL = 22;

  private static final int LAYOUT_EAFMARKUPELEMENTDETAILCONTENTVIEWMODEL = 23;

  private static final int LAYOUT_EAFMARKUPELEMENTSUMMARYVIEWMODEL = 24;

  private static final int LAYOUT_EAFMARKUPELEMENTTOOLPALETTE = 25;

  private static final int LAYOUT_EAFMARKUPLABELVIEWMODEL = 26;

  private static final int LAYOUT_EAFMARKUPLAYERLISTVIEWMODEL = 27;

  private static final int LAYOUT_EAFMARKUPLAYERVIEWMODEL = 28;

  private static final int LAYOUT_EAFMEASURETOOLVIEWMODEL = 29;

  private static final int LAYOUT_EAFMEASUREUNITSPINNERTEXT = 30;

  private static final int LAYOUT_EAFPLACEITEMVIEWMODEL = 31;

  private static final int LAYOUT_EAFPLACESATTRIBUTESVIEWMODEL = 32;

  private static final int LAYOUT_EAFPLACESVIEWMODEL = 33;

  private static final int LAYOUT_EAFPORTALITEMSHARINGVIEWMODEL = 34;

  private static final int LAYOUT_EAFSEARCHMAPSEARCHVIEWMODEL = 35;

  private static final int LAYOUT_EAFSPINNERTEXT = 36;

  private static final int LAYOUT_EAFSYMBOLIMAGEVIEW = 37;

  private static final int LAYOUT_SLIDINGUPPANELFEATUREPOPUPDETAILSVIEWMODEL = 38;

  private static final int LAYOUT_SLIDINGUPPANELFEATUREPOPUPMEDIACHARTVIEWMODEL = 39;

  private static final int LAYOUT_SLIDINGUPPANELFEATUREPOPUPMEDIAIMAGEVIEWMODEL = 40;

  /**
   * The highest constant, 41, equals the number of layouts, the capacity of
   * INTERNAL_LAYOUT_ID_LOOKUP, the capacity of InnerLayoutIdLookup.sKeys and the number of switch
   * cases; a new layout needs a constant, a put here, a switch case and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_VIEWCONTROLLERVIEWMODEL = 41;

  /**
   * Keys are the int resource IDs passed to getDataBinder and values are the local constants
   * above; 41 is only the starting capacity, and the array grows if more entries are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(41);

  static {
    // Each put links one resource ID to its constant; a layout missing here makes getDataBinder
    // return null for it even if a switch case exists, and putting the same resource ID twice
    // would keep only the last constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.appbar_progress_bar_view_model, LAYOUT_APPBARPROGRESSBARVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.checkmark_view_model, LAYOUT_CHECKMARKVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_bookmarks_places_view_model, LAYOUT_EAFBOOKMARKSPLACESVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_checkable_spinner_dropdown_item, LAYOUT_EAFCHECKABLESPINNERDROPDOWNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_content_view_model, LAYOUT_EAFCONTENTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_description_list_preference_title_section, LAYOUT_EAFDESCRIPTIONLISTPREFERENCETITLESECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_drawer_header_view_model, LAYOUT_EAFDRAWERHEADERVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_drawer_navigation_view_model, LAYOUT_EAFDRAWERNAVIGATIONVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_drawer_view_model, LAYOUT_EAFDRAWERVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_drop_pin_details_view_model, LAYOUT_EAFDROPPINDETAILSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_drop_pin_view_model, LAYOUT_EAFDROPPINVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_dropped_pin_nearby_view_model, LAYOUT_EAFDROPPEDPINNEARBYVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_element_presenter_summary_view_model, LAYOUT_EAFELEMENTPRESENTERSUMMARYVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_info_panel_title_view_model, LAYOUT_EAFINFOPANELTITLEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_layer_item_view_model_layout, LAYOUT_EAFLAYERITEMVIEWMODELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_layers_header_view_model, LAYOUT_EAFLAYERSHEADERVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_layers_view_model, LAYOUT_EAFLAYERSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_legend_item_view_model_layout, LAYOUT_EAFLEGENDITEMVIEWMODELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_legends_view_model, LAYOUT_EAFLEGENDSVIEWMODEL);
    // The resource IDs all come from the R class of another package, so this table answers only
    // for layouts defined there; an ID from any other R class finds no key and yields 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_map_search_toolbar_view_model, LAYOUT_EAFMAPSEARCHTOOLBARVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_markup_color_picker_view_model, LAYOUT_EAFMARKUPCOLORPICKERVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_markup_color_view_model, LAYOUT_EAFMARKUPCOLORVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_markup_element_detail_content_view_model, LAYOUT_EAFMARKUPELEMENTDETAILCONTENTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_markup_element_summary_view_model, LAYOUT_EAFMARKUPELEMENTSUMMARYVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_markup_element_tool_palette, LAYOUT_EAFMARKUPELEMENTTOOLPALETTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_markup_label_view_model, LAYOUT_EAFMARKUPLABELVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_markup_layer_list_view_model, LAYOUT_EAFMARKUPLAYERLISTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_markup_layer_view_model, LAYOUT_EAFMARKUPLAYERVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_measure_tool_view_model, LAYOUT_EAFMEASURETOOLVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_measure_unit_spinner_text, LAYOUT_EAFMEASUREUNITSPINNERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_place_item_view_model, LAYOUT_EAFPLACEITEMVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_places_attributes_view_model, LAYOUT_EAFPLACESATTRIBUTESVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_places_view_model, LAYOUT_EAFPLACESVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_portal_item_sharing_view_model, LAYOUT_EAFPORTALITEMSHARINGVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_search_map_search_view_model, LAYOUT_EAFSEARCHMAPSEARCHVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_spinner_text, LAYOUT_EAFSPINNERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.eaf_symbol_image_view, LAYOUT_EAFSYMBOLIMAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.sliding_up_panel_feature_popup_details_view_model, LAYOUT_SLIDINGUPPANELFEATUREPOPUPDETAILSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.sliding_up_panel_feature_popup_media_chart_view_model, LAYOUT_SLIDINGUPPANELFEATUREPOPUPMEDIACHARTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.sliding_up_panel_feature_popup_media_image_view_model, LAYOUT_SLIDINGUPPANELFEATUREPOPUPMEDIAIMAGEVIEWMODEL);
    // Last entry of the static block; the block runs once when the class is initialized, before
    // any getDataBinder call can read the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.esri.appframework.R.layout.view_controller_view_model, LAYOUT_VIEWCONTROLLERVIEWMODEL);
  }

  /**
   * Builds a binding for a single inflated root view. Example: layoutId set to the
   * eaf_spinner_text resource gives constant 36, the tag must equal "layout/eaf_spinner_text_0",
   * and a CheckableTitleBinding is returned; an ID not in the table gives null, telling the caller
   * this mapper does not handle that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource ID that was never put returns 0, which fails the positive check below and leads
    // straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this mapper, so views of
      // unrelated layouts never need a tag; for a known layout a missing tag is a hard error,
      // thrown before any case runs.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No default branch is needed: the table holds only the values 1 to 41 and each has a case,
      // so every value reaching here ends in either a return or a throw.
      switch(localizedLayoutId) {
        case  LAYOUT_APPBARPROGRESSBARVIEWMODEL: {
          // equals is called on the string literal, so a tag of any object type is compared
          // without a cast; a non-String tag, or any string other than this exact one, falls
          // through to the throw below.
          if("layout/appbar_progress_bar_view_model_0".equals(tag)) {
            return new ProgressViewBindingImpl(component, view);
          }
          // The received tag is concatenated into the message through its toString, so a bad tag
          // of any type shows up in the exception text.
          throw new IllegalArgumentException("The tag for appbar_progress_bar_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKMARKVIEWMODEL: {
          if("layout/checkmark_view_model_0".equals(tag)) {
            return new CheckmarkViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for checkmark_view_model is invalid. Received: " + tag);
        }
        // Binding class names do not follow the layout names; the pairing is fixed only by these
        // cases, so renaming a binding class or moving a layout means editing the matching case
        // here.
        case  LAYOUT_EAFBOOKMARKSPLACESVIEWMODEL: {
          if("layout/eaf_bookmarks_places_view_model_0".equals(tag)) {
            // Returns ViewPagerBinding, which is a different class from the ViewPagerBindingImpl
            // built for the drop pin layout below; the two names must not be swapped.
            return new ViewPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_bookmarks_places_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFCHECKABLESPINNERDROPDOWNITEM: {
          if("layout/eaf_checkable_spinner_dropdown_item_0".equals(tag)) {
            return new CheckableItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_checkable_spinner_dropdown_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFCONTENTVIEWMODEL: {
          if("layout/eaf_content_view_model_0".equals(tag)) {
            return new ToolbarContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_content_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFDESCRIPTIONLISTPREFERENCETITLESECTION: {
          if("layout/eaf_description_list_preference_title_section_0".equals(tag)) {
            // The title section layout is bound with HeaderTextBinding; the only thing this mapper
            // needs from any binding class is a constructor taking the component and the root
            // view.
            return new HeaderTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_description_list_preference_title_section is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFDRAWERHEADERVIEWMODEL: {
          if("layout/eaf_drawer_header_view_model_0".equals(tag)) {
            // Whether a case builds a class ending in Impl or not makes no difference to the
            // lookup; each case calls the constructor of exactly one class, with the same two
            // arguments.
            return new DrawerAccountHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_drawer_header_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFDRAWERNAVIGATIONVIEWMODEL: {
          if("layout/eaf_drawer_navigation_view_model_0".equals(tag)) {
            return new NavigationDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_drawer_navigation_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFDRAWERVIEWMODEL: {
          if("layout/eaf_drawer_view_model_0".equals(tag)) {
            return new DrawerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_drawer_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFDROPPINDETAILSVIEWMODEL: {
          if("layout/eaf_drop_pin_details_view_model_0".equals(tag)) {
            return new DropPinDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_drop_pin_details_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFDROPPINVIEWMODEL: {
          if("layout/eaf_drop_pin_view_model_0".equals(tag)) {
            // Same ViewPagerBindingImpl case structure as the others; the drop pin layout and the
            // bookmarks/places layout share no binding class even though both names contain
            // ViewPager.
            return new ViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_drop_pin_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFDROPPEDPINNEARBYVIEWMODEL: {
          if("layout/eaf_dropped_pin_nearby_view_model_0".equals(tag)) {
            // The dropped-pin nearby layout is paired with ElementSummaryBindingImpl, while the
            // element presenter summary layout below gets FrameLayoutBindingImpl; the pairing is
            // the reverse of what the names suggest, so go by the case, not the name.
            return new ElementSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_dropped_pin_nearby_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFELEMENTPRESENTERSUMMARYVIEWMODEL: {
          if("layout/eaf_element_presenter_summary_view_model_0".equals(tag)) {
            return new FrameLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_element_presenter_summary_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFINFOPANELTITLEVIEWMODEL: {
          if("layout/eaf_info_panel_title_view_model_0".equals(tag)) {
            // TextBindingImpl serves the info panel title layout; the measure unit spinner layout
            // uses the separate TextBindingImpl2 further down.
            return new TextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_info_panel_title_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFLAYERITEMVIEWMODELLAYOUT: {
          if("layout/eaf_layer_item_view_model_layout_0".equals(tag)) {
            return new EafLayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_layer_item_view_model_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFLAYERSHEADERVIEWMODEL: {
          if("layout/eaf_layers_header_view_model_0".equals(tag)) {
            return new EafInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_layers_header_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFLAYERSVIEWMODEL: {
          if("layout/eaf_layers_view_model_0".equals(tag)) {
            return new EafLayersFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_layers_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFLEGENDITEMVIEWMODELLAYOUT: {
          if("layout/eaf_legend_item_view_model_layout_0".equals(tag)) {
            return new EafLegendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_legend_item_view_model_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFLEGENDSVIEWMODEL: {
          if("layout/eaf_legends_view_model_0".equals(tag)) {
            // LegendsPanelBinding is constructed for the legends layout, while each legend item
            // layout gets EafLegendBindingImpl from the case just above.
            return new LegendsPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_legends_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMAPSEARCHTOOLBARVIEWMODEL: {
          if("layout/eaf_map_search_toolbar_view_model_0".equals(tag)) {
            return new MapSearchBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_map_search_toolbar_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMARKUPCOLORPICKERVIEWMODEL: {
          if("layout/eaf_markup_color_picker_view_model_0".equals(tag)) {
            return new ColorListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_markup_color_picker_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMARKUPCOLORVIEWMODEL: {
          if("layout/eaf_markup_color_view_model_0".equals(tag)) {
            return new MarkupColorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_markup_color_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMARKUPELEMENTDETAILCONTENTVIEWMODEL: {
          if("layout/eaf_markup_element_detail_content_view_model_0".equals(tag)) {
            return new MarkupElementViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_markup_element_detail_content_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMARKUPELEMENTSUMMARYVIEWMODEL: {
          if("layout/eaf_markup_element_summary_view_model_0".equals(tag)) {
            return new MarkupElementSummaryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_markup_element_summary_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMARKUPELEMENTTOOLPALETTE: {
          if("layout/eaf_markup_element_tool_palette_0".equals(tag)) {
            // The markup tool palette layout is bound with ShapeToolbarBinding; the tag check
            // requires "layout/eaf_markup_element_tool_palette_0", which matches the key used for
            // this layout in InnerLayoutIdLookup.
            return new ShapeToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_markup_element_tool_palette is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMARKUPLABELVIEWMODEL: {
          if("layout/eaf_markup_label_view_model_0".equals(tag)) {
            return new ColorSwatchItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_markup_label_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMARKUPLAYERLISTVIEWMODEL: {
          if("layout/eaf_markup_layer_list_view_model_0".equals(tag)) {
            return new LayerListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_markup_layer_list_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMARKUPLAYERVIEWMODEL: {
          if("layout/eaf_markup_layer_view_model_0".equals(tag)) {
            return new MenuButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_markup_layer_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMEASURETOOLVIEWMODEL: {
          if("layout/eaf_measure_tool_view_model_0".equals(tag)) {
            return new MeasureToolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_measure_tool_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFMEASUREUNITSPINNERTEXT: {
          if("layout/eaf_measure_unit_spinner_text_0".equals(tag)) {
            // TextBindingImpl2 is a different class from the TextBindingImpl used for the info
            // panel title, though both serve text layouts.
            return new TextBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_measure_unit_spinner_text is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFPLACEITEMVIEWMODEL: {
          if("layout/eaf_place_item_view_model_0".equals(tag)) {
            return new PlaceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_place_item_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFPLACESATTRIBUTESVIEWMODEL: {
          if("layout/eaf_places_attributes_view_model_0".equals(tag)) {
            // Three places layouts follow here, each constructing a binding class named after its
            // own layout: attributes, places and portal item sharing.
            return new EafPlacesAttributesViewModelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_places_attributes_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFPLACESVIEWMODEL: {
          if("layout/eaf_places_view_model_0".equals(tag)) {
            return new EafPlacesViewModelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_places_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFPORTALITEMSHARINGVIEWMODEL: {
          if("layout/eaf_portal_item_sharing_view_model_0".equals(tag)) {
            return new EafPortalItemSharingViewModelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_portal_item_sharing_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFSEARCHMAPSEARCHVIEWMODEL: {
          if("layout/eaf_search_map_search_view_model_0".equals(tag)) {
            return new SearchViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_search_map_search_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFSPINNERTEXT: {
          if("layout/eaf_spinner_text_0".equals(tag)) {
            // eaf_spinner_text is bound with CheckableTitleBinding, while
            // eaf_checkable_spinner_dropdown_item uses CheckableItemBinding; the two spinner
            // layouts share no binding class.
            return new CheckableTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_spinner_text is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFSYMBOLIMAGEVIEW: {
          if("layout/eaf_symbol_image_view_0".equals(tag)) {
            return new SymbolImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_symbol_image_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SLIDINGUPPANELFEATUREPOPUPDETAILSVIEWMODEL: {
          if("layout/sliding_up_panel_feature_popup_details_view_model_0".equals(tag)) {
            // The three sliding-up panel layouts share one prefix but each has its own case, tag
            // string and binding class.
            return new FeaturePopupDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sliding_up_panel_feature_popup_details_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_SLIDINGUPPANELFEATUREPOPUPMEDIACHARTVIEWMODEL: {
          if("layout/sliding_up_panel_feature_popup_media_chart_view_model_0".equals(tag)) {
            return new FeaturePopupMediaChartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sliding_up_panel_feature_popup_media_chart_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_SLIDINGUPPANELFEATUREPOPUPMEDIAIMAGEVIEWMODEL: {
          if("layout/sliding_up_panel_feature_popup_media_image_view_model_0".equals(tag)) {
            return new FeaturePopupMediaImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sliding_up_panel_feature_popup_media_image_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONTROLLERVIEWMODEL: {
          if("layout/view_controller_view_model_0".equals(tag)) {
            // Last case, constant 41; after it the switch ends, and control reaches the return
            // below only when the table lookup gave 0.
            return new ViewControllerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_controller_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for resource IDs absent from INTERNAL_LAYOUT_ID_LOOKUP, never for a known
    // layout, since every known layout either returns a binding or throws above.
    return null;
  }

  /**
   * Variant for layouts inflated with several root views. A null or empty array gives null, and so
   * does any layout ID not in the table; for a known layout the first view's tag is checked, and
   * the method still returns null because no case here builds a binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check must come before views[0] is read; without it a null array would throw
    // NullPointerException and an empty one ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is read; tags on the other views in the array are not
      // looked at.
      final Object tag = views[0].getTag();
      // Same rule as the single-view method: a known layout with an untagged first view fails with
      // a RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root-view tag string back into its layout resource ID. Example:
   * "layout/eaf_places_view_model_0" gives the eaf_places_view_model resource ID; a null tag or a
   * string not among the 41 keys gives 0, which means "not found".
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check runs before the HashMap lookup and returns 0 right away, so a null tag never
    // reaches the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before the value is used, because unboxing a null Integer would throw
    // NullPointerException; the conditional unboxes tmpVal only in the branch where it is
    // non-null.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    // The first entry is the androidx base adapters mapper; the other 12 each come from another
    // module's package, and each is created with a no-argument constructor.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidattachments.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidmapelementui.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidmedia.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidpopups.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidsearchmap.DataBinderMapperImpl());
    result.add(new com.esri.apps.authenticationui.DataBinderMapperImpl());
    result.add(new com.esri.apps.browse.DataBinderMapperImpl());
    result.add(new com.esri.apps.mapping.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
    // Last of the 13 dependencies; a module whose layouts this app inflates needs its mapper added
    // to this list, or the runtime will not reach that module's bindings through this mapper.
    result.add(new com.esri.apps.settings.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property ID to name table, kept in a nested class so its static initializer runs only when
   * sKeys is first used, which here is the first convertBrIdToString call; getDataBinder and
   * getLayoutId never trigger it.
   */
  static class InnerBrLookup {
    /**
     * 262 is only the starting capacity; the block puts 261 entries, keys 0 through 260, so the
     * initial arrays hold them all without growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(262);

    static {
      // Keys are added in strictly ascending order with no gaps, so each put lands at the end of
      // the SparseArray; key 0 is the name "_all", and a property name is found only through its
      // exact numeric ID.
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
      // Worked lookup: convertBrIdToString(11) returns "viewModel"; the number is the only key, so
      // IDs must match the ones used by the binding classes exactly.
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
      sKeys.put(132, "content");
      sKeys.put(133, "expanded");
      sKeys.put(134, "configurer");
      sKeys.put(135, "featurePopupDetailsViewModelActivated");
      sKeys.put(136, "hideable");
      sKeys.put(137, "downloadedProgress");
      sKeys.put(138, "busy");
      sKeys.put(139, "queryText");
      sKeys.put(140, "translationYDelta");
      // Runnable and listener properties sit among plain values in the same table; the table maps
      // IDs to names only and holds no types.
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
      sKeys.put(193, "thumbnailResId");
      sKeys.put(194, "mapElementViewModels");
      sKeys.put(195, "thumbnailTintColorId");
      sKeys.put(196, "detail1");
      sKeys.put(197, "detail2");
      sKeys.put(198, "totalMapElementCount");
      sKeys.put(199, "controlsViewModel");
      sKeys.put(200, "dimScreenViewModel");
      sKeys.put(201, "appBrandViewModel");
      sKeys.put(202, "viewProgressIndeterminateViewModel");
      sKeys.put(203, "symbol");
      sKeys.put(204, "contentViewModel");
      sKeys.put(205, "notes");
      sKeys.put(206, "arrowEnabled");
      sKeys.put(207, "measurementText");
      sKeys.put(208, "selectedMeasureUnitPosition");
      sKeys.put(209, "loadingFailed");
      sKeys.put(210, "measureUnitsSpinnerItems");
      sKeys.put(211, "loaded");
      sKeys.put(212, "measureTypesSpinnerItems");
      sKeys.put(213, "displayTitle");
      sKeys.put(214, "sharePublic");
      sKeys.put(215, "convertToStraightLineRunnable");
      sKeys.put(216, "layers");
      sKeys.put(217, "toggleArrowheadRunnable");
      sKeys.put(218, "drawerOpen");
      sKeys.put(219, "currentLayer");
      sKeys.put(220, "layerItemViewModelsFlatList");
      sKeys.put(221, "isVisible");
      sKeys.put(222, "shareOrg");
      sKeys.put(223, "labels");
      sKeys.put(224, "unit");
      sKeys.put(225, "toggleFillRunnable");
      sKeys.put(226, "mapScale");
      sKeys.put(227, "header");
      sKeys.put(228, "selectedMeasureTypePosition");
      sKeys.put(229, "markupElement");
      sKeys.put(230, "identifying");
      sKeys.put(231, "color");
      sKeys.put(232, "legendItemViewModelsFlatList");
      sKeys.put(233, "showProgress");
      sKeys.put(234, "convertToRectangleRunnable");
      sKeys.put(235, "colors");
      sKeys.put(236, "canChangeLayerVisibility");
      sKeys.put(237, "selectedElement");
      sKeys.put(238, "end");
      sKeys.put(239, "map");
      sKeys.put(240, "canToggleLayerVisibility");
      sKeys.put(241, "loadStatus");
      sKeys.put(242, "pickColorRunnable");
      sKeys.put(243, "toolPaletteViewModel");
      sKeys.put(244, "legendInfos");
      sKeys.put(245, "editable");
      sKeys.put(246, "start");
      sKeys.put(247, "errorMessage");
      sKeys.put(248, "drawer");
      sKeys.put(249, "groups");
      sKeys.put(250, "filled");
      sKeys.put(251, "currentColor");
      sKeys.put(252, "elementSummaryViewModel");
      sKeys.put(253, "revertShapeRunnable");
      sKeys.put(254, "places");
      sKeys.put(255, "contentEmpty");
      sKeys.put(256, "deleteRunnable");
      sKeys.put(257, "geometry");
      sKeys.put(258, "attributes");
      sKeys.put(259, "convertToCircleRunnable");
      // Highest key, 260; convertBrIdToString returns null for 261 and above, and for any negative
      // ID.
      sKeys.put(260, "account");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: maps each accepted tag string to its layout
   * resource ID; as a nested class it is initialized on the first getLayoutId call that reaches
   * the map.
   */
  static class InnerLayoutIdLookup {
    /**
     * 41 is only a sizing hint; the HashMap grows by itself as the 41 entries are added, and
     * lookups are exact string matches.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(41);

    static {
      // Each key must be exactly the string tested in the matching switch case; if the two differ,
      // getLayoutId returns an ID whose tag getDataBinder then rejects with
      // IllegalArgumentException.
      sKeys.put("layout/appbar_progress_bar_view_model_0", com.esri.appframework.R.layout.appbar_progress_bar_view_model);
      sKeys.put("layout/checkmark_view_model_0", com.esri.appframework.R.layout.checkmark_view_model);
      sKeys.put("layout/eaf_bookmarks_places_view_model_0", com.esri.appframework.R.layout.eaf_bookmarks_places_view_model);
      sKeys.put("layout/eaf_checkable_spinner_dropdown_item_0", com.esri.appframework.R.layout.eaf_checkable_spinner_dropdown_item);
      sKeys.put("layout/eaf_content_view_model_0", com.esri.appframework.R.layout.eaf_content_view_model);
      sKeys.put("layout/eaf_description_list_preference_title_section_0", com.esri.appframework.R.layout.eaf_description_list_preference_title_section);
      sKeys.put("layout/eaf_drawer_header_view_model_0", com.esri.appframework.R.layout.eaf_drawer_header_view_model);
      sKeys.put("layout/eaf_drawer_navigation_view_model_0", com.esri.appframework.R.layout.eaf_drawer_navigation_view_model);
      sKeys.put("layout/eaf_drawer_view_model_0", com.esri.appframework.R.layout.eaf_drawer_view_model);
      sKeys.put("layout/eaf_drop_pin_details_view_model_0", com.esri.appframework.R.layout.eaf_drop_pin_details_view_model);
      sKeys.put("layout/eaf_drop_pin_view_model_0", com.esri.appframework.R.layout.eaf_drop_pin_view_model);
      sKeys.put("layout/eaf_dropped_pin_nearby_view_model_0", com.esri.appframework.R.layout.eaf_dropped_pin_nearby_view_model);
      sKeys.put("layout/eaf_element_presenter_summary_view_model_0", com.esri.appframework.R.layout.eaf_element_presenter_summary_view_model);
      sKeys.put("layout/eaf_info_panel_title_view_model_0", com.esri.appframework.R.layout.eaf_info_panel_title_view_model);
      sKeys.put("layout/eaf_layer_item_view_model_layout_0", com.esri.appframework.R.layout.eaf_layer_item_view_model_layout);
      sKeys.put("layout/eaf_layers_header_view_model_0", com.esri.appframework.R.layout.eaf_layers_header_view_model);
      sKeys.put("layout/eaf_layers_view_model_0", com.esri.appframework.R.layout.eaf_layers_view_model);
      sKeys.put("layout/eaf_legend_item_view_model_layout_0", com.esri.appframework.R.layout.eaf_legend_item_view_model_layout);
      sKeys.put("layout/eaf_legends_view_model_0", com.esri.appframework.R.layout.eaf_legends_view_model);
      // Keys are unique strings, so each put adds a new entry; reusing a key would silently
      // replace the earlier resource ID.
      sKeys.put("layout/eaf_map_search_toolbar_view_model_0", com.esri.appframework.R.layout.eaf_map_search_toolbar_view_model);
      sKeys.put("layout/eaf_markup_color_picker_view_model_0", com.esri.appframework.R.layout.eaf_markup_color_picker_view_model);
      sKeys.put("layout/eaf_markup_color_view_model_0", com.esri.appframework.R.layout.eaf_markup_color_view_model);
      sKeys.put("layout/eaf_markup_element_detail_content_view_model_0", com.esri.appframework.R.layout.eaf_markup_element_detail_content_view_model);
      sKeys.put("layout/eaf_markup_element_summary_view_model_0", com.esri.appframework.R.layout.eaf_markup_element_summary_view_model);
      sKeys.put("layout/eaf_markup_element_tool_palette_0", com.esri.appframework.R.layout.eaf_markup_element_tool_palette);
      sKeys.put("layout/eaf_markup_label_view_model_0", com.esri.appframework.R.layout.eaf_markup_label_view_model);
      sKeys.put("layout/eaf_markup_layer_list_view_model_0", com.esri.appframework.R.layout.eaf_markup_layer_list_view_model);
      sKeys.put("layout/eaf_markup_layer_view_model_0", com.esri.appframework.R.layout.eaf_markup_layer_view_model);
      sKeys.put("layout/eaf_measure_tool_view_model_0", com.esri.appframework.R.layout.eaf_measure_tool_view_model);
      sKeys.put("layout/eaf_measure_unit_spinner_text_0", com.esri.appframework.R.layout.eaf_measure_unit_spinner_text);
      sKeys.put("layout/eaf_place_item_view_model_0", com.esri.appframework.R.layout.eaf_place_item_view_model);
      sKeys.put("layout/eaf_places_attributes_view_model_0", com.esri.appframework.R.layout.eaf_places_attributes_view_model);
      sKeys.put("layout/eaf_places_view_model_0", com.esri.appframework.R.layout.eaf_places_view_model);
      sKeys.put("layout/eaf_portal_item_sharing_view_model_0", com.esri.appframework.R.layout.eaf_portal_item_sharing_view_model);
      sKeys.put("layout/eaf_search_map_search_view_model_0", com.esri.appframework.R.layout.eaf_search_map_search_view_model);
      sKeys.put("layout/eaf_spinner_text_0", com.esri.appframework.R.layout.eaf_spinner_text);
      sKeys.put("layout/eaf_symbol_image_view_0", com.esri.appframework.R.layout.eaf_symbol_image_view);
      sKeys.put("layout/sliding_up_panel_feature_popup_details_view_model_0", com.esri.appframework.R.layout.sliding_up_panel_feature_popup_details_view_model);
      sKeys.put("layout/sliding_up_panel_feature_popup_media_chart_view_model_0", com.esri.appframework.R.layout.sliding_up_panel_feature_popup_media_chart_view_model);
      sKeys.put("layout/sliding_up_panel_feature_popup_media_image_view_model_0", com.esri.appframework.R.layout.sliding_up_panel_feature_popup_media_image_view_model);
      // Last of the 41 tag entries; the key set matches the 41 layouts in
      // INTERNAL_LAYOUT_ID_LOOKUP one to one.
      sKeys.put("layout/view_controller_view_model_0", com.esri.appframework.R.layout.view_controller_view_model);
    }
  }
}
