package com.esri.apps.browse.models.service.fetcher.remote;

/**
 * A query provider whose query follows the user's search text.
 */
public interface SearchableQueryParamsProvider {
    void setKeyword(String keyword);
}
