/*
 * Maps layout resource ids and view tags to binding classes for 29 layouts, and maps numeric
 * binding-variable ids to their names. A layout id first passes through INTERNAL_LAYOUT_ID_LOOKUP
 * to get a local number from 1 to 29. The switch in getDataBinder uses that number to pick the
 * binding class, after checking the root view's tag against the one tag string accepted for that
 * layout. getLayoutId goes the other way, from a tag string to a layout id through
 * InnerLayoutIdLookup, and convertBrIdToString turns an id into a name through InnerBrLookup. All
 * three tables are static, filled once in static initializers and only read afterwards, and
 * collectDependencies hands back mapper instances from three other packages.
 */
package com.esri.apps.mvvmcomponents;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.databinding.BottomPanelViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.BottomSheetViewModelWrapperBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.BottomToolbarViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.CancelableCircularProgressIndicatorBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.CheckableViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.ChipCommandViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.CommandListViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.CommandViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.DimScreenViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.DividerViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.DividerViewModelMiddlePageBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.DragHandleViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.EafSpinnerViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.Empty16dpDividerViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.EmptyStateViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.FabViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.FabViewModelWrapperBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.FullWidthBottomSheetViewModelWrapperBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.NoResultsViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.RadioButtonViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.ScrollableContentToolbarViewModelWrapperBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.SidePanelViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.SigninToolbarViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.SimpleListItemViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.TextViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.ToolbarViewModelBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.ToolbarViewModelWrapperBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.ToolbarViewWrapperBindingImpl;
import com.esri.apps.mvvmcomponents.databinding.UserThumbnailViewModelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers for the 29 layouts run from 1 to 29 without gaps. None is 0 because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as a layout this
   * mapper does not handle. Adding a layout needs four things: an unused number here, an entry in
   * INTERNAL_LAYOUT_ID_LOOKUP, a case in the switch, and a tag entry in InnerLayoutIdLookup.
   * Leaving out any one means one of the lookups will not know the layout.
   */
  private static final int LAYOUT_BOTTOMPANELVIEWMODEL = 1;

  private static final int LAYOUT_BOTTOMSHEETVIEWMODELWRAPPER = 2;

  private static final int LAYOUT_BOTTOMTOOLBARVIEWMODEL = 3;

  private static final int LAYOUT_CANCELABLECIRCULARPROGRESSINDICATOR = 4;

  private static final int LAYOUT_CHECKABLEVIEWMODEL = 5;

  private static final int LAYOUT_CHIPCOMMANDVIEWMODEL = 6;

  private static final int LAYOUT_COMMANDLISTVIEWMODEL = 7;

  private static final int LAYOUT_COMMANDVIEWMODEL = 8;

  private static final int LAYOUT_DIMSCREENVIEWMODEL = 9;

  private static final int LAYOUT_DIVIDERVIEWMODEL = 10;

  private static final int LAYOUT_DIVIDERVIEWMODELMIDDLEPAGE = 11;

  private static final int LAYOUT_DRAGHANDLEVIEWMODEL = 12;

  private static final int LAYOUT_EAFSPINNERVIEWMODEL = 13;

  private static final int LAYOUT_EMPTY16DPDIVIDERVIEWMODEL = 14;

  private static final int LAYOUT_EMPTYSTATEVIEWMODEL = 15;

  private static final int LAYOUT_FABVIEWMODEL = 16;

  private static final int LAYOUT_FABVIEWMODELWRAPPER = 17;

  private static final int LAYOUT_FULLWIDTHBOTTOMSHEETVIEWMODELWRAPPER = 18;

  private static final int LAYOUT_NORESULTSVIEWMODEL = 19;

  private static final int LAYOUT_RADIOBUTTONVIEWMODEL = 20;

  private static final int LAYOUT_SCROLLABLECONTENTTOOLBARVIEWMODELWRAPPER = 21;

  private static final int LAYOUT_SIDEPANELVIEWMODEL = 22;

  private static final int LAYOUT_SIGNINTOOLBARVIEWMODEL = 23;

  private static final int LAYOUT_SIMPLELISTITEMVIEWMODEL = 24;

  private static final int LAYOUT_TEXTVIEWMODEL = 25;

  private static final int LAYOUT_TOOLBARVIEWMODEL = 26;

  private static final int LAYOUT_TOOLBARVIEWMODELWRAPPER = 27;

  private static final int LAYOUT_TOOLBARVIEWWRAPPER = 28;

  private static final int LAYOUT_USERTHUMBNAILVIEWMODEL = 29;

  /**
   * Translates a layout resource id, whose value is assigned outside this file, into the local
   * number the switch in getDataBinder uses. The 29 is only the starting capacity; the array grows
   * if more entries are put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Runs once when the class is loaded, so the table is complete before either getDataBinder
    // overload can read it. Each of the 29 local numbers is put exactly once here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_panel_view_model, LAYOUT_BOTTOMPANELVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_view_model_wrapper, LAYOUT_BOTTOMSHEETVIEWMODELWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_toolbar_view_model, LAYOUT_BOTTOMTOOLBARVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cancelable_circular_progress_indicator, LAYOUT_CANCELABLECIRCULARPROGRESSINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkable_view_model, LAYOUT_CHECKABLEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chip_command_view_model, LAYOUT_CHIPCOMMANDVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.command_list_view_model, LAYOUT_COMMANDLISTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.command_view_model, LAYOUT_COMMANDVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dim_screen_view_model, LAYOUT_DIMSCREENVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.divider_view_model, LAYOUT_DIVIDERVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.divider_view_model_middle_page, LAYOUT_DIVIDERVIEWMODELMIDDLEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drag_handle_view_model, LAYOUT_DRAGHANDLEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eaf_spinner_view_model, LAYOUT_EAFSPINNERVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_16dp_divider_view_model, LAYOUT_EMPTY16DPDIVIDERVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_state_view_model, LAYOUT_EMPTYSTATEVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fab_view_model, LAYOUT_FABVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fab_view_model_wrapper, LAYOUT_FABVIEWMODELWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.full_width_bottom_sheet_view_model_wrapper, LAYOUT_FULLWIDTHBOTTOMSHEETVIEWMODELWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_results_view_model, LAYOUT_NORESULTSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.radio_button_view_model, LAYOUT_RADIOBUTTONVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scrollable_content_toolbar_view_model_wrapper, LAYOUT_SCROLLABLECONTENTTOOLBARVIEWMODELWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.side_panel_view_model, LAYOUT_SIDEPANELVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signin_toolbar_view_model, LAYOUT_SIGNINTOOLBARVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_list_item_view_model, LAYOUT_SIMPLELISTITEMVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_view_model, LAYOUT_TEXTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_view_model, LAYOUT_TOOLBARVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_view_model_wrapper, LAYOUT_TOOLBARVIEWMODELWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_view_wrapper, LAYOUT_TOOLBARVIEWWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_thumbnail_view_model, LAYOUT_USERTHUMBNAILVIEWMODEL);
  }

  /**
   * Builds the binding for a single root view inflated from layoutId. The layout id is first
   * mapped to its local number; 0 means the layout is not one of these 29, and the method returns
   * null without reading the tag. For a known layout, the root view must carry a tag equal to the
   * exact string for that layout, or an exception is thrown instead. For example,
   * R.layout.text_view_model maps to 25, and a root tagged "layout/text_view_model_0" yields a new
   * TextViewModelBindingImpl wrapping component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId was never put, as for any layout outside the 29
    // listed in the static block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Local numbers start at 1, so a positive value is the only sign that layoutId was found in
    // the table.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of these. Untagged views of other
      // layouts therefore reach the null return at the end rather than the exception.
      final Object tag = view.getTag();
      // A missing tag on a known layout raises a RuntimeException, while a tag that is present but
      // wrong raises the IllegalArgumentException in each case. The two situations surface as
      // different exception types.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag: "layout/" plus the layout name plus "_0". String.equals
      // is called on the literal, so a tag of another type, such as an Integer, simply fails the
      // match and does not cause a ClassCastException.
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMPANELVIEWMODEL: {
          if("layout/bottom_panel_view_model_0".equals(tag)) {
            return new BottomPanelViewModelBindingImpl(component, view);
          }
          // Reached when a known layout's root carries some other tag, for instance
          // "layout/bottom_panel_view_model_1". The message includes the received tag so the
          // mismatch shows what was actually found.
          throw new IllegalArgumentException("The tag for bottom_panel_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETVIEWMODELWRAPPER: {
          if("layout/bottom_sheet_view_model_wrapper_0".equals(tag)) {
            return new BottomSheetViewModelWrapperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_view_model_wrapper is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMTOOLBARVIEWMODEL: {
          if("layout/bottom_toolbar_view_model_0".equals(tag)) {
            return new BottomToolbarViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_toolbar_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_CANCELABLECIRCULARPROGRESSINDICATOR: {
          if("layout/cancelable_circular_progress_indicator_0".equals(tag)) {
            return new CancelableCircularProgressIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cancelable_circular_progress_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKABLEVIEWMODEL: {
          if("layout/checkable_view_model_0".equals(tag)) {
            return new CheckableViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkable_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_CHIPCOMMANDVIEWMODEL: {
          if("layout/chip_command_view_model_0".equals(tag)) {
            return new ChipCommandViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chip_command_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMANDLISTVIEWMODEL: {
          if("layout/command_list_view_model_0".equals(tag)) {
            return new CommandListViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for command_list_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMANDVIEWMODEL: {
          if("layout/command_view_model_0".equals(tag)) {
            return new CommandViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for command_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_DIMSCREENVIEWMODEL: {
          if("layout/dim_screen_view_model_0".equals(tag)) {
            return new DimScreenViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dim_screen_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_DIVIDERVIEWMODEL: {
          if("layout/divider_view_model_0".equals(tag)) {
            return new DividerViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for divider_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_DIVIDERVIEWMODELMIDDLEPAGE: {
          if("layout/divider_view_model_middle_page_0".equals(tag)) {
            return new DividerViewModelMiddlePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for divider_view_model_middle_page is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAGHANDLEVIEWMODEL: {
          if("layout/drag_handle_view_model_0".equals(tag)) {
            return new DragHandleViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drag_handle_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EAFSPINNERVIEWMODEL: {
          if("layout/eaf_spinner_view_model_0".equals(tag)) {
            return new EafSpinnerViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eaf_spinner_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTY16DPDIVIDERVIEWMODEL: {
          if("layout/empty_16dp_divider_view_model_0".equals(tag)) {
            return new Empty16dpDividerViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_16dp_divider_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYSTATEVIEWMODEL: {
          if("layout/empty_state_view_model_0".equals(tag)) {
            return new EmptyStateViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_state_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FABVIEWMODEL: {
          if("layout/fab_view_model_0".equals(tag)) {
            return new FabViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fab_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_FABVIEWMODELWRAPPER: {
          if("layout/fab_view_model_wrapper_0".equals(tag)) {
            return new FabViewModelWrapperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fab_view_model_wrapper is invalid. Received: " + tag);
        }
        // Same pattern as every other case: one accepted tag, one binding class, and otherwise an
        // IllegalArgumentException naming the layout and the received tag.
        case  LAYOUT_FULLWIDTHBOTTOMSHEETVIEWMODELWRAPPER: {
          if("layout/full_width_bottom_sheet_view_model_wrapper_0".equals(tag)) {
            return new FullWidthBottomSheetViewModelWrapperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for full_width_bottom_sheet_view_model_wrapper is invalid. Received: " + tag);
        }
        case  LAYOUT_NORESULTSVIEWMODEL: {
          if("layout/no_results_view_model_0".equals(tag)) {
            return new NoResultsViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for no_results_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_RADIOBUTTONVIEWMODEL: {
          if("layout/radio_button_view_model_0".equals(tag)) {
            return new RadioButtonViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for radio_button_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_SCROLLABLECONTENTTOOLBARVIEWMODELWRAPPER: {
          if("layout/scrollable_content_toolbar_view_model_wrapper_0".equals(tag)) {
            return new ScrollableContentToolbarViewModelWrapperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scrollable_content_toolbar_view_model_wrapper is invalid. Received: " + tag);
        }
        case  LAYOUT_SIDEPANELVIEWMODEL: {
          if("layout/side_panel_view_model_0".equals(tag)) {
            return new SidePanelViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for side_panel_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNINTOOLBARVIEWMODEL: {
          if("layout/signin_toolbar_view_model_0".equals(tag)) {
            return new SigninToolbarViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signin_toolbar_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLELISTITEMVIEWMODEL: {
          if("layout/simple_list_item_view_model_0".equals(tag)) {
            return new SimpleListItemViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_list_item_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTVIEWMODEL: {
          if("layout/text_view_model_0".equals(tag)) {
            return new TextViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARVIEWMODEL: {
          if("layout/toolbar_view_model_0".equals(tag)) {
            return new ToolbarViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARVIEWMODELWRAPPER: {
          if("layout/toolbar_view_model_wrapper_0".equals(tag)) {
            return new ToolbarViewModelWrapperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_view_model_wrapper is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARVIEWWRAPPER: {
          if("layout/toolbar_view_wrapper_0".equals(tag)) {
            return new ToolbarViewWrapperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_view_wrapper is invalid. Received: " + tag);
        }
        // The last case. Every number put into INTERNAL_LAYOUT_ID_LOOKUP has a matching case in
        // this switch, so a known layout never falls through to the null return.
        case  LAYOUT_USERTHUMBNAILVIEWMODEL: {
          if("layout/user_thumbnail_view_model_0".equals(tag)) {
            return new UserThumbnailViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_thumbnail_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case either
    // returns a binding or throws.
    return null;
  }

  /**
   * Overload for a layout that yields several root views. A null or empty array returns null at
   * once. For a known layout, the first view must carry a tag, or a RuntimeException is thrown. No
   * path here constructs a binding, so every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot throw on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table and the same rule, where 0 means unknown, as the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is read; the remaining views in the array are not
      // inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unknown layouts and for known layouts whose first view has a tag.
    return null;
  }

  /**
   * The reverse of the tag check: turns a root view's tag string into the layout resource id it
   * belongs to. It returns 0 for a null tag or for a tag not in InnerLayoutIdLookup. For example,
   * "layout/fab_view_model_0" gives R.layout.fab_view_model, while "layout/fab_view_model_1" gives
   * 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // No null key is ever put into InnerLayoutIdLookup, so HashMap.get(null) would also find
    // nothing. This return gives the same 0 without doing the lookup.
    if (tag == null) {
      return 0;
    }
    // The boxed Integer is checked before unboxing, because an unknown tag gives null and unboxing
    // null would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a binding-variable id in InnerBrLookup. For example, 33 gives "viewModel"
   * and 0 gives "_all". An id outside 0 to 81, such as -1 or 82, yields null, which is returned as
   * is with no default put in its place.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key that was never put, which is how unknown ids come
    // back as null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list holding fresh instances of three other mappers on every call; nothing is
   * cached between calls. The list's order follows the add calls, and its starting capacity of 3
   * equals the number of entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Fully qualified names are needed here because each of these three classes has the same
    // simple name, DataBinderMapperImpl, as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table for convertBrIdToString in a nested class. Its static block runs
   * the first time sKeys is read, which in this file is only inside convertBrIdToString.
   */
  static class InnerBrLookup {
    /**
     * The keys are the ids 0 through 81 with no gaps, 82 entries in all; the 83 is only the
     * initial capacity.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(83);

    static {
      // Id 0 is named "_all", unlike the other entries, which are property names such as "checked"
      // or "title". Each key from 0 to 81 is put exactly once, so no entry is overwritten.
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
      // Highest id in the table; convertBrIdToString returns null for any larger id.
      sKeys.put(81, "activated");
    }

    /**
     * Private, so no instance can be created from outside this class; only the static field is
     * ever used.
     */
    private InnerBrLookup() {}
  }

  /**
   * Tag-to-layout table for getLayoutId, built when sKeys is first read. Its keys are the same 29
   * strings that getDataBinder(View) accepts, and each maps to the layout resource id that
   * INTERNAL_LAYOUT_ID_LOOKUP keys on. As a result, a tag found here leads to a layout whose
   * binding check accepts that same tag.
   */
  static class InnerLayoutIdLookup {
    /**
     * 29 is the starting capacity, which HashMap rounds up to a power of two, 32.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      // Each key must match, character for character, the literal in the corresponding
      // getDataBinder case. If they differed, getLayoutId would accept a tag that getDataBinder
      // then rejects with an IllegalArgumentException.
      sKeys.put("layout/bottom_panel_view_model_0", R.layout.bottom_panel_view_model);
      sKeys.put("layout/bottom_sheet_view_model_wrapper_0", R.layout.bottom_sheet_view_model_wrapper);
      sKeys.put("layout/bottom_toolbar_view_model_0", R.layout.bottom_toolbar_view_model);
      sKeys.put("layout/cancelable_circular_progress_indicator_0", R.layout.cancelable_circular_progress_indicator);
      sKeys.put("layout/checkable_view_model_0", R.layout.checkable_view_model);
      sKeys.put("layout/chip_command_view_model_0", R.layout.chip_command_view_model);
      sKeys.put("layout/command_list_view_model_0", R.layout.command_list_view_model);
      sKeys.put("layout/command_view_model_0", R.layout.command_view_model);
      sKeys.put("layout/dim_screen_view_model_0", R.layout.dim_screen_view_model);
      sKeys.put("layout/divider_view_model_0", R.layout.divider_view_model);
      sKeys.put("layout/divider_view_model_middle_page_0", R.layout.divider_view_model_middle_page);
      sKeys.put("layout/drag_handle_view_model_0", R.layout.drag_handle_view_model);
      sKeys.put("layout/eaf_spinner_view_model_0", R.layout.eaf_spinner_view_model);
      sKeys.put("layout/empty_16dp_divider_view_model_0", R.layout.empty_16dp_divider_view_model);
      sKeys.put("layout/empty_state_view_model_0", R.layout.empty_state_view_model);
      sKeys.put("layout/fab_view_model_0", R.layout.fab_view_model);
      sKeys.put("layout/fab_view_model_wrapper_0", R.layout.fab_view_model_wrapper);
      sKeys.put("layout/full_width_bottom_sheet_view_model_wrapper_0", R.layout.full_width_bottom_sheet_view_model_wrapper);
      sKeys.put("layout/no_results_view_model_0", R.layout.no_results_view_model);
      sKeys.put("layout/radio_button_view_model_0", R.layout.radio_button_view_model);
      sKeys.put("layout/scrollable_content_toolbar_view_model_wrapper_0", R.layout.scrollable_content_toolbar_view_model_wrapper);
      sKeys.put("layout/side_panel_view_model_0", R.layout.side_panel_view_model);
      sKeys.put("layout/signin_toolbar_view_model_0", R.layout.signin_toolbar_view_model);
      sKeys.put("layout/simple_list_item_view_model_0", R.layout.simple_list_item_view_model);
      sKeys.put("layout/text_view_model_0", R.layout.text_view_model);
      sKeys.put("layout/toolbar_view_model_0", R.layout.toolbar_view_model);
      sKeys.put("layout/toolbar_view_model_wrapper_0", R.layout.toolbar_view_model_wrapper);
      sKeys.put("layout/toolbar_view_wrapper_0", R.layout.toolbar_view_wrapper);
      // The last of the 29 entries, pairing with LAYOUT_USERTHUMBNAILVIEWMODEL, the highest local
      // number.
      sKeys.put("layout/user_thumbnail_view_model_0", R.layout.user_thumbnail_view_model);
    }

    /**
     * Same private constructor as InnerBrLookup: only the static field is meant to be used.
     */
    private InnerLayoutIdLookup() {}
  }
}
