package com.esri.apps.androidpopups

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.SimpleListItemViewModel
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureTable

/**
 * A [RelatedFeatureViewModelFactory] implementation which can be injected with an optional function
 * for creating a [ViewModel] for single related record, and always creates a [ViewModel] of the type
 * [SimpleListItemViewModel] for many related records. No [ViewModel] is created when there are no
 * related records, or for a single related record when [createSingleRelatedRecordViewModel] is not provided.
 *
 * @property resourceProvider to resolve localized string resources
 * @property createSingleRelatedRecordViewModel an optional function for creating a [ViewModel] for
 * a single related record.
 */
class DefaultRelatedFeatureViewModelFactory(
    private val resourceProvider: ResourceProvider,
    private val createSingleRelatedRecordViewModel: ((List<Feature>, RelatedFeature, () -> Unit) -> ViewModel?)? = null
)
    : RelatedFeatureViewModelFactory {

    override fun createRelatedFeatureViewModel(
        featureTable: FeatureTable,
        relatedFeatureTables: List<FeatureTable>,
        relatedRecords: List<Feature?>,
        relatedFeature: RelatedFeature,
        relatedRecordsListener: RelatedRecordsListener?
    ): ViewModel? {
        // remove any nulls
        val nonNullRelatedRecords = relatedRecords.filterNotNull()

        return when (nonNullRelatedRecords.size) {
            0 -> null
            // This can still return null when no single-record factory was injected, which means
            // one related record produces no row.
            1 -> createSingleRelatedRecordViewModel(featureTable, nonNullRelatedRecords, relatedFeature, relatedRecordsListener)
            else -> createMultipleRelatedRecordsViewModel(featureTable, nonNullRelatedRecords, relatedFeature, relatedRecordsListener)
        }
    }

    private fun createSingleRelatedRecordViewModel(
        featureTable: FeatureTable,
        relatedRecords: List<Feature>,
        relatedFeature: RelatedFeature,
        relatedRecordsListener: RelatedRecordsListener?
    ): ViewModel? = createSingleRelatedRecordViewModel?.invoke(relatedRecords, relatedFeature) {
        // With no listener, clicking the single-record view model does nothing.
        relatedRecordsListener?.relatedRecordsClicked(featureTable, relatedRecords, relatedFeature)
    }

    private fun createMultipleRelatedRecordsViewModel(
        featureTable: FeatureTable,
        relatedRecords: List<Feature>,
        relatedFeature: RelatedFeature,
        relatedRecordsListener: RelatedRecordsListener?
    ): ViewModel = SimpleListItemViewModel().apply {
        iconResourceId = R.drawable.related_record_link_white_24dp
        iconColorResourceId = R.color.link
        // Falls back to the table name when the table has no feature layer, as with non-spatial
        // tables.
        title = featureTable.featureLayer?.name ?: featureTable.tableName
        // The count is passed twice: first to choose the plural form, then as the format argument.
        // For example, 3 records choose the "other" form and fill in 3.
        subtitle = resourceProvider.getQuantityString(
            R.plurals.related_records_subtitle_format,
            relatedRecords.size,
            relatedRecords.size
        )
        isClickable = true
        // Each click reports the same filtered list that was counted, so the subtitle and the
        // reported records always agree.
        onClickedEvent.subscribe { _, _ ->
            relatedRecordsListener?.relatedRecordsClicked(featureTable, relatedRecords, relatedFeature)
        }
        isDisplayClickableIndicator = true
    }
}
