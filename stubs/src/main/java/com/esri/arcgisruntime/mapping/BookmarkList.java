// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.util.ListenableList;

public class BookmarkList extends ListenableList<Bookmark> {
}
