/*
 * Connects this module's eight data-binding layouts to their binding classes, and supplies name
 * lookups for layout tags and property ids. A layout resource id is first mapped to a small local
 * number, and that number chooses which binding class to build. The view's tag must then match
 * "layout/<name>_0" before the binding is built. getLayoutId runs the other way, from tag text
 * back to a layout id. collectDependencies lists the mappers of the libraries this module builds
 * on, so the data binding runtime can ask them about layouts this class does not know.
 */
package com.esri.apps.authenticationui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.authenticationui.databinding.ApplicatonStartViewModelBindingImpl;
import com.esri.apps.authenticationui.databinding.AuthPortalUrlCommandListViewModelBindingImpl;
import com.esri.apps.authenticationui.databinding.AuthPortalUrlCommandViewModelBindingImpl;
import com.esri.apps.authenticationui.databinding.AuthenticationMethodCommandPrimaryBindingImpl;
import com.esri.apps.authenticationui.databinding.AuthenticationMethodCommandSecondaryBindingImpl;
import com.esri.apps.authenticationui.databinding.AuthenticationMethodsViewModelBindingImpl;
import com.esri.apps.authenticationui.databinding.AuthenticationSplashScreenIndeterminateProgressViewModelBindingImpl;
import com.esri.apps.authenticationui.databinding.LegacyApplicationStartViewModelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method answers from the static tables below; the class keeps no per-instance state, so any
 * number of instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout numbers run 1 to 8 and skip 0, because SparseIntArray.get returns 0 for a
   * missing key; 0 therefore means "not one of this module's layouts".
   */
  private static final int LAYOUT_APPLICATONSTARTVIEWMODEL = 1;

  private static final int LAYOUT_AUTHENTICATIONMETHODCOMMANDPRIMARY = 4;

  private static final int LAYOUT_AUTHENTICATIONMETHODCOMMANDSECONDARY = 5;

  private static final int LAYOUT_AUTHENTICATIONMETHODSVIEWMODEL = 6;

  private static final int LAYOUT_AUTHENTICATIONSPLASHSCREENINDETERMINATEPROGRESSVIEWMODEL = 7;

  private static final int LAYOUT_AUTHPORTALURLCOMMANDLISTVIEWMODEL = 2;

  private static final int LAYOUT_AUTHPORTALURLCOMMANDVIEWMODEL = 3;

  private static final int LAYOUT_LEGACYAPPLICATIONSTARTVIEWMODEL = 8;

  /**
   * Maps an R.layout id to a local number 1–8; the initial capacity of 8 equals the number of
   * entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.applicaton_start_view_model, LAYOUT_APPLICATONSTARTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_portal_url_command_list_view_model, LAYOUT_AUTHPORTALURLCOMMANDLISTVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_portal_url_command_view_model, LAYOUT_AUTHPORTALURLCOMMANDVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_method_command_primary, LAYOUT_AUTHENTICATIONMETHODCOMMANDPRIMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_method_command_secondary, LAYOUT_AUTHENTICATIONMETHODCOMMANDSECONDARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_methods_view_model, LAYOUT_AUTHENTICATIONMETHODSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.authentication_splash_screen_indeterminate_progress_view_model, LAYOUT_AUTHENTICATIONSPLASHSCREENINDETERMINATEPROGRESSVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.legacy_application_start_view_model, LAYOUT_LEGACYAPPLICATIONSTARTVIEWMODEL);
  }

  /**
   * Builds the binding for one root view. The layout id is mapped to a local number, and a number
   * above 0 selects a case. The view's tag must then equal that layout's "_0" tag string. For
   * example, R.layout.auth_portal_url_command_view_model maps to 3, and the tag
   * "layout/auth_portal_url_command_view_model_0" yields an
   * AuthPortalUrlCommandViewModelBindingImpl. Any other tag, for instance one ending "_1", throws
   * IllegalArgumentException. A layout id not in the table returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag is treated as an error rather than a miss, so it
      // fails loudly instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_APPLICATONSTARTVIEWMODEL: {
          // The constant string is the receiver of equals, so a tag of any type compares without a
          // ClassCastException and simply fails to match.
          if ("layout/applicaton_start_view_model_0".equals(tag)) {
            return new ApplicatonStartViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for applicaton_start_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHPORTALURLCOMMANDLISTVIEWMODEL: {
          if ("layout/auth_portal_url_command_list_view_model_0".equals(tag)) {
            return new AuthPortalUrlCommandListViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auth_portal_url_command_list_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHPORTALURLCOMMANDVIEWMODEL: {
          if ("layout/auth_portal_url_command_view_model_0".equals(tag)) {
            return new AuthPortalUrlCommandViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auth_portal_url_command_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONMETHODCOMMANDPRIMARY: {
          if ("layout/authentication_method_command_primary_0".equals(tag)) {
            return new AuthenticationMethodCommandPrimaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_method_command_primary is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONMETHODCOMMANDSECONDARY: {
          if ("layout/authentication_method_command_secondary_0".equals(tag)) {
            return new AuthenticationMethodCommandSecondaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_method_command_secondary is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONMETHODSVIEWMODEL: {
          if ("layout/authentication_methods_view_model_0".equals(tag)) {
            return new AuthenticationMethodsViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_methods_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHENTICATIONSPLASHSCREENINDETERMINATEPROGRESSVIEWMODEL: {
          if ("layout/authentication_splash_screen_indeterminate_progress_view_model_0".equals(tag)) {
            return new AuthenticationSplashScreenIndeterminateProgressViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for authentication_splash_screen_indeterminate_progress_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_LEGACYAPPLICATIONSTARTVIEWMODEL: {
          if ("layout/legacy_application_start_view_model_0".equals(tag)) {
            return new LegacyApplicationStartViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for legacy_application_start_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the lookup table, since every matched case either
    // returns a binding or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array returns null, and a known layout whose first view
   * has no tag throws. Every other path returns null, so no binding is ever built from a views
   * array here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses the tag: "layout/legacy_application_start_view_model_0" returns
   * R.layout.legacy_application_start_view_model, while a null tag or a tag not in the map returns
   * 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is done only after the null check, so an unknown tag cannot raise a
    // NullPointerException here.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup only; SparseArray.get returns null for an id with no entry,
   * so callers must handle null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call holding the four dependency mappers, in the same order each
   * time; the capacity of 4 matches the adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.apps.androidcomponents.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvm.DataBinderMapperImpl());
    result.add(new com.esri.apps.mvvmcomponents.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps property ids to their names using its own numbering, 0 to 85; entry 0 is "_all".
   */
  static class InnerBrLookup {
    /**
     * Capacity 87 leaves room for all 86 entries from 0 to 85.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(87);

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
      sKeys.put(82, "controlsViewModel");
      sKeys.put(83, "dimScreenViewModel");
      sKeys.put(84, "appBrandViewModel");
      sKeys.put(85, "viewProgressIndeterminateViewModel");
    }

    /**
     * Private constructor: only the static table is used, so the class is never instantiated.
     */
    private InnerBrLookup() {}
  }

  /**
   * Maps each of the eight "layout/<name>_0" tag strings to its R.layout id; it is the inverse of
   * the tag checks in getDataBinder and must list the same strings.
   */
  static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/applicaton_start_view_model_0", R.layout.applicaton_start_view_model);
      sKeys.put("layout/auth_portal_url_command_list_view_model_0", R.layout.auth_portal_url_command_list_view_model);
      sKeys.put("layout/auth_portal_url_command_view_model_0", R.layout.auth_portal_url_command_view_model);
      sKeys.put("layout/authentication_method_command_primary_0", R.layout.authentication_method_command_primary);
      sKeys.put("layout/authentication_method_command_secondary_0", R.layout.authentication_method_command_secondary);
      sKeys.put("layout/authentication_methods_view_model_0", R.layout.authentication_methods_view_model);
      sKeys.put("layout/authentication_splash_screen_indeterminate_progress_view_model_0", R.layout.authentication_splash_screen_indeterminate_progress_view_model);
      sKeys.put("layout/legacy_application_start_view_model_0", R.layout.legacy_application_start_view_model);
    }

    /**
     * Private constructor, so the nested class serves only as a holder for its static map.
     */
    private InnerLayoutIdLookup() {}
  }
}
