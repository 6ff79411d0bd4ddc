// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import org.json.JSONObject;

public class MultilayerPointSymbol extends MultilayerSymbol {
  MultilayerPointSymbol(JSONObject json) {
    super(json);
  }
}
