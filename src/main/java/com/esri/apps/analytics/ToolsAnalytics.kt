package com.esri.apps.analytics

/*
Tracks the use of the tools.

Category
Tool Use

Action
Layers Tool
Basemap Tool
GPS Tool (Autopan)
GPS Tool (Autopan off)
GPS tool (Compass)
Filter for map in Browse
Bookmarks
Search in Map
My Places
Drop Pin
Measure Tool
*/
class ToolsAnalytics {
    companion object {
        /**
         * The constants below are action strings for this category. The exact text is what gets
         * reported, so renaming one starts a separate action.
         */
        const val CATEGORY_NAME: String = "Tool Use"
        const val LAYERS: String = "Layers Tool"
        const val BASEMAP: String = "Basemap Tool"
        const val GPS_AUTOPAN: String = "GPS Tool (Autopan)"
        const val GPS_AUTOPAN_OFF: String = "GPS Tool (Autopan off)"
        const val GPS_COMPASS: String = "GPS tool (Compass)"
        const val FILTER_FOR_MAP_IN_BROWSE: String = "Filter for map in Browse"
        const val BOOKMARKS: String = "Bookmarks"
        const val SEARCH_IN_MAP: String = "Search in Map"
        const val MY_PLACES: String = "My Places"
        const val DROP_PIN: String = "Drop Pin"
        const val MEASURE: String = "Measure Tool"
    }
}
