/*
 * Each call to create ANDs the base query with an OR list of the current group ids, and adds a
 * typekeywords clause when a type keyword is set. For example, with TYPE_WEBMAP, ids [g1, g2] and
 * no keyword, the query is "((type:\"Web Map\" AND -type:\"Web Mapping Application\")) AND (group:
 * g1 OR group: g2)". An empty id list yields the clause "()".
 */
package com.esri.apps.browse.models.service.fetcher.remote;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalQueryParameters;

import java.util.List;

/**
 * Provides PortalQueryParameters to filter by portal groups.
 */
public class GroupsQueryParamsProvider extends BaseQueryParamsProvider {
    /**
     * Replaceable through setGroupIds; the list is kept by reference, not copied.
     */
    private List<String> mGroupIds;

    public GroupsQueryParamsProvider(int type, @NonNull List<String> groupIds) {
        super(type);
        this.mGroupIds = groupIds;
    }

    public List<String> getGroupIds() {
        return mGroupIds;
    }

    public void setGroupIds(@NonNull List<String> groupIds) {
        this.mGroupIds = groupIds;
    }

    @Override
    public PortalQueryParameters create(@NonNull Portal portal) {
        PortalQueryParameters portalQueryParameters = createDefaultPortalQueryParameters();

        String query = String.format("%s AND %s", getBaseQuery(portal), getGroupQuery(mGroupIds));
        String typeKeywordQuery = this.getTypeKeywordQuery();
        if (typeKeywordQuery != null) {
            query = query + String.format(" AND %s", typeKeywordQuery);
        }
        // Unlike the favorites provider, the group filter goes into the query text itself.
        portalQueryParameters.setQuery(query);
        return portalQueryParameters;
    }
}
