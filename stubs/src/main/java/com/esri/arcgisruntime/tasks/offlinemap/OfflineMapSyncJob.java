// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.EditResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the local edits of the map's feature service and geodatabase tables (when the direction includes upload), and
 * synchronizes each geodatabase's replica with its feature service once (its tables share that outcome).
 */
public class OfflineMapSyncJob extends Job {
  private final ArcGISMap mMap;
  private final OfflineMapSyncParameters mParameters;
  private volatile OfflineMapSyncResult mResult;

  OfflineMapSyncJob(ArcGISMap map, OfflineMapSyncParameters parameters) {
    mMap = map;
    mParameters = parameters;
  }

  public OfflineMapSyncParameters getParameters() { return mParameters; }

  public OfflineMapSyncResult getResult() { return mResult; }

  @Override
  protected void execute() throws Exception {
    OfflineMapTask.load(mMap);
    Map<Layer, OfflineMapSyncLayerResult> layers = new LinkedHashMap<>();
    Map<FeatureTable, OfflineMapSyncLayerResult> tables = new LinkedHashMap<>();
    SyncGeodatabaseParameters.SyncDirection d = mParameters.getSyncDirection();
    boolean upload = d == SyncGeodatabaseParameters.SyncDirection.UPLOAD || d == SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL;
    Map<Geodatabase, Exception> replicas = new HashMap<>();
    for (Layer l : new ArrayList<>(mMap.getOperationalLayers())) {
      if (l instanceof FeatureLayer && ((FeatureLayer) l).getFeatureTable() instanceof ArcGISFeatureTable) {
        layers.put(l, sync((ArcGISFeatureTable) ((FeatureLayer) l).getFeatureTable(), upload, replicas));
      }
    }
    for (FeatureTable t : new ArrayList<>(mMap.getTables())) {
      if (t instanceof ArcGISFeatureTable) tables.put(t, sync((ArcGISFeatureTable) t, upload, replicas));
    }
    // The overall error is always null here and the rollback setting is never read, unlike the
    // runtime, which reports a job-level failure and honors rollback.
    mResult = new OfflineMapSyncResult(null, layers, tables);
  }

  private static OfflineMapSyncLayerResult sync(ArcGISFeatureTable table, boolean upload, Map<Geodatabase, Exception> replicas) {
    try {
      List<EditResult> results = upload ? table.applyEditsAsync().get() : new ArrayList<>();
      Geodatabase gdb = table instanceof GeodatabaseFeatureTable ? ((GeodatabaseFeatureTable) table).getGeodatabase() : null;
      if (gdb != null && gdb.getServiceUrl() != null) {
        if (!replicas.containsKey(gdb)) replicas.put(gdb, synchronize(gdb));
        if (replicas.get(gdb) != null) throw replicas.get(gdb);
      }
      return new OfflineMapSyncLayerResult(null, results);
    } catch (Exception e) {
      return new OfflineMapSyncLayerResult(ArcGISRuntimeException.from(e), new ArrayList<>());
    }
  }

  /** Synchronizes the geodatabase's replica with its feature service; answers the failure, or null. */
  private static Exception synchronize(Geodatabase gdb) {
    try {
      // This stub sends no sync direction and no credential with the request, unlike the runtime,
      // which syncs in the chosen direction and authenticates against secured services.
      Rest.postJson(gdb.getServiceUrl() + "/synchronizeReplica",
          Rest.params("replicaID", "{" + gdb.getSyncId().toString().toUpperCase() + "}", "f", "json"), null);
      return null;
    } catch (Exception e) {
      return e;
    }
  }
}
