/*
 * Maps Android layout resource ids and view tags to the binding classes for this module's 23
 * data-bound layouts, and maps binding-variable ids to their names. A layout id is first turned
 * into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that
 * number, checks the root view's tag against the expected "layout/<name>_0" string and builds the
 * matching binding. getLayoutId works in the other direction, from tag string to layout id,
 * through InnerLayoutIdLookup, and convertBrIdToString reads names from InnerBrLookup. All tables
 * are static and filled once in static initializers, and the shown code only reads them
 * afterwards.
 */
package com.esri.apps.androidpopups;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidpopups.databinding.AttachmentItemsVerticalListBindingImpl;
import com.esri.apps.androidpopups.databinding.BarChartViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.ChartLegendItemViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.ChartLegendViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.DetailActionsDividerBindingImpl;
import com.esri.apps.androidpopups.databinding.DividerViewModelCommandMiddlePageBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupAttachmentListItemBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupAttachmentsViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupAttributeViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupDetailsActionViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupDetailsViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupMediaChartViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupMediaImageDetailToolbarViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupMediaImageDetailViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupMediaImageViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupMediaImagesDetailViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupMediaViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupPhotoAttachmentListItemBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupVideoAttachmentListItemBindingImpl;
import com.esri.apps.androidpopups.databinding.FeaturePopupViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.LineChartViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.ListSubtitleViewModelBindingImpl;
import com.esri.apps.androidpopups.databinding.PieChartViewModelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the DataBinderMapper hooks that the data binding library calls to turn an inflated
 * view into its typed binding object. It also resolves tags and variable ids for this module, and
 * names the other modules' mappers it depends on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as "not a layout of this module". Every constant must therefore stay positive and
   * distinct from the others.
   */
  private static final int LAYOUT_ATTACHMENTITEMSVERTICALLIST = 1;

  private static final int LAYOUT_BARCHARTVIEWMODEL = 2;

  private static final int LAYOUT_CHARTLEGENDITEMVIEWMODEL = 3;

  private static final int LAYOUT_CHARTLEGENDVIEWMODEL = 4;

  private static final int LAYOUT_DETAILACTIONSDIVIDER = 5;

  private static final int LAYOUT_DIVIDERVIEWMODELCOMMANDMIDDLEPAGE = 6;

  private static final int LAYOUT_FEATUREPOPUPATTACHMENTLISTITEM = 7;

  private static final int LAYOUT_FEATUREPOPUPATTACHMENTSVIEWMODEL = 8;

  private static final int LAYOUT_FEATUREPOPUPATTRIBUTEVIEWMODEL = 9;

  private static final int LAYOUT_FEATUREPOPUPDETAILSACTIONVIEWMODEL = 10;

  private static final int LAYOUT_FEATUREPOPUPDETAILSVIEWMODEL = 11;

  private static final int LAYOUT_FEATUREPOPUPMEDIACHARTVIEWMODEL = 12;

  private static final int LAYOUT_FEATUREPOPUPMEDIAIMAGEDETAILTOOLBARVIEWMODEL = 13;

  private static final int LAYOUT_FEATUREPOPUPMEDIAIMAGEDETAILVIEWMODEL = 14;

  /**
   * This is 16 while the constant declared after it is 15. Only distinct values matter, because
   * the switch matches by value and not by declaration order.
   */
  private static final int LAYOUT_FEATUREPOPUPMEDIAIMAGESDETAILVIEWMODEL = 16;

  /**
   * Shares no value with any other constant. Reusing a number would make two case labels equal,
   * and the switch would then fail to compile.
   */
  private static final int LAYOUT_FEATUREPOPUPMEDIAIMAGEVIEWMODEL = 15;

  private static final int LAYOUT_FEATUREPOPUPMEDIAVIEWMODEL = 17;

  private static final int LAYOUT_FEATUREPOPUPPHOTOATTACHMENTLISTITEM = 18;

  private static final int LAYOUT_FEATUREPOPUPVIDEOATTACHMENTLISTITEM = 19;

  private static final int LAYOUT_FEATUREPOPUPVIEWMODEL = 20;

  private static final int LAYOUT_LINECHARTVIEWMODEL = 21;

  private static final int LAYOUT_LISTSUBTITLEVIEWMODEL = 22;

  private static final int LAYOUT_PIECHARTVIEWMODEL = 23;

  /**
   * Keys are R.layout resource ids and values are the local constants above. The initial capacity
   * of 23 equals the number of entries put below, so the array never has to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each put pairs one layout resource with its constant. A layout left out of this block never
    // reaches its switch case, and getDataBinder returns null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_items_vertical_list, LAYOUT_ATTACHMENTITEMSVERTICALLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bar_chart_view_model, LAYOUT_BARCHARTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chart_legend_item_view_model, LAYOUT_CHARTLEGENDITEMVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chart_legend_view_model, LAYOUT_CHARTLEGENDVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detail_actions_divider, LAYOUT_DETAILACTIONSDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.divider_view_model_command_middle_page, LAYOUT_DIVIDERVIEWMODELCOMMANDMIDDLEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_attachment_list_item, LAYOUT_FEATUREPOPUPATTACHMENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_attachments_view_model, LAYOUT_FEATUREPOPUPATTACHMENTSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_attribute_view_model, LAYOUT_FEATUREPOPUPATTRIBUTEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_details_action_view_model, LAYOUT_FEATUREPOPUPDETAILSACTIONVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_details_view_model, LAYOUT_FEATUREPOPUPDETAILSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_media_chart_view_model, LAYOUT_FEATUREPOPUPMEDIACHARTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_media_image_detail_toolbar_view_model, LAYOUT_FEATUREPOPUPMEDIAIMAGEDETAILTOOLBARVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_media_image_detail_view_model, LAYOUT_FEATUREPOPUPMEDIAIMAGEDETAILVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_media_image_view_model, LAYOUT_FEATUREPOPUPMEDIAIMAGEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_media_images_detail_view_model, LAYOUT_FEATUREPOPUPMEDIAIMAGESDETAILVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_media_view_model, LAYOUT_FEATUREPOPUPMEDIAVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_photo_attachment_list_item, LAYOUT_FEATUREPOPUPPHOTOATTACHMENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_video_attachment_list_item, LAYOUT_FEATUREPOPUPVIDEOATTACHMENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_popup_view_model, LAYOUT_FEATUREPOPUPVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.line_chart_view_model, LAYOUT_LINECHARTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_subtitle_view_model, LAYOUT_LISTSUBTITLEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pie_chart_view_model, LAYOUT_PIECHARTVIEWMODEL);
  }

  /**
   * Gets its result in three steps: layout id to local id, tag check, then construction. For
   * example, R.layout.bar_chart_view_model maps to 2. A view tagged
   * "layout/bar_chart_view_model_0" then yields a new BarChartViewModelBindingImpl built from the
   * given component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table gives 0, for example a layout from another module. Control then skips
    // the whole block and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read after the layout is known to belong to this module. Views from other
      // layouts are therefore never inspected.
      final Object tag = view.getTag();
      // For a known layout, a missing tag is a hard failure here, not a null result. Callers see
      // an exception instead of a quiet fallback.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. Each of the 23 local ids has a case, and each case either
      // returns a binding or throws.
      switch(localizedLayoutId) {
        // Every case follows the same pattern. It calls equals on the string literal, so a tag of
        // any type, including a non-String, is compared without a cast. A match returns the
        // binding and any other tag throws.
        case  LAYOUT_ATTACHMENTITEMSVERTICALLIST: {
          if ("layout/attachment_items_vertical_list_0".equals(tag)) {
            return new AttachmentItemsVerticalListBindingImpl(component, view);
          }
          // The message names the layout and includes the received tag. For example, a view tagged
          // "layout/bar_chart_view_model_0" that is passed with this layout's id lands here,
          // because each case accepts only its own layout's tag.
          throw new IllegalArgumentException("The tag for attachment_items_vertical_list is invalid. Received: " + tag);
        }
        case  LAYOUT_BARCHARTVIEWMODEL: {
          if ("layout/bar_chart_view_model_0".equals(tag)) {
            return new BarChartViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bar_chart_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_CHARTLEGENDITEMVIEWMODEL: {
          if ("layout/chart_legend_item_view_model_0".equals(tag)) {
            return new ChartLegendItemViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chart_legend_item_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_CHARTLEGENDVIEWMODEL: {
          if ("layout/chart_legend_view_model_0".equals(tag)) {
            return new ChartLegendViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chart_legend_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILACTIONSDIVIDER: {
          if ("layout/detail_actions_divider_0".equals(tag)) {
            return new DetailActionsDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_actions_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_DIVIDERVIEWMODELCOMMANDMIDDLEPAGE: {
          if ("layout/divider_view_model_command_middle_page_0".equals(tag)) {
            return new DividerViewModelCommandMiddlePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for divider_view_model_command_middle_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPATTACHMENTLISTITEM: {
          if ("layout/feature_popup_attachment_list_item_0".equals(tag)) {
            return new FeaturePopupAttachmentListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_attachment_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPATTACHMENTSVIEWMODEL: {
          if ("layout/feature_popup_attachments_view_model_0".equals(tag)) {
            return new FeaturePopupAttachmentsViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_attachments_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPATTRIBUTEVIEWMODEL: {
          if ("layout/feature_popup_attribute_view_model_0".equals(tag)) {
            return new FeaturePopupAttributeViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_attribute_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPDETAILSACTIONVIEWMODEL: {
          if ("layout/feature_popup_details_action_view_model_0".equals(tag)) {
            return new FeaturePopupDetailsActionViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_details_action_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPDETAILSVIEWMODEL: {
          if ("layout/feature_popup_details_view_model_0".equals(tag)) {
            return new FeaturePopupDetailsViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_details_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPMEDIACHARTVIEWMODEL: {
          if ("layout/feature_popup_media_chart_view_model_0".equals(tag)) {
            return new FeaturePopupMediaChartViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_media_chart_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPMEDIAIMAGEDETAILTOOLBARVIEWMODEL: {
          if ("layout/feature_popup_media_image_detail_toolbar_view_model_0".equals(tag)) {
            return new FeaturePopupMediaImageDetailToolbarViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_media_image_detail_toolbar_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPMEDIAIMAGEDETAILVIEWMODEL: {
          if ("layout/feature_popup_media_image_detail_view_model_0".equals(tag)) {
            return new FeaturePopupMediaImageDetailViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_media_image_detail_view_model is invalid. Received: " + tag);
        }
        // This case is 15 and the next one is 16, even though their constants are declared in the
        // opposite order. The switch matches values, so the order of the case blocks does not
        // matter.
        case  LAYOUT_FEATUREPOPUPMEDIAIMAGEVIEWMODEL: {
          if ("layout/feature_popup_media_image_view_model_0".equals(tag)) {
            return new FeaturePopupMediaImageViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_media_image_view_model is invalid. Received: " + tag);
        }
        // The layout name differs from the case above only by "images" versus "image". The tag
        // strings must stay exact, because equals does no prefix or fuzzy matching.
        case  LAYOUT_FEATUREPOPUPMEDIAIMAGESDETAILVIEWMODEL: {
          if ("layout/feature_popup_media_images_detail_view_model_0".equals(tag)) {
            return new FeaturePopupMediaImagesDetailViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_media_images_detail_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPMEDIAVIEWMODEL: {
          if ("layout/feature_popup_media_view_model_0".equals(tag)) {
            return new FeaturePopupMediaViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_media_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPPHOTOATTACHMENTLISTITEM: {
          if ("layout/feature_popup_photo_attachment_list_item_0".equals(tag)) {
            return new FeaturePopupPhotoAttachmentListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_photo_attachment_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPVIDEOATTACHMENTLISTITEM: {
          if ("layout/feature_popup_video_attachment_list_item_0".equals(tag)) {
            return new FeaturePopupVideoAttachmentListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_video_attachment_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREPOPUPVIEWMODEL: {
          if ("layout/feature_popup_view_model_0".equals(tag)) {
            return new FeaturePopupViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feature_popup_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_LINECHARTVIEWMODEL: {
          if ("layout/line_chart_view_model_0".equals(tag)) {
            return new LineChartViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for line_chart_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTSUBTITLEVIEWMODEL: {
          if ("layout/list_subtitle_view_model_0".equals(tag)) {
            return new ListSubtitleViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_subtitle_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_PIECHARTVIEWMODEL: {
          if ("layout/pie_chart_view_model_0".equals(tag)) {
            return new PieChartViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pie_chart_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Every known local id returns or throws inside the switch. This line is therefore reached
    // only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Overload taking an array of views. On every path that does not throw it returns null: a null
   * or empty array, an unknown layout id, or a known layout whose first view has a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before the array is indexed, so views[0] below cannot go out of bounds on an empty
    // array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view overload, so an unknown layout id again ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. The other elements of the array are not read, and a
      // null element at index 0 would fail inside getTag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Matches the single-view overload: a known layout with an untagged view raises the same
        // RuntimeException.
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout of this module is built from a view array here. A known layout with a tagged first
    // view therefore also gets null.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder. For example, "layout/pie_chart_view_model_0"
   * returns R.layout.pie_chart_view_model, and an unrecognised tag returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns 0 straight away for a null tag. The map holds no null key, so the lookup below would
    // give the same 0.
    if (tag == null) {
      return 0;
    }
    // Reading the table through the nested class loads InnerLayoutIdLookup and runs its static
    // block the first time this line executes.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a null Integer, which would throw. A missing tag therefore
    // becomes 0, the same "not found" value as for a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name. For example, 33 gives "viewModel" and 0 gives
   * "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it lacks. Any id outside 0 to 118, such as 119 or a
    // negative number, therefore yields null rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list holding new mapper instances on every call. Nothing is cached, so the caller
   * owns the returned objects.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 equals the number of mappers added below, so the list does not grow while
    // it is filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    // The first entry is the data binding library's own base adapters mapper. The other five come
    // from packages outside this one, and the list keeps them in the order they are added.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidattachments.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidmedia.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the tag-to-layout table in its own class. The table is built only when getLayoutId first
   * reads it, not when the outer class loads.
   */
  static class InnerLayoutIdLookup {
    /**
     * Keys must be identical to the string literals tested in getDataBinder. If the two differ,
     * getLayoutId resolves a tag that getDataBinder rejects, or the reverse.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Each key has the form "layout/" plus the resource name plus "_0". The value is the same
      // R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP, so the two tables cover the same
      // 23 layouts.
      sKeys.put("layout/attachment_items_vertical_list_0", R.layout.attachment_items_vertical_list);
      sKeys.put("layout/bar_chart_view_model_0", R.layout.bar_chart_view_model);
      sKeys.put("layout/chart_legend_item_view_model_0", R.layout.chart_legend_item_view_model);
      sKeys.put("layout/chart_legend_view_model_0", R.layout.chart_legend_view_model);
      sKeys.put("layout/detail_actions_divider_0", R.layout.detail_actions_divider);
      sKeys.put("layout/divider_view_model_command_middle_page_0", R.layout.divider_view_model_command_middle_page);
      sKeys.put("layout/feature_popup_attachment_list_item_0", R.layout.feature_popup_attachment_list_item);
      sKeys.put("layout/feature_popup_attachments_view_model_0", R.layout.feature_popup_attachments_view_model);
      sKeys.put("layout/feature_popup_attribute_view_model_0", R.layout.feature_popup_attribute_view_model);
      sKeys.put("layout/feature_popup_details_action_view_model_0", R.layout.feature_popup_details_action_view_model);
      sKeys.put("layout/feature_popup_details_view_model_0", R.layout.feature_popup_details_view_model);
      sKeys.put("layout/feature_popup_media_chart_view_model_0", R.layout.feature_popup_media_chart_view_model);
      sKeys.put("layout/feature_popup_media_image_detail_toolbar_view_model_0", R.layout.feature_popup_media_image_detail_toolbar_view_model);
      sKeys.put("layout/feature_popup_media_image_detail_view_model_0", R.layout.feature_popup_media_image_detail_view_model);
      sKeys.put("layout/feature_popup_media_image_view_model_0", R.layout.feature_popup_media_image_view_model);
      sKeys.put("layout/feature_popup_media_images_detail_view_model_0", R.layout.feature_popup_media_images_detail_view_model);
      sKeys.put("layout/feature_popup_media_view_model_0", R.layout.feature_popup_media_view_model);
      sKeys.put("layout/feature_popup_photo_attachment_list_item_0", R.layout.feature_popup_photo_attachment_list_item);
      sKeys.put("layout/feature_popup_video_attachment_list_item_0", R.layout.feature_popup_video_attachment_list_item);
      sKeys.put("layout/feature_popup_view_model_0", R.layout.feature_popup_view_model);
      sKeys.put("layout/line_chart_view_model_0", R.layout.line_chart_view_model);
      sKeys.put("layout/list_subtitle_view_model_0", R.layout.list_subtitle_view_model);
      // This is the last of the 23 entries. The count matches the initial capacity given above.
      sKeys.put("layout/pie_chart_view_model_0", R.layout.pie_chart_view_model);
    }

    /**
     * The private constructor stops instances from being made. The class serves only as a holder
     * for its static table.
     */
    private InnerLayoutIdLookup() {}
  }

  /**
   * Holds the id-to-name table for binding variables. It is loaded on first use by
   * convertBrIdToString, the only reader in the shown code.
   */
  static class InnerBrLookup {
    /**
     * Keys run from 0 to 118 with no gaps, which makes 119 entries and fits inside the initial
     * capacity of 120.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(120);

    static {
      // Entry 0 is present like any other id, so convertBrIdToString(0) returns this string and
      // not null.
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
      // Names here include variables of views beyond this module's 23 layouts. A lookup therefore
      // can succeed for an id that none of the bindings built above uses.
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
      // This is the highest id in the table. Any id above 118 falls outside it and makes
      // convertBrIdToString return null.
      sKeys.put(118, "value");
    }

    /**
     * As with InnerLayoutIdLookup, the private constructor allows no instances, and the table is
     * reached only through the static field.
     */
    private InnerBrLookup() {}
  }
}
