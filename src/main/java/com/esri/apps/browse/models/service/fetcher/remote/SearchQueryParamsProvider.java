/*
 * Builds the portal search query for the keyword set through setKeyword. create wraps the keyword
 * in parentheses, ANDs on the superclass's base query when it is not empty, and ANDs an orgid
 * filter when the provider was made for an organization and the portal reports an organization id.
 * For example, keyword "roads" with organization id "abc" and no base query gives "(roads) AND
 * orgid:abc".
 */
package com.esri.apps.browse.models.service.fetcher.remote;

import androidx.annotation.NonNull;

import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalQueryParameters;

/**
 * Searches the portal for the keyword, within the organization when {@code forOrganization} is
 * set. Without a keyword there is nothing to search for and no query is made.
 */
public class SearchQueryParamsProvider extends BaseQueryParamsProvider implements SearchableQueryParamsProvider {
    private final boolean mForOrganization;
    private String mKeyword;

    public SearchQueryParamsProvider(int type, boolean forOrganization) {
        super(type);
        mForOrganization = forOrganization;
    }

    @Override
    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    @Override
    public PortalQueryParameters create(@NonNull Portal portal) {
        if (StringUtils.isEmpty(mKeyword)) {
            return null;
        }
        // The parentheses keep any operators inside the keyword grouped apart from the filters
        // ANDed after it.
        StringBuilder query = new StringBuilder("(").append(mKeyword).append(")");
        String baseQuery = getBaseQuery(portal);
        if (StringUtils.isNotEmpty(baseQuery)) {
            query.append(" AND ").append(baseQuery);
        }
        // A portal without portal info gets no organization filter, even when mForOrganization is
        // set.
        String organizationId = portal.getPortalInfo() != null ? portal.getPortalInfo().getOrganizationId() : null;
        if (mForOrganization && StringUtils.isNotEmpty(organizationId)) {
            query.append(" AND orgid:").append(organizationId);
        }
        PortalQueryParameters portalQueryParameters = createDefaultPortalQueryParameters();
        portalQueryParameters.setQuery(query.toString());
        return portalQueryParameters;
    }
}
