/*
 * Keeps a user's saved places in three forms: the observable myPlaces list, the graphics overlay
 * with the graphicsToPlaces lookup, and a private SharedPreferences file holding a JSON array with
 * one string per place. Construction builds the popup presenter and pin symbol, registers the
 * presenter for the overlay, loads the stored places and only then attaches the list callback.
 * After that, inserts and removals update the overlay, notify the Listener and rewrite storage.
 * Loaded places reach the overlay only when addAllGraphics is called.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import com.esri.appframework.R
import com.esri.apps.androidcomponents.sharedpreferences.putValue
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.mvvmcomponents.databinding.EnhancedObservableArrayList
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.arcgisruntime.tasks.geocode.LocatorTask

import org.json.JSONArray

class PlacesManager @JvmOverloads constructor(
    private val mapViewController: MapViewController,
    private val mapSpatialReference: SpatialReference,
    task: LocatorTask?,
    val graphicsOverlay: GraphicsOverlay,
    elementActionDelegate: CommandProvider,
    private val listener: Listener,
    resourceProvider: ResourceProvider,
    summaryDetailBinder: DistanceUpdateRegistry?,
    repository: DisplayCoordinatesSettingsRepository? = null
) {
    /**
     * Maps each overlay graphic back to its place; entries are added by addAllGraphics and the
     * insert callback and removed by the pre-remove callback.
     */
    val graphicsToPlaces: HashMap<Graphic, PlacePoint> = HashMap()
    private val placesListChangedCallback: EnhancedObservableArrayList.EnhancedOnListChangedCallback<EnhancedObservableArrayList<PlacePoint>>
    val placePopupPresenter: PlacePopupContent
    val myPlaces: EnhancedObservableArrayList<PlacePoint>
    val pinPictureMarkerSymbol: Symbol

    init {
        val myPlacesTabTitle = resourceProvider.getString(R.string.eaf_my_places_tab_title)
        val coordinator = mapViewController.bottomActionToolbarCoordinator
        placePopupPresenter = PlacePopupContent(
            this,
            myPlacesTabTitle,
            task,
            elementActionDelegate,
            coordinator,
            summaryDetailBinder,
            repository
        )

        // Must be assigned before loadPlaces below, because parsePlaces hands this symbol to every
        // restored PlacePoint.
        pinPictureMarkerSymbol =
            SymbolUtils.createPictureSymbol(EsriAppContextProvider.getContext(), R.drawable.eaf_my_place)

        // Keeps the overlay graphics and the stored places in sync with the list
        placesListChangedCallback = object :
            EnhancedObservableArrayList.EnhancedOnListChangedCallback<EnhancedObservableArrayList<PlacePoint>>() {
            // Handles the place at start index i: it records the place, adds its graphic, tells
            // the listener and then rewrites the whole stored list.
            override fun onItemRangeInserted(list: EnhancedObservableArrayList<PlacePoint>?, i: Int, i1: Int) {
                val place = list?.get(i) ?: return
                graphicsToPlaces[place.graphic] = place
                graphicsOverlay.graphics.add(place.graphic)
                listener.onPlaceAdded()
                savePlaces()
            }

            // Runs before the removal, so the place can still be read at positionStart to drop its
            // graphic and mapping.
            override fun onPreItemRangeRemoved(sender: EnhancedObservableArrayList<PlacePoint>?, positionStart: Int, itemCount: Int) {
                val place: PlacePoint = sender?.get(positionStart) ?: return
                graphicsToPlaces.remove(place.graphic)
                graphicsOverlay.graphics.remove(place.graphic)
                listener.onPlaceRemoved()
            }

            // Saving waits for this post-removal call, so the serialized list no longer includes
            // the removed place.
            override fun onItemRangeRemoved(list: EnhancedObservableArrayList<PlacePoint>?, i: Int, i1: Int) {
                savePlaces()
            }
        }
        mapViewController.registerOverlayPresenter(graphicsOverlay, placePopupPresenter)

        // The places load into a fresh list before the callback is attached, so restoring them
        // neither re-saves them nor adds graphics here.
        myPlaces = loadPlaces()
        myPlaces.addOnListChangedCallback(placesListChangedCallback)
    }

    fun addAllGraphics() {
        for (place in myPlaces) {
            graphicsOverlay.graphics.add(place.graphic)
            graphicsToPlaces[place.graphic] = place
        }
    }

    fun clearPopup() {
        mapViewController.clearSelection()
    }

    /**
     * Rewrites the entire JSON array on every change under the key resource, through the putValue
     * extension.
     */
    fun savePlaces() {
        getPreferences()
            .putValue(
                mapViewController.activity,
                R.string.eaf_my_places_shared_preferences_key,
                serializePlaces()
            )
    }

    private fun loadPlaces(): EnhancedObservableArrayList<PlacePoint> {
        val prefs = getPreferences()
        val context = mapViewController.activity
        val preferenceKey = context.getString(R.string.eaf_my_places_shared_preferences_key)
        // When the key is absent, the blank default makes parsePlaces return an empty list.
        val preferenceString = prefs.getString(preferenceKey, "") as String
        return parsePlaces(preferenceString)
    }

    private fun serializePlaces(): String {
        val serializedPlaces = JSONArray()
        for (place in myPlaces) {
            serializedPlaces.put(place.toJsonString())
        }
        return serializedPlaces.toString()
    }

    private fun parsePlaces(placesString: String): EnhancedObservableArrayList<PlacePoint> {
        val places = EnhancedObservableArrayList<PlacePoint>()
        if (placesString.isNotBlank()) {
            // Malformed JSON makes this constructor throw JSONException, which is not caught here;
            // each element is read as a string and rebuilt with the map's spatial reference.
            val serializedPlaces = JSONArray(placesString)
            for (i in 0 until serializedPlaces.length()) {
                places.add(
                    PlacePoint.fromJson(
                        serializedPlaces.getString(i), mapSpatialReference, pinPictureMarkerSymbol
                    )
                )
            }
        }

        return places
    }

    private fun getPreferences(): SharedPreferences {
        return mapViewController.activity
            .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    interface Listener {
        fun onPlaceAdded()
        fun onPlaceRemoved()
    }

    companion object {
        const val SHARED_PREFERENCES_NAME = "com.esri.appframework.viewcontrollers.map.tools.bookmarks.PlacesManager"
    }
}
