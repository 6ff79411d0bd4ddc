/*
 * Builds the scrollable detail list for a feature popup by concatenating editor tracking rows,
 * attribute rows, related record rows and action rows into the bindable details list. Attribute
 * rows come from the popup manager's displayed fields, or else from the raw feature attributes,
 * and none are built when a custom HTML description is shown. Related records are queried
 * asynchronously, one query per relationship. While any query is pending, loading stays true and
 * the list is not rebuilt; the last query to finish rebuilds it and sends the actions to the
 * bottom toolbar coordinator. Deactivation cancels pending queries and makes later callbacks do
 * nothing.
 */
package com.esri.apps.androidpopups

import android.graphics.Rect
import android.util.Log
import androidx.databinding.Bindable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidpopups.extensions.getFieldExpressionTitleOrLabel
import com.esri.apps.androidpopups.extensions.tryGetFormattedValue
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.commonruntime.feature.queryRelatedFeaturesAllAttributesAsync
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.core.collections.emptyToNull
import com.esri.apps.core.strings.emptyToNull
import com.esri.apps.event.plusAssign
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.ClickableItemViewModel
import com.esri.apps.mvvmcomponents.DividerViewModel
import com.esri.apps.mvvmcomponents.TextViewModel
import com.esri.apps.mvvmcomponents.command.BottomToolbarMenuItemCommandViewModel
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.apps.mvvmcomponents.databinding.addListChangedCallback
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewIdSupplier
import com.esri.apps.mvvmcomponents.toolbar.BottomActionToolbarCoordinator
import com.esri.apps.time.RecentDaysTimeFormatter
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.RelatedFeatureQueryResult
import com.esri.arcgisruntime.data.RelatedQueryParameters
import com.esri.arcgisruntime.mapping.popup.PopupManager
import java.util.Calendar

class FeaturePopupDetailsViewModel : ViewModel, ActivateListener, ScrollViewIdSupplier {

    constructor(feature: Feature?,
                popupManager: PopupManager?,
                relatedFeature: RelatedFeature?,
                actions: List<CommandViewModel>,
                resourceProvider: ResourceProvider,
                relatedFeatureViewModelFactory: RelatedFeatureViewModelFactory,
                actionToolbarCoordinator: BottomActionToolbarCoordinator,
                relationshipInfoFilter: ((RelationshipInfo, ArcGISFeature) -> Boolean)? = null,
                layoutId: Int = LAYOUT_ID)
            : super(layoutId) {

        // True only when a popup manager exists and asks for a custom description; in that case no
        // attribute rows are built and customDescription holds the manager's HTML.
        showCustomDescription = popupManager != null && popupManager.shouldShowCustomDescription
        this.relatedFeature = relatedFeature
        this.resourceProvider = resourceProvider
        this.actionToolbarCoordinator = actionToolbarCoordinator
        this.relatedFeatureViewModelFactory = relatedFeatureViewModelFactory
        toolbarActions = actions
        // The toolbar is emptied first because its actions are set later, once related records are
        // known, so that a related table action can be put in front of them.
        clearActionToolbarCoordinator()

        if (showCustomDescription) {
            this.customDescription = popupManager?.customHtmlDescription
        } else {
            this.customDescription = null
            when {
                popupManager != null -> {
                    // Each row's title is the field's expression title or label, and falls back to
                    // the field name when that is null or empty; for example, an empty label shows
                    // the field name instead.
                    _attributes.addAll(popupManager.displayedFields.orEmpty().map {
                        FeaturePopupAttributeViewModel(
                                resourceProvider,
                                popupManager.getFieldExpressionTitleOrLabel(it)
                                        ?.emptyToNull()
                                        ?: it.fieldName,
                                popupManager.tryGetFormattedValue(it))
                    })
                }
                // Used only when there is no popup manager: keys become titles as they are, and
                // values are shown with toString, with null values kept as null.
                feature != null -> {
                    val featureAttributes = feature.attributes.orEmpty()
                    _attributes.addAll(featureAttributes.map {
                        FeaturePopupAttributeViewModel(
                                resourceProvider,
                                it.key,
                                it.value?.toString())
                    })
                }
            }
        }

        addClickMask(actions)
        this.actions = detailsFromActions(actions)
        // Must be assigned before loadRelatedRecords runs below, because that method reads this
        // lateinit filter and would throw if it were still unset.
        this.relationshipInfoFilter = relationshipInfoFilter ?: defaultRelationshipInfoFilter

        // Related records and editor tracking need an ArcGISFeature, and editor tracking rows are
        // added only when the popup manager turns on the edit summary.
        val agsFeature = feature as? ArcGISFeature
        if (agsFeature != null) {
            loadRelatedRecords(agsFeature)

            if (popupManager?.isShowEditSummary == true) {
                loadEditorTrackingAttributes(agsFeature)
            }
        }

        // If related queries were started, loading is already true and this call returns without
        // building anything, so details stays empty until the last query finishes.
        assembleDetails()
        // Registered after the rows above are added, so that adding them does not trigger
        // rebuilds; any later change to the attributes rebuilds details.
        _attributes.addListChangedCallback(attributesChangedListener)
    }

    /**
     * Constructor for creating a view model from a generic list of [FeaturePopupAttributeViewModel]s.
     */
    constructor(
            attributes: List<FeaturePopupAttributeViewModel>,
            actions: List<CommandViewModel> = emptyList(),
            resourceProvider: ResourceProvider,
            relatedFeatureViewModelFactory: RelatedFeatureViewModelFactory,
            actionToolbarCoordinator: BottomActionToolbarCoordinator,
            layoutId: Int = LAYOUT_ID
    ) : super(layoutId) {
        relatedFeature = null
        _attributes.addAll(attributes)
        this.resourceProvider = resourceProvider
        this.actionToolbarCoordinator = actionToolbarCoordinator
        this.relatedFeatureViewModelFactory = relatedFeatureViewModelFactory
        toolbarActions = actions
        // No related records are loaded on this path, so relatedTableActionItems is empty and the
        // toolbar gets the given actions at once. relationshipInfoFilter is left unassigned here;
        // only loadRelatedRecords reads it, and this path never calls it.
        addActionsToActionToolbarCoordinator()
        customDescription = null
        showCustomDescription = false
        addClickMask(actions)
        this.actions = detailsFromActions(actions)
        assembleDetails()
        _attributes.addListChangedCallback(attributesChangedListener)
    }

    /**
     * Blocks further clicks once an action that can prevent clicks starts executing.
     */
    private fun addClickMask(actions: List<CommandViewModel>) {

        // Ignores both the sender and the argument; once set, preventClicks stays true until
        // onDeactivated clears it.
        val onExecuteCallback = { _: Any, _: Unit ->
            preventClicks = true
        }

        // Only bottom toolbar commands that report canPreventClicks get the callback, so other
        // commands never block clicks.
        actions //
                .filterIsInstance<BottomToolbarMenuItemCommandViewModel>() //
                .filter { it.canPreventClicks } //
                .forEach { it.onExecutingEvent += onExecuteCallback }
    }

    private fun clearActionToolbarCoordinator() {
        actionToolbarCoordinator.setActions(emptyList())
    }

    lateinit var actionToolbarCoordinator: BottomActionToolbarCoordinator

    val showCustomDescription: Boolean
    val customDescription: String?

    private val relatedFeature: RelatedFeature?
    private val resourceProvider: ResourceProvider
    private val relatedFeatureViewModelFactory: RelatedFeatureViewModelFactory

    override val scrollViewId: Int
        get() = R.id.eaf_feature_popup_details_description_scrollview

    @Bindable
    var scrollPosition: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.scrollPosition)
        }

    var relatedRecordsListener: RelatedRecordsListener? = null

    /**
     * Replaced by a new list on each rebuild, never changed in place, so every change is reported
     * through BR.details.
     */
    @get:Bindable
    var details: List<ViewModel> by bindable(BR.details, emptyList<ViewModel>())
        private set

    @get:Bindable
    var loading: Boolean by bindable(BR.loading, false)
        private set

    @get:Bindable
    var preventClicks: Boolean by bindable(BR.preventClicks, false)
        private set

    /**
     * Scrolls the details back to the top.
     */
    fun reset() {
        scrollPosition = 0
    }

    private val actions: List<ViewModel>
    /**
     * Holds one attribute row followed by its divider, or nothing when the edit fields are not
     * available.
     */
    private val editorTrackingAttributes = mutableListOf<ViewModel>()
    private val _attributes = ObservableArrayList<FeaturePopupAttributeViewModel>()
    val attributes: List<FeaturePopupAttributeViewModel> get() = _attributes
    /**
     * Ignores which list changed and rebuilds the whole of details.
     */
    private val attributesChangedListener = { _: ObservableList<FeaturePopupAttributeViewModel> -> assembleDetails() }
    private var toolbarActions: List<CommandViewModel>
    private val relatedRecords = mutableListOf<ViewModel>()
    private val relatedTableActionItems = mutableListOf<ClickableItemViewModel>()
    /**
     * Queries that are still pending; an empty list means loading is done.
     */
    private val relatedRecordFutures = mutableListOf<ListenableFuture<List<RelatedFeatureQueryResult>>>()
    private var deactivated = false

    /**
     * Receives visibility changes of the bottom command items.
     */
    val commandItemVisibilityListener: (Boolean) -> Unit = createCommandItemVisibilityListener(this)

    /**
     * Supplies the rectangle used when checking the visibility of the bottom command items.
     */
    val getCommandItemVisibilityBuffer: () -> Rect = createCommandItemVisibilityBuffer(this)

    /**
     * Filter used when no relationship info filter is passed in.
     */
    private val defaultRelationshipInfoFilter: (RelationshipInfo, ArcGISFeature) -> Boolean =
            createDefaultRelationshipInfoFilter()

    private lateinit var relationshipInfoFilter: (RelationshipInfo, ArcGISFeature) -> Boolean

    /**
     * The order of the rows is editor tracking, attributes, related records, then actions. The
     * list is not rebuilt while related queries are pending.
     */
    private fun assembleDetails() {
        if (loading) {
            return
        }
        details = mutableListOf<ViewModel>().apply {
            addAll(editorTrackingAttributes)
            addAll(attributes)
            addAll(relatedRecords)
            addAll(actions)
        }
    }

    /**
     * Adds no rows when the layer has no edit fields info, or when any of the creator, editor or
     * date attributes is missing or has the wrong type.
     */
    private fun loadEditorTrackingAttributes(agsFeature: ArcGISFeature) {
        val agsFeatureTable = agsFeature.featureTable
        val layerInfo = agsFeatureTable.layerInfo
        val editFieldInfo = layerInfo.editFieldsInfo ?: return

        val creator = agsFeature.attributes[editFieldInfo.creatorField] as? String ?: return
        val creationDate = agsFeature.attributes[editFieldInfo.creationDateField] as? Calendar ?: return
        val editor = agsFeature.attributes[editFieldInfo.editorField] as? String ?: return
        val editDate = agsFeature.attributes[editFieldInfo.editDateField] as? Calendar ?: return

        // The quantity lambda passes arg as a format argument only when it is non-null; a null arg
        // gives no format arguments at all.
        val formatter = RecentDaysTimeFormatter(
                { resourceProvider.getString(it) },
                { quantity, numberResId, arg: Any? -> resourceProvider.getQuantityString(quantity, numberResId, *listOfNotNull(arg).toTypedArray()) })

        // A formatResId of 0 means the value is the formatted date alone; any other id formats the
        // user name and date into that string.
        fun addEditorTrackingAttribute(formattedDate: String, labelResId: Int, formatResId: Int, userName: String) {
            val attribute = FeaturePopupAttributeViewModel(
                    resourceProvider,
                    resourceProvider.getString(labelResId),
                    when (formatResId) {
                        0 -> formattedDate
                        else -> resourceProvider.getString(formatResId, userName, formattedDate)
                    })
            editorTrackingAttributes.add(attribute)
            val divider = DividerViewModel(R.layout.divider_view_model_middle_page)
            editorTrackingAttributes.add(divider)
        }

        // When the creation and edit dates are equal, a "created" row is shown, otherwise an
        // "edited" row with the edit date. An empty user name picks the plain label and shows only
        // the date; a non-empty one picks the "by" label and the format string.
        if (creationDate == editDate) {
            addEditorTrackingAttribute(
                    formattedDate = formatter.format(creationDate.timeInMillis),
                    userName = creator,
                    labelResId = when {
                        creator.isEmpty() -> R.string.popup_editor_tracking_created
                        else -> R.string.popup_editor_tracking_created_by
                    },
                    formatResId = when {
                        creator.isEmpty() -> 0
                        else -> R.string.popup_editor_tracking_format
                    })
        } else {
            addEditorTrackingAttribute(
                    formattedDate = formatter.format(editDate.timeInMillis),
                    userName = editor,
                    labelResId = when {
                        editor.isEmpty() -> R.string.popup_editor_tracking_edited
                        else -> R.string.popup_editor_tracking_edited_by
                    },
                    formatResId = when {
                        editor.isEmpty() -> 0
                        else -> R.string.popup_editor_tracking_format
                    })
        }
    }

    private fun loadRelatedRecords(agsFeature: ArcGISFeature) {
        // Once deactivated, no queries are started, and the toolbar is not set from here either.
        if (deactivated) {
            return
        }

        fun addDetails(relatedFeatures: List<RelatedFeatureQueryResult>?, relationshipInfo: RelationshipInfo) {
            // Checked again because this runs in a query callback that can arrive after
            // deactivation.
            if (deactivated) {
                return
            }

            val relatedTables = agsFeature.featureTable.getRelatedTables(relationshipInfo)

            // Create view models for the related records.
            detailsFromRelatedRecords(agsFeature, relatedFeatures, relatedTables, relationshipInfo)?.let {
                // Locked because query callbacks may run on other threads. The first batch that
                // yields view models adds the divider and the "related" subtitle first, so they
                // appear once and only when there is at least one related row.
                synchronized(relatedRecords) {
                    if (relatedRecords.isEmpty()) {
                        // Divider above the related records.
                        val divider = DividerViewModel(R.layout.divider_view_model_command_middle_page)
                        relatedRecords.add(divider)

                        // If relatedRecords is empty then we've not added the subtitle yet.
                        val subtitle = TextViewModel(R.layout.list_subtitle_view_model)
                        subtitle.title = resourceProvider.getString(R.string.related)

                        // Add the subtitle below the divider.
                        relatedRecords.add(subtitle)
                    }
                    // Every related row is added to the details, and the clickable ones are also
                    // collected for the related table toolbar action.
                    relatedRecords.addAll(it)

                    // Clickable related records also become toolbar actions.
                    relatedTableActionItems.addAll(it.filterIsInstance(ClickableItemViewModel::class.java))
                }
            }
        }

        // Null when the table, its layer info or its relationship infos are missing, or when the
        // filter keeps none; emptyToNull makes the last case the same as the others, so no query
        // starts.
        val relationshipInfos = agsFeature.getFeatureTable()?.layerInfo?.relationshipInfos
                ?.filter { relationshipInfoFilter(it, agsFeature) }
                ?.emptyToNull()

        if (relationshipInfos != null) {
            // Set before the queries start, so the assembleDetails call in the constructor does
            // nothing until they finish.
            loading = true
            relationshipInfos.forEach {
                val relatedFeaturesFuture = agsFeature.featureTable.queryRelatedFeaturesAllAttributesAsync(
                        agsFeature,
                        RelatedQueryParameters(it))
                // A failed query still calls addDetails, with null results, and still counts as
                // finished, so loading can end even after errors.
                relatedFeaturesFuture.addCallback(
                        { relatedFeatures ->
                            addDetails(relatedFeatures, it)
                            onRelatedRecordsLoaded(relatedFeaturesFuture)
                        },
                        { throwable ->
                            Log.e(TAG, "loadRelatedRecords: queryRelatedFeaturesAsync: failed", throwable)
                            addDetails(null, it)
                            onRelatedRecordsLoaded(relatedFeaturesFuture)
                        })
                relatedRecordFutures.add(relatedFeaturesFuture)
            }
        }

        if (relationshipInfos == null) {
            // No related records. Add actions to the toolbar.
            addActionsToActionToolbarCoordinator()
        }
    }

    /**
     * Puts a divider in front only when there are actions; for example, two actions give three
     * items, and none gives an empty list.
     */
    private fun detailsFromActions(actions: List<CommandViewModel>): List<ViewModel> {
        return when {
            actions.emptyToNull() != null -> listOf(DividerViewModel(R.layout.detail_actions_divider)) + actions
            else -> emptyList()
        }
    }

    private fun detailsFromRelatedRecords(agsFeature: ArcGISFeature,
                                          results: List<RelatedFeatureQueryResult>?,
                                          relatedTables: List<ArcGISFeatureTable>,
                                          relationshipInfo: RelationshipInfo): List<ViewModel>? {
        val relatedFeature = RelatedFeature(
                agsFeature,
                this.relatedFeature,
                relationshipInfo,
                resourceProvider)
        // Null results come from a failed query; the factory is then asked for a single view model
        // with an empty group, and may return none.
        if (results == null) {
            val vm = relatedFeatureViewModelFactory
                    .createRelatedFeatureViewModel(
                            relatedFeature.featureTable,
                            relatedTables,
                            emptyList(),
                            relatedFeature,
                            relatedRecordsListener)
            return vm?.let { listOf(it) }
        }
        // Each result becomes at most one view model built from its non-null features. If the
        // factory returns null for all of them, emptyToNull gives null, so addDetails adds
        // nothing, not even the divider or subtitle.
        return results.mapNotNull { result ->

            // Create a details view model from the result.
            val group = result.iterator().asSequence().filterNotNull().toList()
            return@mapNotNull relatedFeatureViewModelFactory
                    .createRelatedFeatureViewModel(
                            result.relatedTable,
                            relatedTables,
                            group,
                            relatedFeature,
                            relatedRecordsListener)
        }.emptyToNull()
    }

    /**
     * Called once per finished query. With three relationships, loading stays true after the first
     * two and becomes false when the third is removed, and only then are the details rebuilt and
     * the toolbar actions set.
     */
    private fun onRelatedRecordsLoaded(future: ListenableFuture<List<RelatedFeatureQueryResult>>) {
        relatedRecordFutures.remove(future)
        if (!deactivated) {
            loading = relatedRecordFutures.isNotEmpty()
            assembleDetails()
            if (!loading) {
                // Done loading related records. Add actions to the toolbar.
                addActionsToActionToolbarCoordinator()
            }
        }
    }

    override fun onActivated() {
        actionToolbarCoordinator.activateFor(this)
    }

    override fun onDeactivated() {
        // Resets the click mask and stops pending and future callbacks from changing the details
        // or the toolbar; cancel(true) asks each pending query to stop.
        preventClicks = false
        deactivated = true
        relatedRecordFutures.forEach { it.cancel(true) }
        actionToolbarCoordinator.deactivateFor(this)
    }

    /**
     * When clickable related records exist, a RelatedTableAction that holds them is put in front
     * of the given actions; otherwise only the given actions are used.
     */
    private fun addActionsToActionToolbarCoordinator() {
        if (relatedTableActionItems.isNotEmpty()) {
            // Add related items button
            actionToolbarCoordinator.setActions(listOf(
                    RelatedTableAction(relatedTableActionItems, resourceProvider)) + toolbarActions)
        } else {
            // Restore defaults
            actionToolbarCoordinator.setActions(toolbarActions)
        }
    }

    companion object {
        private const val TAG = "FeaturePopupDetailsVM"
        private val LAYOUT_ID = R.layout.feature_popup_details_view_model
    }
}
