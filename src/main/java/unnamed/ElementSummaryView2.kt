/*
 * Builds two views for a GeoElement: a data-bound popup details view listing its address, its
 * decimal-degree coordinates and the delegate's commands, and a simplified summary view with
 * title, symbol swatch, detail text and a bottom-right detail. The summary view also starts
 * asynchronous work. The swatch is rendered outside the call and posted back to the view. A
 * missing address is reverse geocoded, stored on the element and announced on the bus, so a later
 * content view can list it. Distance updates for the bottom-right text follow the view's window
 * attachment.
 */
package unnamed

import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.esri.appframework.R
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.androidpopups.DefaultRelatedFeatureViewModelFactory
import com.esri.apps.androidpopups.FeaturePopupAttributeViewModel
import com.esri.apps.androidpopups.FeaturePopupDetailsViewModel
import com.esri.apps.androidpopups.databinding.FeaturePopupViewModelBinding
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.core.strings.emptyToNull
import com.esri.apps.legacy.BusProvider
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewProvider
import com.esri.apps.mvvmcomponents.toolbar.BottomActionToolbarCoordinator
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.google.common.util.concurrent.FutureCallback

/**
 * Creates the summary view and the popup details view of a GeoElement,
 * showing its address and coordinates along with the available commands.
 */
open class ElementSummaryView2(
        title: String,
        locatorTask: LocatorTask?,

        private val elementActionDelegate: CommandProvider?,
        private val actionToolbarCoordinator: BottomActionToolbarCoordinator,

        private val displayCoordinatesSettingsRepository: DisplayCoordinatesSettingsRepository?
) : GraphicDetailProvider(title, locatorTask) {

    override fun createContentView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            element: GeoElement?,
            relatedFeature: RelatedFeature?
    ): View {
        // Both the context and the resource providers come from the inflater, so a null inflater
        // is an error rather than an empty view.
        val context = inflater?.context
                ?: throw IllegalStateException("No layout inflater/context")
        val resourceProvider = ResourceProviderImpl { context }

        // Set attributes.
        val attributes = mutableListOf<FeaturePopupAttributeViewModel>()

        // This is null when the element has no geometry or its geometry is not a Point. It is also
        // the value an address is compared against, so the same text is not listed twice.
        val ddString = CoordinateText.formatWgs84Degrees(element?.geometry as? Point)
        // The address row is skipped when no address is stored or the stored address is empty, as
        // left by a failed reverse geocode in createDetailView. It is also skipped when the
        // address is exactly the coordinate string built above.
        ElementAttributes.getAddress(element)?.let { address ->
            if (address.isNotEmpty() && address != ddString) {
                val caption = context.getString(R.string.eaf_address)
                attributes.add(FeaturePopupAttributeViewModel(
                        resourceProvider,
                        caption,
                        address
                ))
            }
        }
        // The coordinate row is added after the address row, so the list reads address then
        // coordinates; an element without Point geometry gets no coordinate row.
        if (!ddString.isNullOrEmpty()) {
            val caption = context.getString(R.string.eaf_coordinates)
            attributes.add(FeaturePopupAttributeViewModel(
                    resourceProvider,
                    caption,
                    ddString
            ))
        }

        // Set commands.
        val commands = element?.let { elementActionDelegate?.getCommands(this, it) }.orEmpty()

        // Commands come from the delegate only when both the element and the delegate exist;
        // otherwise an empty list is passed, never null.
        val viewModel = FeaturePopupDetailsViewModel(
                attributes,
                commands,
                ResourceProviderImpl { context },
                DefaultRelatedFeatureViewModelFactory(resourceProvider),
                actionToolbarCoordinator,
                R.layout.sliding_up_panel_feature_popup_details_view_model
        )

        return DataBindingUtils.createView(context, container, viewModel)
    }

    override fun getScrollViewProvider(contentView: View?): ScrollViewProvider? {
        // Only a view bound with FeaturePopupViewModelBinding yields a provider; a null view or
        // any other binding gives null.
        val binding = contentView
                ?.run { DataBindingUtil.findBinding<ViewDataBinding>(this) }
                as? FeaturePopupViewModelBinding
        return binding?.viewModel?.scrollViewProvider
    }

    override fun createDetailView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            element: GeoElement?,
            relatedFeature: RelatedFeature?
    ): View {
        // Unlike createContentView, this rejects a null element, because the title, the geocoding
        // and the distance updates all use it.
        if (element == null) {
            throw IllegalStateException("No element")
        }
        val layoutInflater = inflater
                ?: throw IllegalStateException("No layout inflater/context")

        // Inflate view and set its title.
        val summaryView = layoutInflater.inflate(
                R.layout.eaf_element_summary_view_simplified,
                container,
                false
        )
        val titleTextView = summaryView.findViewById<TextView>(
                R.id.eaf_element_summary_view_simplified_title_textview
        )
        val detailTextView = summaryView.findViewById<TextView>(
                R.id.eaf_element_summary_view_simplified_detail_textview
        )
        val thumbnailImageView = summaryView.findViewById<ImageView>(
                R.id.eaf_element_summary_view_simplified_thumbnail_imageview
        )
        titleTextView.text = getElementTitle(summaryView.context, element)

        // Set thumbnail.
        thumbnailImageView.setImageBitmap(null) // Clear any previous thumbnail.
        val context = summaryView.context
        val symbol = getSymbol(element) // <-- Maybe null.
        // Without a symbol no swatch is requested and the thumbnail stays cleared.
        if (null != context && null != symbol) {
            SymbolUtils.addSwatchCallback(context, symbol, object : FutureCallback<Bitmap> {
                override fun onSuccess(bitmap: Bitmap?) {
                    showSwatch(bitmap)
                }

                override fun onFailure(t: Throwable) {
                    Log.w(logTag, "bindSummaryView: onFailure: createSwatchAsync() failed.", t)
                }

                private fun showSwatch(bitmap: Bitmap?) {
                    // Post to summary view.
                    summaryView.post(object : Runnable {
                        override fun run() {
                            thumbnailImageView.setImageBitmap(bitmap) // Show swatch.
                        }
                    })
                }
            })
        }

        // Set detail text.
        var details = ElementAttributes.getDetail(element)
        // The text is set and the view made visible only when a value survives emptyToNull;
        // otherwise the view keeps the visibility and text from the layout.
        if (null != details) {
            details = details.emptyToNull()
        }
        if (null != details) {
            detailTextView.text = details
            detailTextView.visibility = View.VISIBLE
        }

        // Resolve address detail if not already geocoded.
        if (ElementAttributes.getAddress(element) == null) {
            // Geocoding runs only when no address is stored. The empty string stored after a
            // failure counts as stored, so a failed element is not geocoded again.
            reverseGeocodeElement(element, object : FutureCallback<AddressResult> {
                override fun onSuccess(addressResult: AddressResult?) {
                    applyElementInfo(addressResult)
                }

                private fun applyElementInfo(addressResult: AddressResult?) {
                    ElementAttributes.setAddress(element, addressResult?.address)
                    ElementAttributes.setExtent(element, addressResult?.extent)
                    // Posting the holder on the bus lets other receivers pick up the new address
                    // and extent; the summary view itself is not changed here.
                    BusProvider.getInstance().post(GeoElementHolder(element))
                }

                override fun onFailure(t: Throwable) {
                    // The empty string marks the attempt as finished, and createContentView skips
                    // empty addresses.
                    ElementAttributes.setAddress(element, "")
                }
            })
        }

        // Bind bottom-right detail.
        bindBottomRightDetail(summaryView, element)

        return summaryView
    }

    /**
     * Unlike the decimal-degree string in createContentView, this formats the point through
     * CoordinateText.formatForDisplay with the display settings repository; missing or non-Point
     * geometry gives null.
     */
    protected fun formatCoordinates(element: GeoElement?, resourceProvider: ResourceProvider): String? {
        return element?.geometry
                ?.run { this as? Point }
                ?.let {
                    CoordinateText.formatForDisplay(
                            it,
                            resourceProvider,
                            displayCoordinatesSettingsRepository
                    )
                }
    }

    private fun bindBottomRightDetail(summaryView: View, element: GeoElement) {
        // With no summaryRightDetailHandler, the bottom-right text view is left as inflated.
        val detailHandler = summaryRightDetailHandler ?: return

        val bottomRightDetailTextView = summaryView.findViewById<TextView>(
                R.id.eaf_element_summary_view_simplified_bottom_right_detail_textview
        )

        // Exposes the bottom-right text view to the handler: reading returns its current text as a
        // String, and a null color is passed to setTextColor as 0.
        val bottomRightDetail = object : DetailTextHolder {
            override var bottomRightDetailText: String?
                get() = bottomRightDetailTextView.text.toString()
                set(text) {
                    bottomRightDetailTextView.text = text
                }

            override fun setBottomRightDetailTextColor(color: Int?) {
                bottomRightDetailTextView.setTextColor(color ?: 0)
            }
        }

        // Registration follows window attachment, so the handler updates the text while the view
        // is attached and drops the holder when the view leaves the window.
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                detailHandler.registerDistanceUpdate(bottomRightDetail, element)
            }

            override fun onViewDetachedFromWindow(v: View) {
                detailHandler.unregisterDistanceUpdate(bottomRightDetail)
                // The listener removes itself on the first detach, so a later reattach of the same
                // view does not register again.
                summaryView.removeOnAttachStateChangeListener(this)
            }
        }

        summaryView.addOnAttachStateChangeListener(listener)
    }
}
