package com.esri.apps.androidsearchmap

/**
 * What the user did in the search of a map.
 */
enum class Action { CHANGE, CLICK_SEARCH_ICON, SUBMIT_RECENT_SEARCH, SUBMIT_SEARCH_QUERY, SUBMIT_SEARCH_SUGGESTION }
