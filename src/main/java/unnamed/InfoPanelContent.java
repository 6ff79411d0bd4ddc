/*
 * Holds the info panel's data: an ordered list of sections, each pairing one presenter with the
 * GeoElements it shows, plus an optional title view model and related feature. Content is built
 * from given sections or elements, or filled from identify results. In that case overlay graphics
 * come first, then map layers and their popup-capable sublayers, and each group is filtered to
 * elements its presenter has details for and sorted nearest first. Each section added through
 * addSection is reported to section-added listeners, which InfoPanelListViewController uses to
 * grow its list while results arrive.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.commonruntime.map.IdentifyOperation;
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature;
import com.esri.apps.mvvm.ViewModel;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The model for the InfoPanel (list of GeoElements and their associated title).
 */
public class InfoPanelContent {

    private static final String TAG = "lg";

    private static final int INVALID_INDEX = -1;

    private final CopyOnWriteArrayList<ContentListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Copy-on-write, so listeners added or removed during addSection's notification loop do not
     * affect that loop.
     */
    private final CopyOnWriteArrayList<SectionAddedListener> mSectionAddedListeners = new CopyOnWriteArrayList<>();

    /**
     * Live list handed out by getSections. Adding to it directly skips the section-added
     * listeners.
     */
    private final List<Section> mSections;

    private String mTitle;

    private ViewModel mTitleViewModel;
    private TitleViewModelProvider mTitleViewModelProvider;

    /**
     * Final, so only the element-based constructors can set it; the others leave it null.
     */
    private final RelatedFeature mRelatedFeature;

    public InfoPanelContent() {
        mSections = new ArrayList<>();
        mRelatedFeature = null;
    }

    /**
     * Each section is copied, so later changes to the caller's section lists do not reach this
     * content; presenters and elements themselves are shared.
     */
    public InfoPanelContent(@NonNull List<Section> sections) {
        mSections = new ArrayList<>(sections.size());
        for (Section section : sections) {
            mSections.add(Section.copy(section));
        }
        mRelatedFeature = null;
    }

    public InfoPanelContent(@NonNull ElementPresenter presenter, @NonNull GeoElement element, @Nullable RelatedFeature relatedFeature) {
        // The single element is wrapped in a new one-element list, giving one section.
        mSections = Lists.newArrayList(new Section(presenter, Lists.newArrayList(element)));
        mRelatedFeature = relatedFeature;
    }

    public InfoPanelContent(@NonNull ElementPresenter presenter, @NonNull List<GeoElement> elements, @Nullable RelatedFeature relatedFeature) {
        // The caller's list becomes the section's list as it is, so later changes to that list
        // show up here.
        mSections = Lists.newArrayList(new Section(presenter, elements));
        mRelatedFeature = relatedFeature;
    }

    public InfoPanelContent(@NonNull ElementPresenter presenter, @NonNull GeoElement element) {
        this(presenter, element, null);
    }

    /**
     * A provider, when set, wins over the fixed view model on every call, even if it returns null.
     */
    public ViewModel getTitleViewModel() {
        if (mTitleViewModelProvider != null) {
            return mTitleViewModelProvider.getViewModel();
        } else {
            return mTitleViewModel;
        }
    }

    public void setTitleViewModel(ViewModel viewModel) {
        mTitleViewModel = viewModel;
    }

    public void setTitleViewModelProvider(TitleViewModelProvider viewModelProvider) {
        mTitleViewModelProvider = viewModelProvider;
    }

    public RelatedFeature getRelatedFeature() {
        return mRelatedFeature;
    }


    /**
     * Adds a listener to the content.
     *
     * @param listener to add
     */
    public void addListener(@NonNull ContentListener listener) {
        mListeners.add(listener);
    }

    /**
     * Removes a listener to the content.
     *
     * @param listener to remove
     */
    public void removeListener(@NonNull ContentListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Adds a listener to be notified when a section is added to the content.
     *
     * @param listener to add
     */
    public void addSectionAddedListener(@NonNull SectionAddedListener listener) {
        mSectionAddedListeners.add(listener);
    }

    /**
     * Removes a section added listener to the content.
     *
     * @param listener to remove
     */
    public void removeSectionAddedListener(@NonNull SectionAddedListener listener) {
        mSectionAddedListeners.remove(listener);
    }


    /**
     * Gets the sections to display in the InfoPanel.
     *
     * @return the sections to display
     */
    public List<Section> getSections() {
        return mSections;
    }

    /**
     * Adds a section.
     *
     * @param section to add
     */
    public void addSection(Section section) {
        // Listeners run on the calling thread after the section is in the list, so they can
        // already read it through getSections.
        getSections().add(section);
        for (SectionAddedListener listener : mSectionAddedListeners) {
            listener.onSectionAdded(section);
        }
    }

    /**
     * Indicates whether or not the content is empty (does not contain any GeoElements to display).
     *
     * @return true if there are no elements to display; otherwise false
     */
    public boolean isEmpty() {
        // Counts elements, not sections, so content made only of empty sections is also empty.
        return getElementCount() == 0;
    }

    /**
     * Gets the number of elements to display.
     *
     * @return number of elements to display
     */
    public int getElementCount() {
        int count = 0;

        for (Section section : mSections) {
            // Sections whose element list is null contribute nothing to the count.
            if (section.getElements() != null) {
                count += section.getElements().size();
            }
        }

        return count;
    }

    /**
     * Gets all of the ElementEntries (a pair containing an ElementPresenter and its associated
     * GeoElement).
     *
     * @return list of ElementEntries
     */
    @NonNull
    public List<ElementEntry> getElementEntries() {
        // Entries follow section order and then each section's element order, with the section's
        // presenter repeated for every element.
        List<ElementEntry> entries = new ArrayList<>();

        for (Section section : mSections) {
            for (GeoElement element : section.getElements()) {
                entries.add(new ElementEntry(section.getPresenter(), element));
            }
        }

        return entries;
    }

    public void addIdentifyResults(final Point point, IdentifyOperation.TouchResults results, MapViewController mapViewController) {
        // Sections built here are appended after any existing ones.
        if (results == null) {
            return;
        }

        // Overlay sections come before all layer sections, in the order the results list the
        // overlays.
        for (IdentifyOperation.OverlayGraphics overlayGraphics : results.overlayGraphics) {
            final ElementPresenter presenter = mapViewController.getOverlayPresenter(overlayGraphics.graphicsOverlay);
            // Overlays without a registered presenter are skipped.
            if (presenter == null) {
                continue;
            }

            // Keep only the graphics for which the presenter has details available
            List<GeoElement> elements = FluentIterable.from(overlayGraphics.graphics).transform(new Function<Graphic, GeoElement>() {
                        @Override
                        public GeoElement apply(Graphic graphic) {
                            return graphic;
                        }
                    }
            ).filter(new Predicate<GeoElement>() {
                @Override
                public boolean apply(@Nullable GeoElement geoElement) {
                    return presenter.isDetailsAvailable(geoElement);
                }
            }).toList();

            // An overlay with no displayable graphics adds no section.
            if (elements.isEmpty()) {
                continue;
            }

            List<GeoElement> sortedList = sortByDistance(point, elements);

            addSection(new Section(presenter, sortedList));
        }

        // Layers are reordered by their position in the map's layer list before their sections are
        // built.
        List<IdentifyOperation.LayerElements> sortedLayers = sortLayersByOrder(results.layerElements, mapViewController);
        for (IdentifyOperation.LayerElements layerElements : sortedLayers) {
            // Layer elements
            ElementPresenter layerPresenter = mapViewController.getLayerPresenter(layerElements.layer);
            // A layer without a presenter gets no section of its own, but its sublayers are still
            // processed.
            if (layerPresenter != null) {
                List<GeoElement> layerElementList = filterAndSortByDistance(layerElements.elements, layerPresenter, point);

                // Only add to the content if there are geoElements
                if (!layerElementList.isEmpty()) {
                    addSection(new Section(layerPresenter, layerElementList));
                }
            }

            // Sublayer elements
            for (IdentifyOperation.SublayerElements sublayerElements : layerElements.sublayerElements) {
                // Skip sublayer content that is not a PopupSource
                if (!(sublayerElements.sublayerContent instanceof PopupSource)) {
                    continue;
                }

                // A presenter is created for each popup-capable sublayer rather than looked up,
                // and its section follows its parent layer's section.
                ElementPresenter presenter = mapViewController.createLayerPresenter(sublayerElements.sublayerContent);

                List<GeoElement> elementList = filterAndSortByDistance(sublayerElements.elements, presenter, point);

                // Only add to the content if there are geoElements
                if (!elementList.isEmpty()) {
                    addSection(new Section(presenter, elementList));
                }
            }
        }
    }

    /**
     * A helper method to convert an IdentifyOperation.TouchResults object into an InfoPanelContent.
     *
     * @param touchResults the results of an IdentifyOperation.
     * @return the corresponding InfoPanelContent
     */
    public static InfoPanelContent fromIdentifyResults(Point point, IdentifyOperation.TouchResults touchResults, MapViewController mapViewController) {
        // Always returns a new content object with no related feature; with null results it stays
        // empty.
        InfoPanelContent content = new InfoPanelContent();

        if (touchResults == null) {
            return content;
        }

        content.addIdentifyResults(point, touchResults, mapViewController);

        return content;
    }

    private static List<GeoElement> filterAndSortByDistance(List<GeoElement> elements, final ElementPresenter presenter, Point point) {
        // The parameter is replaced by the filtered list, so the caller's list is not changed.
        elements = FluentIterable.from(elements).filter(new Predicate<GeoElement>() {
            @Override
            public boolean apply(@Nullable GeoElement elementEntry) {
                return presenter.isDetailsAvailable(elementEntry);
            }
        }).toList();

        List<GeoElement> sortedList = sortByDistance(point, elements);

        return sortedList;
    }

    private static List<IdentifyOperation.LayerElements> sortLayersByOrder(List<IdentifyOperation.LayerElements> layerElements, MapViewController mapViewController) {
        final List mapLayers = mapViewController.getLayers();
        // Sorting a copy leaves the identify results' own list in its original order.
        List<IdentifyOperation.LayerElements> result = new ArrayList<>(layerElements);
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareLayers((IdentifyOperation.LayerElements) o1, (IdentifyOperation.LayerElements) o2);
            }

            public int compareLayers(IdentifyOperation.LayerElements o1, IdentifyOperation.LayerElements o2) {
                // A layer missing from the map gets index -1 from indexOf.
                int o1Index = mapLayers.indexOf(o1.layer);
                int o2Index = mapLayers.indexOf(o2.layer);
                // The second layer's index is passed first, which reverses the order compareInts
                // would give for (o1, o2). Collections.sort is stable, so layers with equal
                // indexes keep their identify order.
                return IntCompare.compareInts(o2Index, o1Index);
            }
        });

        return result;
    }

    private static List<GeoElement> sortByDistance(@NonNull Point toPoint, @NonNull List<GeoElement> geoElements) {
        // Elements with no usable location or a NaN distance are collected here and placed last,
        // in input order.
        List<GeoElement> nans = new ArrayList<>();
        // TreeMap iterates keys in ascending order, so buckets come out nearest first, and each
        // bucket keeps input order for equal distances. Example: A at 5.0, B at 2.0, C at NaN and
        // D at 5.0 give B, A, D, C.
        Map<Double, List<GeoElement>> distanceGeoElements = new TreeMap<>();

        for (GeoElement geoElement : geoElements) {
            Geometry geometry = geoElement.getGeometry();

            // A geometry that is not a point is measured from the centre of its extent.
            Point convertedGeometry = toPoint(geometry);

            if (convertedGeometry == null) {
                nans.add(geoElement);
                continue;
            }

            double distance = GeometryUtils.geodesicDistance(toPoint, convertedGeometry);

            if (Double.isNaN(distance)) {
                nans.add(geoElement);
                continue;
            }

            if (!distanceGeoElements.containsKey(distance)) {
                distanceGeoElements.put(distance, new ArrayList<GeoElement>());
            }

            distanceGeoElements.get(distance).add(geoElement);
        }

        List<GeoElement> results = new ArrayList<>(geoElements.size());
        for (Double key : distanceGeoElements.keySet()) {
            results.addAll(distanceGeoElements.get(key));
        }
        results.addAll(nans);

        return results;
    }

    private static Point toPoint(Geometry geometry) {
        // A null geometry, or one without an extent, gives null, which sortByDistance treats like
        // a NaN distance.
        if (geometry == null) {
            return null;
        } else if (geometry instanceof Point) {
            return (Point) geometry;
        } else {
            Envelope envelope = geometry.getExtent();
            if (envelope != null) {
                return envelope.getCenter();
            } else {
                return null;
            }
        }
    }

    /**
     * Called by addSection once per added section, on the thread that added it.
     */
    public interface SectionAddedListener {
        void onSectionAdded(Section section);
    }

    public interface ContentListener {

    }

    /**
     * A presenter and element pair as produced by getElementEntries. Two entries are equal when
     * both presenters and both elements are equal, and a null matches only a null.
     */
    public static class ElementEntry {
        private ElementPresenter mPresenter;
        private GeoElement mElement;

        public ElementEntry(ElementPresenter presenter, GeoElement element) {
            mPresenter = presenter;
            mElement = element;
        }

        public ElementPresenter getPresenter() {
            return mPresenter;
        }

        public GeoElement getElement() {
            return mElement;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ElementEntry that = (ElementEntry) o;

            if (mPresenter != null ? !mPresenter.equals(that.mPresenter) : that.mPresenter != null)
                return false;
            return mElement != null ? mElement.equals(that.mElement) : that.mElement == null;

        }

        @Override
        public int hashCode() {
            int result = mPresenter != null ? mPresenter.hashCode() : 0;
            // Combines both fields with the usual 31 multiplier, consistent with equals.
            result = 31 * result + (mElement != null ? mElement.hashCode() : 0);
            return result;
        }
    }

    /**
     * Holds its element list by reference; only copy gives a section its own list.
     */
    public static class Section {
        private ElementPresenter mPresenter;
        private List<GeoElement> mElements;

        public static Section copy(Section section) {
            // In order to keep the original one in tact, we make a copy of the list.
            return new Section(section.mPresenter, new ArrayList<>(section.mElements));
        }

        /**
         * The list is stored as given, not copied.
         */
        public Section(@NonNull ElementPresenter presenter, @NonNull List<GeoElement> elements) {
            mPresenter = presenter;
            mElements = elements;
        }

        @NonNull
        public ElementPresenter getPresenter() {
            return mPresenter;
        }

        @NonNull
        public List<GeoElement> getElements() {
            return mElements;
        }
    }

    /**
     * Lets the title view model be produced each time it is asked for instead of being fixed up
     * front.
     */
    public interface TitleViewModelProvider {
        ViewModel getViewModel();
    }
}
