/*
 * Builds one MarkupLayerViewModel per layer in a MarkupLayerCollection and marks the collection's
 * current layer as selected. It then keeps selection single: when any row becomes selected, every
 * other row is deselected and the layer-selected event fires with that row. The list is filled
 * once in the constructor, so later changes to the collection are not reflected here.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.esri.appframework.R;
import com.esri.apps.event.Event;
import com.esri.apps.event.RaisableEventImpl;
import com.esri.apps.mvvm.ViewModel;

/**
 * ViewModel that shows and lets the user pick a particular Markup layer.
 */
public class MarkupLayerListViewModel extends ViewModel {

    private static final String TAG = "oo";

    private final ObservableList<MarkupLayerViewModel> mLayers = new ObservableArrayList<>();

    private final RaisableEventImpl<MarkupLayerViewModel> mLayerSelectedEvent = new RaisableEventImpl<>();

    private String mTitle;

    public MarkupLayerListViewModel(@NonNull MarkupLayerCollection layers) {
        super(R.layout.eaf_markup_layer_list_view_model);

        loadLayers(layers);
    }

    @Bindable
    @NonNull
    public ObservableList<MarkupLayerViewModel> getLayers() {
        return mLayers;
    }

    /**
     * Event that is raised when a layer is selected.
     */
    @NonNull
    public Event<MarkupLayerViewModel> getLayerSelectedEvent() {
        return mLayerSelectedEvent.getReadOnlyEvent();
    }

    @Bindable
    public String getTitle() {
        return mTitle;
    }

    private void loadLayers(MarkupLayerCollection layerCollection) {
        for (MarkupGroup layer : layerCollection.getLayers()) {
            // Compared by reference; if the current layer is null or not among the layers, no row
            // starts selected.
            boolean selected = (layerCollection.getCurrentLayer() == layer);
            MarkupLayerViewModel viewModel = createLayerViewModel(layer, selected);
            mLayers.add(viewModel);
        }
    }

    private MarkupLayerViewModel createLayerViewModel(MarkupGroup layer, boolean selected) {
        MarkupLayerViewModel viewModel = new MarkupLayerViewModel(layer);
        // Selected before the callback is attached, so the initial selection neither deselects
        // other rows nor raises the event.
        viewModel.setSelected(selected);
        viewModel.addOnPropertyChangedCallback(new LayerSelectionCallback());
        return viewModel;
    }

    class LayerSelectionCallback extends Observable.OnPropertyChangedCallback {

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            MarkupLayerViewModel layerViewModel = (MarkupLayerViewModel) sender;

            if (propertyId == BindingIds.selected) {
                // Only becoming selected acts; the setSelected(false) calls below re-enter this
                // callback with isSelected false and stop here. Because setSelected notifies even
                // without a change, selecting the already selected row raises the event again.
                if (layerViewModel.isSelected()) {
                    // Ensure that other layers are deselected.
                    for (MarkupLayerViewModel viewModel : mLayers) {
                        if (viewModel != sender) {
                            viewModel.setSelected(false);
                        }
                    }
                    // Raised after the other rows are deselected, so listeners already see a
                    // single selection.
                    mLayerSelectedEvent.raise(this, layerViewModel);
                }
            }
        }
    }
}
