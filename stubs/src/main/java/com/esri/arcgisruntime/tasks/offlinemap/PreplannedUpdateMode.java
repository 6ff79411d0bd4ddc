// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

public enum PreplannedUpdateMode { NO_UPDATES, SYNC_WITH_FEATURE_SERVICES, DOWNLOAD_SCHEDULED_UPDATES }
