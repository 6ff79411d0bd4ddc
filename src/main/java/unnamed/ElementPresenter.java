package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.commonruntime.relatedfeature.RelatedFeature;
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewProvider;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Interface to build views for presenting information in a GeoElement.
 */

public interface ElementPresenter {

    /**
     * Gets a title for the presenter.
     *
     * @return The title of the presenter.
     */
    String getTitle();

    /**
     * Creates a view to show summary information for a GeoElement in a list.
     *
     * @param inflater LayoutInflater used to create the view.
     * @param parent ViewGroup to parent the created view.
     * @param element The GeoElement to build view for.
     * @param relatedFeature Feature related to the GeoElement or  null.
     * @return The created view.
     */
    View createSummaryView(LayoutInflater inflater, ViewGroup parent, GeoElement element, RelatedFeature relatedFeature);

    /**
     * Bind a view with information from a GeoElement.
     *
     * @param view The view that created by createSummaryView().
     * @param element The GeoElement to show.
     * @param relatedFeature Feature related to the GeoElement or  null.
     */
    void bindSummaryView(View view, GeoElement element, RelatedFeature relatedFeature);


    /**
     * Creates a view to show detail information for a GeoElement.
     *
     * @param inflater LayoutInflater used to create the view.
     * @param parent ViewGroup to parent the created view.
     * @param element The GeoElement to build view for.
     * @param relatedFeature Feature related to the GeoElement or null.
     * @return The created view.
     */
    View createDetailView(LayoutInflater inflater, ViewGroup parent, GeoElement element, RelatedFeature relatedFeature);

    /**
     * Creates a view to show the content for a GeoElement.
     *
     * @param inflater LayoutInflater used to create the view.
     * @param parent   ViewGroup to parent the created view.
     * @param element  The GeoElement to build view for.
     * @param relatedFeature Feature related to the GeoElement.
     * @return The created view.
     */
    View createContentView(LayoutInflater inflater, ViewGroup parent, GeoElement element, RelatedFeature relatedFeature);

    /**
     * Gets a ScrollViewProvider that can be used to identify the scrollable view.
     *
     * @param contentView The contentView created by createContentView().
     * @return A ScrollViewProvider or null.
     */
    @Nullable
    ScrollViewProvider getScrollViewProvider(View contentView);

    /**
     * Gets a symbol used for the thumbnail of the GeoElement.
     *
     * @param element GeoElement to provide the thumbnail.
     * @return A Symbol to identify the element.
     */
    Symbol getSymbol(@NonNull GeoElement element);

    /**
     * Gets the extent for GeoElement.
     *
     * @param element element to zoom content
     * @return The area the view may zoom to show for the GeoElement.
     */
    Envelope getExtent(@NonNull GeoElement element);

    /**
     * Gets a plain-text title to identify the element.
     *
     * @param context Required for getting string resources.
     * @param element element to summarize
     * @return The title of the GeoElement
     */
    String getElementTitle(Context context, GeoElement element);

    /**
     * Sets a listener callback to be invoked when the thumbnail of a summary view is clicked.
     * @param l Listener callback.
     */
    void setThumbnailClickListener(Function1<GeoElement, Unit> l);

    /**
     * Gets {@link ElementAccessory} for element.
     *
     * @param element The target of the accessory action.
     * @return The action to take on the element or null.
     */
    ElementAccessory getElementAccessory(@NonNull GeoElement element);

    /**
     * Whether or not the presenter can provide more information or if the summary view represents
     * as much information as the presenter has for the GeoElement.
     *
     * @param element element to determine availability of more information.
     * @return True if the presenter has more than simple summary information to offer, otherwise
     * false.
     */
    boolean isDetailsAvailable(@NonNull GeoElement element);

}
