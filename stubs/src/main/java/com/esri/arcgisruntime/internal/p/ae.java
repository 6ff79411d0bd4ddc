// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.p;

import com.esri.arcgisruntime.util.ListenableList;

public class ae<T> extends ListenableList<T> {
}
