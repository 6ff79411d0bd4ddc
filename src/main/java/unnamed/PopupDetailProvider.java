/*
 * Presents features from a layer or popup source in an info panel. The symbol comes from the
 * layer's renderer, which is loaded asynchronously after construction, and the extent comes from
 * the geometry. The title and attribute rows come from a PopupManager built fresh on each call
 * from the popup definition, which is taken lazily from the source and cached. Attachments of
 * ArcGIS features are fetched asynchronously into a collapsible list. Because getSummaryText
 * returns null, bindSummaryView reverse-geocodes each Feature it binds. It shows the distinct
 * title for the address, or WGS84 coordinates for a point when geocoding fails.
 */
package unnamed;

import android.content.Context;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryView;
import com.esri.appframework.views.AttachmentsRecyclerView;
import com.esri.appframework.views.CollapsibleAttachmentsListView;
import com.esri.appframework.views.CollapsibleView;
import com.esri.apps.androidcore.strings.StringExtensionsKt;
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature;
import com.esri.apps.legacy.utils.UiUtils;
import com.esri.apps.legacyconcurrency.FutureUtils;
import com.esri.apps.legacyconcurrency.LoadableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.popup.Popup;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupField;
import com.esri.arcgisruntime.mapping.popup.PopupManager;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.List;

public class PopupDetailProvider extends BaseElementPresenter {

  private static final String TAG = "lc";
  /**
   * Each constructor sets exactly one of this field and mPopupDefinition, and getPopupDefinition
   * fills the definition from this source when needed.
   */
  private final PopupSource mPopupSource;

  @Nullable
  private PopupDefinition mPopupDefinition;
  private AttachmentsRecyclerView.ItemActionListener mAttachmentOnClickListener;
  private LayerContent mLayerContent;
  /**
   * Written by the load callback in fetchRenderer and read by getSymbol. It stays null until the
   * layer content loads, and for good if loading fails or the content is not Loadable.
   */
  private Renderer mRenderer;

  protected PopupDetailProvider(String title, LocatorTask locatorTask,
      PopupDefinition popupDefinition) {
    super(title, locatorTask);
    mPopupDefinition = popupDefinition;
    mPopupSource = null;
  }

  protected PopupDetailProvider(String title, LocatorTask locatorTask, PopupSource popupSource) {
    super(title, locatorTask);
    mPopupDefinition = null;
    mPopupSource = popupSource;
  }

  public PopupDetailProvider(@NonNull final LayerContent layerContent,
      LocatorTask locatorTask) {
    // The layer content also serves as the popup source; a LayerContent that is not a PopupSource
    // throws ClassCastException at this cast.
    this(layerContent.getName(), locatorTask, (PopupSource) layerContent);
    mLayerContent = layerContent;
    // The renderer is fetched asynchronously, so getSymbol returns null until the layer content
    // has loaded.
    fetchRenderer(mLayerContent);
  }

  public LayerContent getLayerContent() {
    return mLayerContent;
  }

  @Override
  public Symbol getSymbol(@NonNull GeoElement element) {
    if (element instanceof Feature) {
      if (mRenderer != null) {
        return mRenderer.getSymbol((Feature) element);
      } else {
        Log.w(TAG, "getSymbolForElement: renderer is null!");
      }
    } else {
      Log.w(TAG, "getSymbolForElement: GeoElement is not a Feature!" + element);
    }
    return null;
  }

  @Override
  public Envelope getExtent(@NonNull GeoElement element) {
    Envelope extent;
    Geometry geometry = element.getGeometry();
    if (geometry != null) {
      extent = geometry.getExtent();
    } else {
      extent = null;
    }
    return extent;
  }

  @Override
  public View createContentView(final LayoutInflater inflater, final ViewGroup container,
      final GeoElement element, final RelatedFeature relatedFeature) {
    View view = null;
    if (element instanceof Feature) {
      final Context context = inflater.getContext();
      final View layout = inflater.inflate(R.layout.eaf_element_detail_content_layout, container,
          false);
      // A null manager means popup creation threw. Attribute rows are then skipped, but
      // attachments are still added.
      final PopupManager popupManager = createPopupManager(context, element);
      if (popupManager != null) {
        addPopupAttributes(inflater, layout, popupManager);
      }
      addAttachments(inflater, layout, (Feature) element);
      view = layout;
    } else {
      Log.e(TAG, "createDetailContentView: GeoElement is not a Feature!" + element);
    }
    return view;
  }

  @Override
  public String getElementTitle(Context context, GeoElement element) {
    String result;
    // Without a popup manager the provider's own title is used. Otherwise HTML is stripped from
    // the popup title, so a title like "<b> </b>" becomes " ", trims to empty and is replaced by
    // the no-title string.
    PopupManager popupManager = createPopupManager(context, element);
    if (popupManager == null) {
      result = getTitle();
    } else {
      result = popupManager.getTitle();
      result = StringExtensionsKt.stripHtml(result);
      if (result.trim().isEmpty()) {
        result = context.getString(R.string.eaf_popup_no_title);
      }
    }
    return result;
  }

  @Override
  public void bindSummaryView(final View summaryView, final GeoElement element,
      RelatedFeature relatedFeature) {
    super.bindSummaryView(summaryView, element, relatedFeature);
    if (!(element instanceof Feature)) {
      Log.e(TAG, "bindSummaryView: GeoElement is not a Feature!" + element);
      return;
    }
    if (!(summaryView instanceof ElementSummaryView)) {
      return;
    }

    final ElementSummaryView elementSummaryView = (ElementSummaryView) summaryView;
    String summaryText = getSummaryText(elementSummaryView.getContext(), element, relatedFeature);
    // getSummaryText in this class always returns null, so this branch is taken for every Feature.
    if (summaryText == null) {
      reverseGeocodeElement(element, new FutureCallback<AddressResult>() {
        @Override
        public void onSuccess(AddressResult reverseGeocodeResult) {
          handleResult(reverseGeocodeResult);
        }

        public void handleResult(final AddressResult geocodeResult) {
          UiUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
              if (elementSummaryView.getElement() == element) {
                String address = getDistinctTitle(elementSummaryView.getContext(), element,
                    geocodeResult.getAddress());
                elementSummaryView.setDetail1(address);
              }
            }
          });
        }

        @Override
        public void onFailure(Throwable t) {
          UiUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
              // On failure, only point geometries get coordinate text; other shapes leave the
              // detail line as it was.
              if (element.getGeometry() instanceof Point) {
                Point point2d = (Point) element.getGeometry();
                elementSummaryView.setDetail1(CoordinateText.formatWgs84Degrees(point2d));
              }
            }
          });
        }
      });
    }
  }

  protected PopupDefinition getPopupDefinition() {
    // The definition is fetched from the source once and cached. If the source returns null, it is
    // asked again on the next call.
    if (mPopupDefinition == null && mPopupSource != null) {
      mPopupDefinition = mPopupSource.getPopupDefinition();
    }
    return mPopupDefinition;
  }

  @Nullable
  protected PopupManager createPopupManager(Context context, GeoElement element) {
    PopupManager result = null;
    PopupDefinition popupDefinition = getPopupDefinition();
    // Catching Throwable turns any failure while building the popup into a null result, which
    // callers treat as having no popup.
    try {
      if (popupDefinition != null) {
        result = new PopupManager(context, new Popup(element, popupDefinition));
      } else {
        // With no definition available, the popup is built from the element alone.
        result = new PopupManager(context, new Popup(element));
      }
    } catch (Throwable t) {
      Log.e(TAG, "createPopupManager: exception!", t);
    }
    return result;
  }

  //
  // Private methods
  //

  private void fetchRenderer(LayerContent layerContent) {
    // Content that cannot be loaded never gets a renderer, so getSymbol keeps returning null for
    // its features.
    if (!(layerContent instanceof Loadable)) {
      return;
    }
    Loadable loadable = (Loadable) layerContent;
    LoadableFuture loadFuture = new LoadableFuture(loadable);
    Futures.addCallback(loadFuture, new FutureCallback<Loadable>() {
      @Override
      public void onSuccess(Loadable result) {
        onLoaded(result);
      }

      public void onLoaded(Loadable loadable) {
        mRenderer = LayerContentExtensionsKt.getLayerRenderer(layerContent);
      }

      @Override
      public void onFailure(Throwable t) {
        Log.d(TAG,
            "fetchRenderer: layer content failed to load (" + layerContent.getName() + ")");
      }
    });
    // Starts the load; the renderer is read from the layer content only once the load succeeds.
    loadFuture.loadAsync();
  }


  private void addPopupAttributes(LayoutInflater inflater, View detailContentView,
      @NonNull PopupManager popupManager) {
    List<PopupField> fields = popupManager.getDisplayedFields();
    // With no displayed fields, the attributes section is left as inflated.
    if (fields == null || fields.isEmpty()) {
      return;
    }

    View separatorView = detailContentView
        .findViewById(R.id.eaf_element_detail_content_attributes_separator);
    CollapsibleView collapsibleView = (CollapsibleView) detailContentView
        .findViewById(R.id.eaf_element_detail_content_attributes_container);
    // The separator is made visible only when the collapsible container exists, and the section is
    // expanded so the rows are shown at once.
    if (collapsibleView != null) {
      separatorView.setVisibility(View.VISIBLE);
      collapsibleView.setTitle(R.string.eaf_attributes);
      collapsibleView.setVisibility(View.VISIBLE);
      collapsibleView.setCollapsed(false);
    }

    LinearLayout container = (LinearLayout) detailContentView
        .findViewById(R.id.eaf_element_detail_content_attribute_linearLayout);
    if (container == null) {
      Log.e(TAG,
          "addPopupAttributesToDetailContentView: could not find required attribute views in parent view");
      return;
    }

    for (PopupField field : fields) {
      // Each displayed field becomes one row of label and formatted value. Web URLs, email
      // addresses and phone numbers in the value are turned into links.
      addAttributeView(inflater, container, field.getLabel(),
          popupManager.getFormattedValue(field),
          Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }
  }

  private void addAttachments(final LayoutInflater inflater, final View contentView,
      final Feature feature) {
    if (!(feature instanceof ArcGISFeature)) {
      return;
    }

    final ArcGISFeature agsFeature = (ArcGISFeature) feature;
    final ArcGISFeatureTable table = agsFeature.getFeatureTable();
    // The attachments list is only set up for tables that report attachment support.
    if (table != null && table.hasAttachments()) {
      final View attachmentsSeparator = contentView
          .findViewById(R.id.eaf_element_detail_content_attachments_separator);
      final CollapsibleAttachmentsListView collapsibleAttachmentsListView =
          (CollapsibleAttachmentsListView) contentView
              .findViewById(R.id.eaf_element_detail_content_attachmentsView);
      collapsibleAttachmentsListView.getRecyclerView().setListener(mAttachmentOnClickListener);
      // This layout manager refuses vertical scrolling, so the list itself never scrolls.
      collapsibleAttachmentsListView.getRecyclerView().setLayoutManager(
          new LinearLayoutManager(inflater.getContext()) {
            @Override public boolean canScrollVertically() {
              return false;
            }
          }
      );

      FutureUtils.addCallback(agsFeature.fetchAttachmentsAsync(),
          new FutureCallback<List<Attachment>>() {
            @Override
            public void onSuccess(List<Attachment> result) {
              handleAttachments(result);
            }

            public void handleAttachments(List<Attachment> result) {
              collapsibleAttachmentsListView.setAttachments(agsFeature, result);
              // The separator is hidden when the fetch returns null or an empty list, and shown
              // otherwise.
              if (CollectionUtils.isNullOrEmpty(result)) {
                attachmentsSeparator.setVisibility(View.GONE);
              } else {
                attachmentsSeparator.setVisibility(View.VISIBLE);
              }
            }

            @Override
            public void onFailure(Throwable t) {
              Log.e(TAG, "addAttachments: failed to fetch attachments", t);
            }
          });
    }
  }

  @Override protected String getSummaryText(Context context, GeoElement element,
      RelatedFeature relatedFeature) {
    // Returning null makes bindSummaryView reverse-geocode instead of using a stored summary.
    return null;
  }
}
