/*
 * Declares creation of an ElementPresenter for a given feature table.
 */
package unnamed

import com.esri.arcgisruntime.data.FeatureTable

interface ElementPresenterFactory {
    fun createElementPresenter(featureTable: FeatureTable): ElementPresenter
}
