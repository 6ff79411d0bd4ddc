/*
 * Presents map graphics in an info panel, taking the symbol from the graphic itself and the title,
 * detail and address from values stored on the element through ElementAttributes. When no address
 * is stored, bindSummaryView reverse-geocodes the element and stores the resulting address and
 * extent on it. It then refreshes the summary on the UI thread if the view still shows that
 * element, and posts the element on the event bus. getExtent, getSummaryText and addDetailRows
 * read those stored values, so later calls reuse the geocode result. Address rows forward clicks
 * to mListener when one is set.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryView;
import com.esri.appframework.views.GeoElementAttributeView;
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature;
import com.esri.apps.legacy.BusProvider;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.legacy.utils.UiUtils;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.google.common.util.concurrent.FutureCallback;

public class GraphicDetailProvider extends BaseElementPresenter {

  private static final String TAG = "lf";
  private OnValueClickListener mListener;

  public GraphicDetailProvider() {
  }

  public GraphicDetailProvider(String title, LocatorTask locatorTask) {
    super(title, locatorTask);
  }

  /**
   * Gets the symbol for the given element.
   *
   * @param element The element to get the symbol for.
   * @return The graphic's symbol, or null if the element is not a Graphic.
   */
  @Override
  public Symbol getSymbol(@NonNull GeoElement element) {
    Symbol symbol = null;
    if (element instanceof Graphic) {
      symbol = ((Graphic) element).getSymbol();
    } else {
      Log.w(TAG, "getSymbolForElement: GeoElement is not a Graphic! " + element);
    }
    return symbol;
  }

  @Override
  public Envelope getExtent(@NonNull GeoElement element) {
    // A stored extent from an earlier reverse geocode takes priority over the geometry's own
    // extent; the result is null when neither exists.
    Envelope extent = ElementAttributes.getExtent(element);
    if (extent == null) {
      Geometry geometry = element.getGeometry();
      if (geometry != null) {
        extent = geometry.getExtent();
      }
    }
    return extent;
  }

  @Override
  public void bindSummaryView(final View summaryView, final GeoElement element,
      final RelatedFeature relatedFeature) {
    super.bindSummaryView(summaryView, element, relatedFeature);
    if (!(summaryView instanceof ElementSummaryView)) {
      return;
    }

    final ElementSummaryView elementSummaryView = (ElementSummaryView) summaryView;
    // A null address means no geocode result has been stored yet. After a failed geocode the
    // address becomes "", which is non-null, so a later bind takes this branch instead of
    // geocoding again.
    String address = ElementAttributes.getAddress(element);
    if (address != null) {
      elementSummaryView.setDetail1(
          getSummaryText(elementSummaryView.getContext(), element, relatedFeature));
    } else {
      reverseGeocodeElement(element, new FutureCallback<AddressResult>() {
        @Override
        public void onSuccess(AddressResult geocodeResult) {
          handleResult(geocodeResult);
        }

        public void handleResult(AddressResult geocodeResult) {
          // The address and extent are stored on the element, so later binds, getExtent and
          // addDetailRows reuse them without geocoding again.
          ElementAttributes.setAddress(element, geocodeResult.getAddress());
          ElementAttributes.setExtent(element, geocodeResult.getExtent());

          UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // The view may have been rebound to another element while geocoding ran, so the
              // identity check keeps stale text out of it.
              if (elementSummaryView.getElement() == element) {
                elementSummaryView.setDetail1(
                    getSummaryText(elementSummaryView.getContext(), element, relatedFeature));
              }
            }
          });

          // Subscribers on the bus receive the element after its address and extent have been
          // stored.
          BusProvider.getInstance().post(new GeoElementHolder(element));
        }

        @Override
        public void onFailure(Throwable t) {
          ElementAttributes.setAddress(element, "");
        }
      });
    }
  }

  @Override public View createContentView(final LayoutInflater inflater, final ViewGroup container,
      final GeoElement element, final RelatedFeature relatedFeature) {

    final View layout = inflater.inflate(R.layout.eaf_element_detail_content_layout, container,
        false);
    LinearLayout container2 = (LinearLayout) layout
        .findViewById(R.id.eaf_element_detail_content_linearLayout);
    addDetailRows(inflater, container2, element);
    return layout;
  }

  @Override
  public String getElementTitle(Context context, GeoElement element) {
    return ElementAttributes.getTitle(element);
  }

  @Override
  protected String getSummaryText(Context context, GeoElement element,
      RelatedFeature relatedFeature) {
    // An explicit detail value wins. Otherwise the distinct title is built from the stored
    // address, which may be null or "" if geocoding has not finished or has failed.
    String detail = ElementAttributes.getDetail(element);
    if (detail == null) {
      detail = getDistinctTitle(context, element, ElementAttributes.getAddress(element));
    }
    return detail;
  }

  protected void addDetailRows(final LayoutInflater inflater, final LinearLayout linearLayout,
      final GeoElement element) {
    final Context context = linearLayout.getContext();
    String coordinates = null;
    Geometry geometry = element.getGeometry();
    // Only point geometries produce coordinate text, so lines and polygons get no coordinate row.
    if (geometry instanceof Point) {
      coordinates = CoordinateText.formatWgs84Degrees((Point) geometry);
    }

    String address = ElementAttributes.getAddress(element);
    // The address row is skipped when it is empty or reads exactly like the coordinate text, so
    // the same string is not shown twice.
    if (StringUtils.isNotEmpty(address) && !StringUtils.areEqual(address, coordinates)) {
      bindValueClickListener(
          addAttributeView(inflater, linearLayout, context.getString(R.string.eaf_address),
              address),
          element);
    }

    if (StringUtils.isNotEmpty(coordinates)) {
      addAttributeView(inflater, linearLayout, context.getString(R.string.eaf_coordinates),
          coordinates);
    }
  }

  protected void bindValueClickListener(@NonNull GeoElementAttributeView attributeView,
      final GeoElement element) {
    attributeView.setValueTextOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mListener != null) {
          // The value passed on is the clicked view's displayed text, here the address.
          mListener.onValueClick(view.getContext(), element, ((TextView) view).getText().toString());
        }
      }
    });
  }

  public interface OnValueClickListener {
    void onValueClick(Context context, GeoElement element, String value);
  }
}
