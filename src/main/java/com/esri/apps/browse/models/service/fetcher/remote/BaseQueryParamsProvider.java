/*
 * Builds portal search query strings and the PortalQueryParameters that carry them, and each
 * subclass decides in create which clauses to combine. The constructor and setters hold a bitmask
 * of item types, a page limit, sort settings, an optional type keyword and a supported-maps flag.
 * createDefaultPortalQueryParameters copies the limit and sort settings into a new parameters
 * object. getBaseQuery joins the type clause with the supported-maps clause when that flag is on,
 * and the other helpers render owner, group, id, tag, organization, keyword and date-range clauses
 * for subclasses to join.
 */
package com.esri.apps.browse.models.service.fetcher.remote;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.browse.models.service.datasource.filter.WebMapVersion2ReleaseInfo;
import com.esri.apps.commonruntime.portal.PortalExtensionsKt;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalQueryParameters;
import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQueryParamsProvider {
    /**
     * The type values are bit flags that can be ORed together: TYPE_WEBMAP |
     * TYPE_WORKFORCE_PROJECT = 5 selects both kinds, and getTypeQuery tests each bit;
     * TYPE_UNSPECIFIED sets no bit.
     */
    public static final int TYPE_UNSPECIFIED = 0;
    public static final int TYPE_WEBMAP = 1;
    public static final int TYPE_MOBILE_MAP_PACKAGE = 2;
    public static final int TYPE_WORKFORCE_PROJECT = 4;

    private static final int DEFAULT_LIMIT = 100;

    protected int mType;
    protected String mTypeKeyword;
    protected int mLimit;
    protected PortalQueryParameters.SortOrder mSortOrder;
    protected String mSortField;
    /**
     * Off by default, so getBaseQuery returns only the type clause unless
     * setSupportedMapsFilterEnabled(true) is called.
     */
    protected boolean mSupportedMapsFilterEnabled = false;

    public BaseQueryParamsProvider(int type) {
        mType = type;
        // The limit starts at 100 and the order is ascending, while mSortField stays null until
        // setSortField is called.
        mLimit = DEFAULT_LIMIT;
        mSortOrder = PortalQueryParameters.SortOrder.ASCENDING;
    }

    public BaseQueryParamsProvider setTypeKeyword(String typeKeyword) {
        mTypeKeyword = typeKeyword;
        return this;
    }

    /**
     * Returns this so calls can be chained; the IntRange annotation is a lint hint and is not
     * checked at run time.
     */
    public BaseQueryParamsProvider setLimit(@IntRange(from = 1) int limit) {
        this.mLimit = limit;
        return this;
    }

    public String getSortField() {
        return mSortField;
    }

    public void setSortField(String sortField) {
        this.mSortField = sortField;
    }

    public PortalQueryParameters.SortOrder getSortOrder() {
        return mSortOrder;
    }

    public void setSortOrder(PortalQueryParameters.SortOrder sortOrder) {
        this.mSortOrder = sortOrder;
    }

    public abstract PortalQueryParameters create(@NonNull Portal portal);

    /**
     * The fields are read at call time, so setters called before create still take effect on the
     * object it returns.
     */
    protected PortalQueryParameters createDefaultPortalQueryParameters() {
        PortalQueryParameters queryParameters = new PortalQueryParameters();
        queryParameters.setLimit(mLimit);
        queryParameters.setSortField(mSortField);
        queryParameters.setSortOrder(mSortOrder);
        return queryParameters;
    }

    /**
     * An empty hook; only subclasses that override it and call it from their own create add
     * anything here.
     */
    protected void updatePortalQueryParameters(@NonNull Portal portal, PortalQueryParameters portalQueryParameters) {

    }

    /**
     * The isNotEmpty check keeps a leading " AND " out if an override of getTypeQuery returns an
     * empty string. For example, with the flag on and a signed-in user, the result is the type
     * clause, then " AND ", then "((modified: [...]) OR owner:name)".
     */
    protected String getBaseQuery(@NonNull Portal portal) {
        String query = getTypeQuery(portal);
        if (mSupportedMapsFilterEnabled) {

            if(StringUtils.isNotEmpty(query)) {
                query += " AND ";
            }

            query += getSupportedMapsFilteredQuery(portal);
        }

        return query;
    }

    /**
     * Adds one parenthesised clause per set bit and ORs them together. For mType 5 the result is
     * "((type:\"Web Map\" AND -type:\"Web Mapping Application\") OR (type:\"Workforce
     * Project\"))", and with no bit set it is "(1=1)", which matches any item.
     */
    protected String getTypeQuery(@NonNull Portal portal) {
        List<String> queries = new ArrayList<>();

        if ((mType & TYPE_WEBMAP) == TYPE_WEBMAP) {
            queries.add("(type:\"Web Map\" AND -type:\"Web Mapping Application\")");
        }

        if ((mType & TYPE_MOBILE_MAP_PACKAGE) == TYPE_MOBILE_MAP_PACKAGE) {
            String typeMobileMapPackageQuery = "type:\"Mobile Map Package\" AND typekeywords:\"Mobile Map Package\"";
            if (PortalExtensionsKt.isGuestOrPublic(portal)) {
                // add filter for 'typekeywords:"Published Map"'
                typeMobileMapPackageQuery += " AND typekeywords:\"Published Map\"";
            }
            queries.add(String.format("(%s)", typeMobileMapPackageQuery));
        }

        if ((mType & TYPE_WORKFORCE_PROJECT) == TYPE_WORKFORCE_PROJECT) {
            queries.add("(type:\"Workforce Project\")");
        }

        if (queries.isEmpty()) {
            queries.add("1=1");
        }

        return "(" + StringUtils.joinListToString(queries, " OR ") + ")";
    }

    protected String getOwnerQuery(@NonNull Portal portal) {
        // Assumes portal.getUser() is not null; the username is inserted without quotes.
        return "owner:" + portal.getUser().getUsername();
    }

    protected String getGroupQuery(@NonNull Portal portal) {
        // Collects the group ids of the signed-in user; a user with no groups yields the clause
        // "()".
        List<String> groupIds = Lists.newArrayList(
                FluentIterable.from(portal.getUser().getGroups())
                        .transform(new Function<PortalGroup, String>() {
                            @Override
                            public String apply(PortalGroup portalGroup) {
                                return portalGroup.getGroupId();
                            }
                        }));

        return getGroupQuery(groupIds);
    }

    protected String getGroupQuery(List<String> groupIds) {
        return getOrSeparatedQuery("group", groupIds);
    }

    protected String getItemIdsQuery(List<String> portalItemIds) {
        return getOrSeparatedQuery("id", portalItemIds);
    }

    protected String getTagQuery(String tag) {
        return String.format("tags:\"%s\"", tag);
    }

    @Nullable
    protected String getTypeKeywordQuery() {
        // Returns null when no keyword is set, so callers must check before appending; the clause
        // ends with a space.
        return mTypeKeyword == null ? null : String.format("( typekeywords:\"%s\" ) ", mTypeKeyword);
    }

    /**
     * The values are not quoted. For key "id" and ids [a, b] the result is "(id: a OR id: b)", and
     * an empty iterable gives "()".
     */
    protected String getOrSeparatedQuery(String key, Iterable<String> portalItemIds) {
        List<String> queries = new ArrayList<>();

        for (String portalItemId : portalItemIds) {
            queries.add(String.format("%s: %s", key, portalItemId));
        }

        return "(" + StringUtils.joinListToString(queries, " OR ") + ")";
    }

    protected String getOrgQuery(@NonNull Portal portal) {
        return String.format("accountid:%s", portal.getUser().getOrganizationId());
    }

    public boolean isSupportedMapsFilterEnabled() {
        return mSupportedMapsFilterEnabled;
    }

    public void setSupportedMapsFilterEnabled(boolean supportedMapsFilterEnabled) {
        this.mSupportedMapsFilterEnabled = supportedMapsFilterEnabled;
    }

    protected String getSupportedMapsFilteredQuery(Portal portal) {
        String query = getModifiedDateRangeQuery();
        // Without a signed-in user only the date range applies; with one, items owned by that user
        // also match whatever their modified date.
        if (portal != null && portal.getUser() != null) {
            query = String.format("(%s OR %s)", query, getOwnerQuery(portal));
        }
        return query;
    }

    protected String getModifiedDateRangeQuery() {
        // The range runs from the date held by WebMapVersion2ReleaseInfo to the current time, both
        // in epoch milliseconds.
        return getRangeQuery("modified", WebMapVersion2ReleaseInfo.INSTANCE.getDate().getTimeInMillis(),
                System.currentTimeMillis());
    }

    private String getRangeQuery(String key, long min, long max) {
        // Each bound is written as six zeros followed by the decimal millisecond value, inside
        // square brackets.
        return String.format("(%s: [000000%s TO 000000%s])", key, min, max);
    }
}
