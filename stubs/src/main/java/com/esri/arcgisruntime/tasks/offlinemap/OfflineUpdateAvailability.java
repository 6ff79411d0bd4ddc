// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

public enum OfflineUpdateAvailability { AVAILABLE, NONE, INDETERMINATE }
