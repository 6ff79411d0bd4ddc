/*
 * Restricts the base type query to the signed-in user's favorites group. create needs
 * portal.getUser() to be non-null, and it returns null when the user has no favorites group id, so
 * callers must handle a null result.
 */
package com.esri.apps.browse.models.service.fetcher.remote;

import androidx.annotation.NonNull;

import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalQueryParameters;

public class FavoritesQueryParamsProvider extends BaseQueryParamsProvider {

    public FavoritesQueryParamsProvider(int type) {
        super(type);
    }

    @Override
    public PortalQueryParameters create(@NonNull Portal portal) {
        PortalQueryParameters portalQueryParameters = createDefaultPortalQueryParameters();
        String favoritesGroupId = portal.getUser().getFavoritesGroupId();
        if (StringUtils.isEmpty(favoritesGroupId)) {
            // no favorites group
            return null;
        }
        // The group id goes in as its own argument instead of as a group clause in the query text.
        portalQueryParameters.setQuery(null, favoritesGroupId, getBaseQuery(portal));
        return portalQueryParameters;
    }
}
