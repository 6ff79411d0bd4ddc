/*
 * Supplies the shared view behavior for presenters of map GeoElements, while subclasses supply the
 * summary text, the element title and the symbol. createSummaryView inflates a summary view, and
 * bindSummaryView fills it with the title, the detail text and the accessory, then loads a symbol
 * swatch thumbnail asynchronously. createDetailView runs both steps and then removes the
 * accessory. reverseGeocodeElement merges concurrent requests for the same point into one locator
 * call: pending callbacks wait in a synchronized map keyed by that geometry until the result or
 * failure reaches all of them. Static helpers inflate label/value attribute rows into a parent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryView;
import com.esri.appframework.views.GeoElementAttributeView;
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewProvider;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.ReverseGeocodeParameters;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base class to show GeoElement info in views.
 */
public abstract class BaseElementPresenter implements ElementPresenter {

    protected String mTitle;

    /**
     * Pending reverse-geocode callbacks, keyed by the point being geocoded. An entry exists only
     * while a request for that key is running, and it is removed when the result or failure is
     * delivered.
     */
    private final Map<Geometry, List<FutureCallback<AddressResult>>> mListenersForReverseGeocode =
            Collections.synchronizedMap(new HashMap<>());

    /**
     * Keeps a reference to each running ReverseGeocoder from the moment it starts until its
     * success or failure callback has run.
     */
    private final Set<ReverseGeocoder> mOperations = Collections.synchronizedSet(new HashSet<>());

    private Function1<GeoElement, Unit> mThumbnailClickListener;

    private static final int MAX_DISTANCE = 100;

    private LocatorTask mLocatorTask;

    /**
     * Optional registry; while it is null, bound summary views get no distance updates.
     */
    private DistanceUpdateRegistry mSummaryRightDetailViewHandler;

    protected BaseElementPresenter() {
    }

    /**
     * geocoderTask may be null, in which case every reverseGeocodeElement call fails at once
     * through its callback.
     */
    protected BaseElementPresenter(String title, LocatorTask geocoderTask) {
        mTitle = title;
        mLocatorTask = geocoderTask;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public Envelope getExtent(@NonNull GeoElement element) {
        return element.getGeometry().getExtent();
    }

    @Override
    public View createSummaryView(LayoutInflater inflater, ViewGroup parent, GeoElement element, RelatedFeature relatedFeature) {
        // The view is inflated without being attached, so the caller adds it. The thumbnail
        // listener is read at creation, so setting a new one later only affects views created
        // afterwards.
        ElementSummaryView summaryView = (ElementSummaryView) inflater.inflate(R.layout.eaf_element_summary_view, parent, false);
        summaryView.setThumbnailClickListener(mThumbnailClickListener);
        return summaryView;
    }

    @Override
    public void bindSummaryView(View view, final GeoElement element, RelatedFeature relatedFeature) {
        final ElementSummaryView summaryView = (ElementSummaryView) view;

        // The registry is read when the callback fires, not at bind time. The listener removes
        // itself on the first detach, so a view that is reattached without being bound again is
        // not registered again.
        summaryView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if(mSummaryRightDetailViewHandler != null)
                    mSummaryRightDetailViewHandler.registerDistanceUpdate(summaryView, element);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if(mSummaryRightDetailViewHandler != null)
                    mSummaryRightDetailViewHandler.unregisterDistanceUpdate(summaryView);
                summaryView.removeOnAttachStateChangeListener(this);
            }
        });

        final String title = getElementTitle(view.getContext(), element);

        summaryView.setElement(element);
        summaryView.setTitle(title);
        bindDetailText(summaryView, element, relatedFeature);
        summaryView.setElementAccessory(getElementAccessory(element));

        // Clears any earlier thumbnail first, so a reused view does not show another element's
        // swatch while the new one loads.
        summaryView.setThumbnail((Bitmap)null);
        final Context context = view.getContext();
        final Symbol symbol = getSymbol(element);
        if (context != null && symbol != null) {
            SymbolUtils.addSwatchCallback(context, symbol, new FutureCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    onBitmapReady(bitmap);
                }

                public void onBitmapReady(final Bitmap bitmap) {
                    // post runs the update on the view's UI thread, whatever thread delivered the
                    // bitmap.
                    summaryView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Identity check: if the view was bound to another element before the
                            // swatch arrived, the stale bitmap is dropped.
                            if (summaryView.getElement() == element) {
                                summaryView.setThumbnail(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failure is only logged, and the thumbnail stays empty.
                    Log.w(getLogTag(), "bindSummaryView: onFailure: createSwatchAsync() failed.", t);
                }
            });
        }
    }

    @Override
    public View createDetailView(LayoutInflater inflater, ViewGroup parent, GeoElement element, RelatedFeature relatedFeature) {
        // The detail header is a fully bound summary view. The accessory must be cleared after
        // binding, because bindSummaryView sets it.
        View view = createSummaryView(inflater, parent, element, relatedFeature);
        bindSummaryView(view, element, relatedFeature);
        if (view instanceof ElementAccessoryHost) {
            ((ElementAccessoryHost)view).setElementAccessory(null); // Don't show in detail view
        }
        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, GeoElement element, RelatedFeature relatedFeature) {
        // Default implementation is an empty FrameLayout.
        return new FrameLayout(parent.getContext());
    }

    @Override
    public boolean isDetailsAvailable(@NonNull GeoElement element) {
        // Details are available by default.
        return true;
    }

    @Override
    public void setThumbnailClickListener(Function1<GeoElement, Unit> thumbnailClickListener) {
        mThumbnailClickListener = thumbnailClickListener;
    }

    public DistanceUpdateRegistry getSummaryRightDetailHandler() {
        return mSummaryRightDetailViewHandler;
    }

    public void setSummaryRightDetailHandler(DistanceUpdateRegistry handler) {
        mSummaryRightDetailViewHandler = handler;
    }

    /**
     * Uses the runtime subclass name, so each presenter logs under its own tag.
     */
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public ElementAccessory getElementAccessory(@NonNull GeoElement element) {
        return null;
    }

    @Override
    public ScrollViewProvider getScrollViewProvider(View contentView) {
        return null;
    }

    /**
     * Derived type must implement this method to supply the text shown by the summary view.
     *
     * @param context         Context for string resources.
     * @param element         GeoElement to return summary text.
     * @param relatedFeature  Feature related to the GeoElement.
     * @return A string description of the GeoElement
     */
    protected abstract String getSummaryText(Context context, GeoElement element, RelatedFeature relatedFeature);

    /**
     * Binds a text view with detail text in the given view.
     *
     * @param summaryView     The view to bind.
     * @param element         The element bound to the view.
     * @param relatedFeature  Feature related to the GeoElement.
     */
    protected void bindDetailText(ElementSummaryView summaryView, GeoElement element, RelatedFeature relatedFeature) {
        // The subclass text goes into the first detail line and is cut with an ellipsis at the end
        // when too long.
        String address = getSummaryText(summaryView.getContext(), element, relatedFeature);
        summaryView.getDetail1TextView().setText(address);
        summaryView.getDetail1TextView().setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Reverse-geocodes an element, sharing one pending request among callers for the same point.
     *
     * @param element  The GeoElement to reverse-geocode.
     * @param callback Result callback.
     */
    protected void reverseGeocodeElement(GeoElement element, @NonNull final FutureCallback<AddressResult> callback) {
        // Precondition failures are reported through the callback on the caller's thread instead
        // of being thrown.
        if (mLocatorTask == null) {
            callback.onFailure(new Throwable());
            return;
        }

        Geometry geometry = element.getGeometry();
        if (!(geometry instanceof Point)) {
            callback.onFailure(new IllegalArgumentException("GeoElement is not a Point geometry"));
            return;
        }

        final Point geocodePoint = (Point) geometry;

        // Joins a running request: for example, three summary views asking for the same point in
        // turn produce one locator call and a list of three callbacks, and each gets the same
        // AddressResult.
        List<FutureCallback<AddressResult>> existingList = mListenersForReverseGeocode.get(geocodePoint);
        if (existingList != null) {
            existingList.add(callback);
            return;
        }

        List<FutureCallback<AddressResult>> newList = new ArrayList<>();
        newList.add(callback);
        // The entry is stored before the request starts, so calls that arrive while it runs join
        // this list instead of starting another call.
        mListenersForReverseGeocode.put((Point) geometry, newList);

        ReverseGeocodeParameters parameters = new ReverseGeocodeParameters();
        // Asks for results in the same spatial reference as the input point.
        parameters.setOutputSpatialReference(geocodePoint.getSpatialReference());
        parameters.setMaxDistance(MAX_DISTANCE);

        final ReverseGeocoder operation = new ReverseGeocoder(mLocatorTask);
        mOperations.add(operation);
        //noinspection unchecked
        operation.reverseGeocode(geocodePoint, parameters, new FutureCallback<List<AddressResult>>() {
            @Override
            public void onSuccess(List<AddressResult> results) {
                onAddressesReady(results);
            }

            public void onAddressesReady(List<AddressResult> addresses) {
                // Only the first address is delivered; an empty result list gives null to every
                // listener.
                AddressResult results = Iterables.getFirst(addresses, null);
                // Removing the entry ends the merge window, so a later call for the same point
                // starts a fresh request.
                List<FutureCallback<AddressResult>> listeners = mListenersForReverseGeocode.remove(geocodePoint);
                for (FutureCallback<AddressResult> l : listeners) {
                    l.onSuccess(results);
                }
                mOperations.remove(operation);
            }

            @Override
            public void onFailure(Throwable t) {
                List<FutureCallback<AddressResult>> listeners = mListenersForReverseGeocode.remove(geocodePoint);
                if (listeners != null) {
                    for (FutureCallback<AddressResult> l : listeners) {
                        l.onFailure(t);
                    }
                }
                mOperations.remove(operation);
            }
        });
    }

    /**
     * Returns the given text only if it is non-empty and differs from the element title.
     *
     * @param dnString   Attribute value
     * @return The given text if it differs from the element title, otherwise, null.
     */
    protected String getDistinctTitle(Context context, GeoElement element, String dnString) {
        // Example: if the element title is "Main St", then dnString "Main St" gives null, dnString
        // "Oak Ave" is returned, and an empty dnString gives null.
        String title = getElementTitle(context, element);
        return (!StringUtils.isEmpty(dnString) && !StringUtils.areEqual(title, dnString))
                ? dnString
                : null;
    }

    @NonNull
    protected static GeoElementAttributeView addAttributeView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, String label, String value) {
        // Style 0 is passed as the default value style.
        return addAttributeView(inflater, parent, label, value, 0);
    }

    @NonNull
    protected static GeoElementAttributeView addAttributeView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, String label, String value, int style) {
        // Using the current child count as the index appends the row after all existing children.
        return addAttributeViewAt(inflater, parent, label, value, style, parent.getChildCount());
    }

    @NonNull
    protected static GeoElementAttributeView addAttributeViewAt(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, String label, String value, int style, int index) {
        // The row is inflated unattached and then inserted at index, which must lie between 0 and
        // the parent's current child count.
        GeoElementAttributeView view = (GeoElementAttributeView)
                inflater.inflate(R.layout.eaf_element_detail_content_attribute_view, parent, false);
        view.setLabel(label);
        view.setValue(value, style);
        parent.addView(view, index);
        return view;
    }
}
