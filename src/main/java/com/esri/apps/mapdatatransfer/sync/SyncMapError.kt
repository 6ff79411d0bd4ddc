/*
 * Wraps the outcome of an offline map sync as an exception, together with the sync date, the map's
 * path and title and the user. The two flags are computed once when the object is built. Later
 * queries walk the stored result's layer results and then its table results to collect general
 * messages, per-table feature edit errors, or the message for one feature. A missing result sets
 * hasErrors to true, yet every query then returns an empty list or null.
 */
package com.esri.apps.mapdatatransfer.sync

import com.esri.apps.commonruntime.feature.objectId
import com.esri.apps.commonruntime.map.hasFeatureErrors
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.EditResult
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncResult
import java.util.Calendar

/**
 * The result stays private, so callers read it only through the flags and the query methods below.
 */
class SyncMapError(
    val date: Calendar,
    private val result: OfflineMapSyncResult?,
    val offlineMapPath: String?,
    val offlineMapTitle: String?,
    val userName: SyncMapService.UserName?
) : Exception() {

    /**
     * Returns true if any of the layers or tables reported an error (either
     * general or an individual feature edit error), or the sync ended without a result.
     */
    val hasErrors: Boolean = result?.hasErrors() ?: true

    /**
     * Returns true if any of the layers or tables reported a feature edit error.
     */
    val hasFeatureErrors: Boolean = result?.hasFeatureErrors == true

    /**
     * One entry per layer or table whose result reports errors; the errors list can be empty when
     * that result has no feature edit errors.
     */
    data class TableFeatureErrors(val table: ArcGISFeatureTable, val errors: List<FeatureError>)
    /**
     * The attachment count is the size of the edit error's attachmentResults list.
     */
    data class FeatureError(val objectId: Long, val operation: EditResult.EditOperation, val errorMessage: String?, val attachmentErrorCount: Int)

    fun getGeneralErrors(): List<String> {
        /**
         * Skips walking both result maps when nothing failed or there is no result.
         */
        if (result == null || !hasErrors) return listOf()

        val errors = mutableListOf<String>()

        /**
         * The loop variable shadows the result property, so inside the loop it means one layer's
         * result; results whose error is null are skipped.
         */
        for ((_, result) in result.layerResults) {
            val error = result.error?.let { it.localizedMessage } ?: continue
            errors.add(error)
        }

        /**
         * Table messages follow all layer messages in the returned list.
         */
        for ((_, result) in result.tableResults) {
            val error = result.error?.let { it.localizedMessage } ?: continue
            errors.add(error)
        }

        return errors
    }

    /**
     * Rebuilt on every read, so each access walks the result again and returns a new list.
     */
    val featureErrors: List<TableFeatureErrors>
        get() {
            if (result == null || !hasErrors) return listOf()
            if (result.layerResults.isEmpty() && result.tableResults.isEmpty()) return listOf()

            val errors = mutableListOf<TableFeatureErrors>()

            for ((layer, tableResult) in result.layerResults) {
                if (!tableResult.hasErrors()) continue
                // Layers that are not FeatureLayer, or whose table is not an ArcGISFeatureTable,
                // are dropped even when they report errors.
                val table = (layer as? FeatureLayer)?.featureTable
                val sgTable = table as? ArcGISFeatureTable ?: continue

                val editErrors = tableResult.editErrors
                val errorList = mutableListOf<FeatureError>()
                for (error in editErrors) {
                    errorList.add(
                        FeatureError(
                            objectId = error.objectId,
                            operation = error.editOperation,
                            errorMessage = error.error.localizedMessage,
                            attachmentErrorCount = error.attachmentResults.size
                        )
                    )
                }

                // Added even when editErrors is empty.
                errors.add(
                    TableFeatureErrors(
                        table = sgTable,
                        errors = errorList
                    )
                )
            }

            // Same mapping for standalone tables, whose keys are already tables, so no layer
            // lookup is needed.
            for ((table, tableResult) in result.tableResults) {
                if (!tableResult.hasErrors()) continue
                val sgTable = table as? ArcGISFeatureTable ?: continue

                val editErrors = tableResult.editErrors
                val errorList = mutableListOf<FeatureError>()
                for (error in editErrors) {
                    errorList.add(
                        FeatureError(
                            objectId = error.objectId,
                            operation = error.editOperation,
                            errorMessage = error.error.localizedMessage,
                            attachmentErrorCount = error.attachmentResults.size
                        )
                    )
                }

                errors.add(
                    TableFeatureErrors(
                        table = sgTable,
                        errors = errorList
                    )
                )
            }

            return errors
        }

    /**
     * Given a feature, returns the feature edit error message or null.
     */
    fun getErrorForFeature(feature: Feature): String? {
        // Every comparison below uses object identity, so the feature must come from the same
        // layer or table instance that the sync result holds.
        if (result == null || !hasErrors) return null

        // Check to see if this feature had an error by iterating all errors.

        for ((layer, tableResult) in result.layerResults) {
            if (!tableResult.hasErrors()) continue

            // If this feature wasn't on the failing layer, bail
            if (feature.featureTable.featureLayer !== layer) continue

            for (error in tableResult.editErrors) {
                // Only the first edit error with a matching object id is reported. For example,
                // with ids 5 and 7 on the failing layer, a feature with id 7 gets the second
                // message.
                if (feature.objectId != error.objectId) continue
                return error.error.localizedMessage
            }
        }

        // Reached only when no layer produced a match, so a layer's message takes priority over a
        // table's.
        for ((table, tableResult) in result.tableResults) {
            if (!tableResult.hasErrors()) continue

            // If this feature wasn't on the failing table, bail
            if (feature.featureTable !== table) continue

            for (error in tableResult.editErrors) {
                if (feature.objectId != error.objectId) continue
                return error.error.localizedMessage
            }
        }

        // Null when nothing matches, including when the feature's layer or table had no errors.
        return null
    }
}
