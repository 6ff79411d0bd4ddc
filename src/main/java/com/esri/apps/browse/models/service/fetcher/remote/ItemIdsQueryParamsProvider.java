/*
 * Searches for an explicit list of item ids with the default limit and sort settings. The type is
 * unspecified and the base query is not used, so the query is only "(id: a OR id: b)". create
 * returns null for a null or empty list so that callers can skip the search.
 */
package com.esri.apps.browse.models.service.fetcher.remote;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalQueryParameters;

import java.util.List;

public class ItemIdsQueryParamsProvider extends BaseQueryParamsProvider {
    private List<String> mItemIds;

    public ItemIdsQueryParamsProvider(List<String> itemIds) {
        super(TYPE_UNSPECIFIED);
        this.mItemIds = itemIds;
    }

    @Override
    public PortalQueryParameters create(@NonNull Portal portal) {
        if (mItemIds == null || mItemIds.isEmpty()) {
            return null;
        }

        PortalQueryParameters portalQueryParameters = createDefaultPortalQueryParameters();
        portalQueryParameters.setQuery(getItemIdsQuery(mItemIds));
        return portalQueryParameters;
    }
}
