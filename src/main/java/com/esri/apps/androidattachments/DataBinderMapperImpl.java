/*
 * Maps layout resource ids and root view tags to binding classes for ten attachment layouts, and
 * maps binding ids to property names. getDataBinder uses INTERNAL_LAYOUT_ID_LOOKUP to turn a
 * layout id into a local code from 1 to 10. The switch then picks that layout's case, which builds
 * the binding only if the view's tag equals the expected "layout/..._0" string. getLayoutId works
 * the other way, from a tag string to a layout resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup. All tables are filled in static initializers and only
 * read afterward, and collectDependencies hands back mappers from five other modules.
 */
package com.esri.apps.androidattachments;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidattachments.databinding.AttachmentItemDetailToolbarViewModelBindingImpl;
import com.esri.apps.androidattachments.databinding.AttachmentItemRemoteSectionBindingImpl;
import com.esri.apps.androidattachments.databinding.AttachmentItemsDetailsViewModelBindingImpl;
import com.esri.apps.androidattachments.databinding.AttachmentItemsThumbnailsViewModelBindingImpl;
import com.esri.apps.androidattachments.databinding.AudioAttachmentItemThumbnailViewModelBindingImpl;
import com.esri.apps.androidattachments.databinding.FileAttachmentItemThumbnailViewModelBindingImpl;
import com.esri.apps.androidattachments.databinding.PhotoAttachmentItemDetailViewModelBindingImpl;
import com.esri.apps.androidattachments.databinding.PhotoAttachmentItemThumbnailViewModelBindingImpl;
import com.esri.apps.androidattachments.databinding.VideoAttachmentItemDetailViewModelBindingImpl;
import com.esri.apps.androidattachments.databinding.VideoAttachmentItemThumbnailViewModelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, so every method reads only the static tables and any instance behaves
 * the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local codes start at 1 on purpose: SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats any code not above zero as a layout it does not handle.
   */
  private static final int LAYOUT_ATTACHMENTITEMDETAILTOOLBARVIEWMODEL = 1;

  private static final int LAYOUT_ATTACHMENTITEMREMOTESECTION = 2;

  private static final int LAYOUT_ATTACHMENTITEMSDETAILSVIEWMODEL = 3;

  private static final int LAYOUT_ATTACHMENTITEMSTHUMBNAILSVIEWMODEL = 4;

  private static final int LAYOUT_AUDIOATTACHMENTITEMTHUMBNAILVIEWMODEL = 5;

  private static final int LAYOUT_FILEATTACHMENTITEMTHUMBNAILVIEWMODEL = 6;

  private static final int LAYOUT_PHOTOATTACHMENTITEMDETAILVIEWMODEL = 7;

  private static final int LAYOUT_PHOTOATTACHMENTITEMTHUMBNAILVIEWMODEL = 8;

  private static final int LAYOUT_VIDEOATTACHMENTITEMDETAILVIEWMODEL = 9;

  private static final int LAYOUT_VIDEOATTACHMENTITEMTHUMBNAILVIEWMODEL = 10;

  /**
   * Keys are R.layout resource ids and values are the local codes above; the capacity of 10
   * matches the ten entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // A layout added here also needs a case in the switch of getDataBinder and an entry in
    // InnerLayoutIdLookup, with the same tag string in both, or one lookup direction will miss it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_item_detail_toolbar_view_model, LAYOUT_ATTACHMENTITEMDETAILTOOLBARVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_item_remote_section, LAYOUT_ATTACHMENTITEMREMOTESECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_items_details_view_model, LAYOUT_ATTACHMENTITEMSDETAILSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_items_thumbnails_view_model, LAYOUT_ATTACHMENTITEMSTHUMBNAILSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_attachment_item_thumbnail_view_model, LAYOUT_AUDIOATTACHMENTITEMTHUMBNAILVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_attachment_item_thumbnail_view_model, LAYOUT_FILEATTACHMENTITEMTHUMBNAILVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_attachment_item_detail_view_model, LAYOUT_PHOTOATTACHMENTITEMDETAILVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_attachment_item_thumbnail_view_model, LAYOUT_PHOTOATTACHMENTITEMTHUMBNAILVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_attachment_item_detail_view_model, LAYOUT_VIDEOATTACHMENTITEMDETAILVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_attachment_item_thumbnail_view_model, LAYOUT_VIDEOATTACHMENTITEMTHUMBNAILVIEWMODEL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id this table lacks, such as one from a dependency module, reads back as 0, skips
    // the whole block and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is rejected here, before any case runs, so the
      // switch can assume a non-null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: the id of photo_attachment_item_detail_view_model gives code 7, and a tag of
      // "layout/photo_attachment_item_detail_view_model_0" builds
      // PhotoAttachmentItemDetailViewModelBindingImpl; any other tag throws
      // IllegalArgumentException naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ATTACHMENTITEMDETAILTOOLBARVIEWMODEL: {
          // equals is called on the literal, so a tag that is not a String simply fails the match
          // and reaches the throw instead of raising a ClassCastException.
          if("layout/attachment_item_detail_toolbar_view_model_0".equals(tag)) {
            return new AttachmentItemDetailToolbarViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attachment_item_detail_toolbar_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTACHMENTITEMREMOTESECTION: {
          if("layout/attachment_item_remote_section_0".equals(tag)) {
            return new AttachmentItemRemoteSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attachment_item_remote_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTACHMENTITEMSDETAILSVIEWMODEL: {
          if("layout/attachment_items_details_view_model_0".equals(tag)) {
            return new AttachmentItemsDetailsViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attachment_items_details_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTACHMENTITEMSTHUMBNAILSVIEWMODEL: {
          if("layout/attachment_items_thumbnails_view_model_0".equals(tag)) {
            return new AttachmentItemsThumbnailsViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attachment_items_thumbnails_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOATTACHMENTITEMTHUMBNAILVIEWMODEL: {
          if("layout/audio_attachment_item_thumbnail_view_model_0".equals(tag)) {
            return new AudioAttachmentItemThumbnailViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_attachment_item_thumbnail_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FILEATTACHMENTITEMTHUMBNAILVIEWMODEL: {
          if("layout/file_attachment_item_thumbnail_view_model_0".equals(tag)) {
            return new FileAttachmentItemThumbnailViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for file_attachment_item_thumbnail_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_PHOTOATTACHMENTITEMDETAILVIEWMODEL: {
          if("layout/photo_attachment_item_detail_view_model_0".equals(tag)) {
            return new PhotoAttachmentItemDetailViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for photo_attachment_item_detail_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_PHOTOATTACHMENTITEMTHUMBNAILVIEWMODEL: {
          if("layout/photo_attachment_item_thumbnail_view_model_0".equals(tag)) {
            return new PhotoAttachmentItemThumbnailViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for photo_attachment_item_thumbnail_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOATTACHMENTITEMDETAILVIEWMODEL: {
          if("layout/video_attachment_item_detail_view_model_0".equals(tag)) {
            return new VideoAttachmentItemDetailViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_attachment_item_detail_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOATTACHMENTITEMTHUMBNAILVIEWMODEL: {
          if("layout/video_attachment_item_thumbnail_view_model_0".equals(tag)) {
            return new VideoAttachmentItemThumbnailViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_attachment_item_thumbnail_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for codes of 0. Every code from 1 to 10 either returns a binding or throws
    // inside its case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, which keeps the views[0] access below
    // in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view of the array is inspected, and only to check that it carries a tag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
          }
    // Returned for unknown layout ids and also once the tag check above has passed.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without a map lookup. 0 is also the result for any tag not in
    // InnerLayoutIdLookup, such as one ending in "_1" or one from another module.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The conditional keeps a missing key from being unboxed, since HashMap.get returns null when
    // the tag is absent.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so an id outside 0 to 106 yields null
    // rather than an exception; for example, 33 gives "viewModel".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below, and each call creates new instances
    // instead of reusing cached ones.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidmedia.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding ids to property names. Keys run from 0 to 106 with no gaps, and 0 is the "_all"
   * entry.
   */
  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(108);

    static {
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
    }

    /**
     * The private constructor keeps this holder from being instantiated, since only its static
     * table is read.
     */
    private InnerBrLookup() {}
  }

  /**
   * Maps tag strings back to R.layout ids for the same ten layouts as INTERNAL_LAYOUT_ID_LOOKUP.
   * Each string must equal the literal compared in getDataBinder, or getLayoutId and getDataBinder
   * will disagree about that layout.
   */
  static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      // Each value is taken from this package's R class, so it is the same id that
      // INTERNAL_LAYOUT_ID_LOOKUP uses as a key.
      sKeys.put("layout/attachment_item_detail_toolbar_view_model_0", com.esri.apps.androidattachments.R.layout.attachment_item_detail_toolbar_view_model);
      sKeys.put("layout/attachment_item_remote_section_0", com.esri.apps.androidattachments.R.layout.attachment_item_remote_section);
      sKeys.put("layout/attachment_items_details_view_model_0", com.esri.apps.androidattachments.R.layout.attachment_items_details_view_model);
      sKeys.put("layout/attachment_items_thumbnails_view_model_0", com.esri.apps.androidattachments.R.layout.attachment_items_thumbnails_view_model);
      sKeys.put("layout/audio_attachment_item_thumbnail_view_model_0", com.esri.apps.androidattachments.R.layout.audio_attachment_item_thumbnail_view_model);
      sKeys.put("layout/file_attachment_item_thumbnail_view_model_0", com.esri.apps.androidattachments.R.layout.file_attachment_item_thumbnail_view_model);
      sKeys.put("layout/photo_attachment_item_detail_view_model_0", com.esri.apps.androidattachments.R.layout.photo_attachment_item_detail_view_model);
      sKeys.put("layout/photo_attachment_item_thumbnail_view_model_0", com.esri.apps.androidattachments.R.layout.photo_attachment_item_thumbnail_view_model);
      sKeys.put("layout/video_attachment_item_detail_view_model_0", com.esri.apps.androidattachments.R.layout.video_attachment_item_detail_view_model);
      sKeys.put("layout/video_attachment_item_thumbnail_view_model_0", com.esri.apps.androidattachments.R.layout.video_attachment_item_thumbnail_view_model);
    }

    /**
     * The private constructor keeps this holder from being instantiated, since only its static map
     * is read.
     */
    private InnerLayoutIdLookup() {}
  }
}
