/*
 * Forwards related-records clicks from a presenter's content view to the detail controller, which
 * passes them on to its own listener only if one is set.
 */
package unnamed;

import com.esri.apps.androidpopups.RelatedRecordsListener;
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature;
import com.esri.arcgisruntime.data.FeatureTable;

import java.util.List;

class RelatedRecordsRelay implements RelatedRecordsListener {

    private final ElementDetailViewController controller;

    public RelatedRecordsRelay(ElementDetailViewController controller) {
        this.controller = controller;
    }

    @Override
    public void relatedRecordsClicked(FeatureTable featureTable, List list, RelatedFeature relatedFeature) {
        controller.notifyRelatedRecordsClicked(featureTable, list, relatedFeature);
    }
}
