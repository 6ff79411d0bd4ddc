/*
 * Limits the base type query to the one item whose id the supplier returns. The id is read each
 * time create runs, so repeated calls follow whichever map is current at that moment.
 */
package com.esri.apps.browse.models.service.fetcher.remote;

import androidx.annotation.NonNull;

import com.esri.apps.browse.CurrentMapIdSupplier;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalQueryParameters;

import java.util.ArrayList;
import java.util.List;

public class CurrentMapQueryParamsProvider extends BaseQueryParamsProvider {

    private CurrentMapIdSupplier mCurrentMapIdSupplier;

    public CurrentMapQueryParamsProvider(int type, @NonNull CurrentMapIdSupplier currentMapIdSupplier) {
        super(type);
        this.mCurrentMapIdSupplier = currentMapIdSupplier;
    }

    @Override
    public PortalQueryParameters create(@NonNull Portal portal) {
        PortalQueryParameters portalQueryParameters = createDefaultPortalQueryParameters();
        updatePortalQueryParameters(portal, portalQueryParameters);
        return portalQueryParameters;
    }

    @Override
    protected void updatePortalQueryParameters(@NonNull Portal portal, PortalQueryParameters portalQueryParameters) {
        // The id clause is always appended with AND; when the supplier gives a null or empty id
        // the list is empty, the clause becomes "()", and no specific item is named.
        String query = getBaseQuery(portal) + " AND " + createQuery();
        // Only the query string argument is given a value; the other two are passed as null.
        portalQueryParameters.setQuery(null, null, query);
    }

    private String createQuery() {
        List<String> itemIds = new ArrayList<>();
        String currentMapItemId = mCurrentMapIdSupplier.getCurrentMapId();
        if (!StringUtils.isEmpty(currentMapItemId)) {
            itemIds.add(currentMapItemId);
        }
        return getItemIdsQuery(itemIds);
    }
}
