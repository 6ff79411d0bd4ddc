// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.arcgisservices;

import org.json.JSONObject;

public final class EditFieldsInfo extends ServiceJson {
  EditFieldsInfo(JSONObject json) {
    super(json);
  }

  public String getCreatorField() { return str("creatorField"); }

  public String getCreationDateField() { return str("creationDateField"); }

  public String getEditorField() { return str("editorField"); }

  public String getEditDateField() { return str("editDateField"); }
}
