/*
 * Keeps a summary view (thumbnail, title, detail text) and a tool palette's current color in step
 * with one selected markup element. setMarkupElement moves a property-changed callback from the
 * old element to the new one and then refreshes every piece; afterwards the callback refreshes
 * only the piece whose property id changed. Thumbnails are rendered asynchronously through
 * SymbolUtils, and a result is applied only if the same element is still selected when it arrives.
 * The element and the palette may be set in either order, because the palette update waits until
 * both exist.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.esri.appframework.R;
import com.esri.apps.androidmapelementui.MapElementSummaryViewModel;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.mvvm.ViewModel;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.common.util.concurrent.FutureCallback;

/**
 * The view model for summary information about a Markup item.
 */
public class MarkupElementSummaryViewModel extends ViewModel {

    private static final String TAG = "oc";

    /**
     * The Markup element; null if none element is selected.
     */
    private MarkupElement mMarkupElement;

    /**
     * Created once and returned by getElementSummaryViewModel, so bindings to it stay valid while
     * the selected element changes.
     */
    private final MapElementSummaryViewModel mElementSummaryViewModel = new MapElementSummaryViewModel();

    private MarkupToolPaletteViewModel mToolPaletteViewModel;

    /**
     * Non-null only while registered on mMarkupElement; detachPropertyChangedCallback uses this to
     * tell whether the current element holds a listener.
     */
    private MarkupElementChangedCallback mPropertyChangedCallback;

    /**
     * Constructs an empty MarkupElementSummaryViewModel.
     */
    public MarkupElementSummaryViewModel() {
        super(R.layout.eaf_markup_element_summary_view_model);
    }

    /**
     * Sets the Markup element for this view model.
     */
    public void setMarkupElement(MarkupElement markupElement) {
        // Must run before the field is replaced, because it removes the callback from the element
        // currently in mMarkupElement; in the other order the old element would keep calling back
        // and the new one would lose its listener.
        detachPropertyChangedCallback();
        mMarkupElement = markupElement;
        attachPropertyChangedCallback();

        // Update view model state.
        updateThumbnail();
        updateTitle();
        updateDetail();
        updateToolPalette();

        notifyPropertyChanged(BindingIds.markupElement);
    }

    /**
     * Sets the tool palette view model attached to this view model.
     */
    public void setToolPaletteViewModel(MarkupToolPaletteViewModel viewModel) {
        mToolPaletteViewModel = viewModel;

        // Pushes the selected element's color into the newly set palette; it does nothing while no
        // element is selected.
        updateToolPalette();

        notifyPropertyChanged(BindingIds.toolPaletteViewModel);
    }

    /**
     * Gets the view model used to bind element summary UI.
     */
    @Bindable
    public MapElementSummaryViewModel getElementSummaryViewModel() {
        return mElementSummaryViewModel;
    }

    private void attachPropertyChangedCallback() {
        if (mMarkupElement != null) {
            mPropertyChangedCallback = new MarkupElementChangedCallback();
            mMarkupElement.addOnPropertyChangedCallback(mPropertyChangedCallback);
        }
    }

    private void detachPropertyChangedCallback() {
        if (mPropertyChangedCallback != null) {
            mMarkupElement.removeOnPropertyChangedCallback(mPropertyChangedCallback);
            mPropertyChangedCallback = null;
        }
    }

    private void updateTitle() {
        String title = null;
        if (mMarkupElement != null) {
            title = mMarkupElement.getLabel();
            // A null or empty label shows the localized "none" text; with no element selected at
            // all, the title stays null.
            if (StringUtils.isEmpty(title)) {
                title = EsriAppContextProvider.getContext().getString(R.string.eaf_none);
            }
        }
        mElementSummaryViewModel.setTitle(title);
    }

    private void updateDetail() {
        String detail = null;
        if (mMarkupElement != null) {
            detail = mMarkupElement.getNotes();
        }
        // Unlike the title, the detail falls back to the note hint even when no element is
        // selected.
        if (StringUtils.isEmpty(detail)) {
            detail = EsriAppContextProvider.getContext().getString(R.string.eaf_markup_note_hint);
        }
        mElementSummaryViewModel.setDetail1(detail);
    }

    private void updateThumbnail() {
        // Cleared first so the previous element's swatch is not shown while the new one renders,
        // or when the new element has no symbol.
        mElementSummaryViewModel.setThumbnail(null);

        Symbol symbol = null;
        if (mMarkupElement != null) {
            symbol = mMarkupElement.getSymbol();
        }
        if (symbol == null) {
            return;
        }

        // A closed polyline drawn with a line symbol is wrapped in a fill symbol with NULL style
        // and a transparent color, keeping the original line as its outline, so the swatch is
        // rendered from a fill symbol.
        if (mMarkupElement instanceof PolylineMarkup &&
            symbol instanceof SimpleLineSymbol && ((PolylineMarkup) mMarkupElement).isClosed()) {
            symbol = new SimpleFillSymbol(
                    SimpleFillSymbol.Style.NULL,
                    Color.TRANSPARENT,
                    (SimpleLineSymbol) symbol);
        }

        // Captured at request time; onThumbnailLoaded compares it by reference with the field, so
        // a bitmap that arrives after the selection changed is dropped instead of showing the
        // wrong element.
        final MarkupElement markupElement = mMarkupElement;

        SymbolUtils.addSwatchCallback(
                EsriAppContextProvider.getContext(),
                symbol,
                new FutureCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onThumbnailLoaded((Bitmap) result);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Only logged; the thumbnail stays null as cleared above.
                        Log.w(TAG, "updateThumbnail: failed.", t);
                    }

                    void onThumbnailLoaded(Bitmap bitmap) {
                        if (markupElement == mMarkupElement) {
                            mElementSummaryViewModel.setThumbnail(bitmap);
                        }
                    }
                });
    }

    private void updateToolPalette() {
        // Both setMarkupElement and setToolPaletteViewModel call this, so the color is synced by
        // whichever of the two is set last.
        if (mMarkupElement == null || mToolPaletteViewModel == null) return;

        mToolPaletteViewModel.setCurrentColor(mMarkupElement.getColor());
    }

    /**
     * Registered only on the current element; each listed property id triggers one refresh, and
     * any other id is ignored.
     */
    class MarkupElementChangedCallback extends Observable.OnPropertyChangedCallback {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == BindingIds.symbol) {
                updateThumbnail();
            } else if (propertyId == BindingIds.label) {
                updateTitle();
            } else if (propertyId == BindingIds.notes) {
                updateDetail();
            } else if (propertyId == BindingIds.color) {
                updateToolPalette();
            }
        }
    }
}
