/*
 * Converts a MarkupGroup into a markup feature collection JSON object with four layers (areas,
 * lines, markers, text) plus a groups list that ties together the features of one element.
 * toFeatureCollection walks the group's elements and asks createPointFeature or createLineFeature
 * for a FeatureBundle per element. It sorts each bundle's pieces into per-layer arrays, then wraps
 * each array in a layer that shares one fields array, one popup definition and the overlay extent.
 * Each element's running index serves as its OBJECTID, name and group id. A failure in either
 * phase yields null instead of partial JSON.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import androidx.annotation.NonNull;

import com.esri.apps.legacy.utils.JsonUtils;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.common.collect.Iterables;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for serializing a MarkupGroup to the markup feature collection JSON dialect.
 */
public class MarkupJsonSerializer {

    private static final String TAG = MarkupJsonSerializer.class.getSimpleName();

    private static final String GEOMETRY_TYPE_POINT = "esriGeometryPoint";

    private static final String GEOMETRY_TYPE_POLYGON = "esriGeometryPolygon";

    private static final String GEOMETRY_TYPE_POLYLINE = "esriGeometryPolyline";

    private static final String LINE_SYMBOL_STYLE_SOLID = "esriSLSSolid";

    private static final String SYMBOL_TYPE_SIMPLE_LINE_SYMBOL = "esriSLS";

    /**
     * These field names are shared by the fields array, the popup field infos and each feature's
     * attributes, so the three must stay in step.
     */
    private static final String FIELD_NAME_OBJECTID = "OBJECTID";

    private static final String FIELD_NAME_NAME = "name";

    private static final String FIELD_NAME_LABEL = "label";

    private static final String FIELD_NAME_NOTES = "notes";

    private static final String FIELD_NAME_VISIBLE = "visible";

    private static final String FIELD_NAME_GROUP_ID = "GROUPID";

    private static final String FIELD_TYPE_INTEGER = "esriFieldTypeInteger";

    private static final String FIELD_TYPE_STRING = "esriFieldTypeString";

    private static final String FIELD_TYPE_OID = "esriFieldTypeOID";

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private MarkupJsonSerializer() {
    }

    public static JSONObject toFeatureCollection(Context context, @NonNull MarkupGroup group) {
        JSONArray markerFeatures = new JSONArray();
        JSONArray lineFeatures = new JSONArray();
        JSONArray areaFeatures = new JSONArray();
        JSONArray textFeatures = new JSONArray();
        JSONArray groups = new JSONArray();

        // Incremented for every element, including ones of other types that produce no bundle, so
        // ids in the output can have gaps.
        int featureId = 0;
        try {
        for (MarkupElement markupElement : group.getElements()) {
            FeatureBundle bundle = null;
            // Elements that are neither CalloutMarkup nor PolylineMarkup leave bundle null and
            // contribute nothing.
            if (markupElement instanceof CalloutMarkup) {
                CalloutMarkup calloutMarkup = (CalloutMarkup) markupElement;
                bundle = createPointFeature(calloutMarkup, featureId, context);
            } else if (markupElement instanceof PolylineMarkup) {
                PolylineMarkup polylineMarkup = (PolylineMarkup) markupElement;
                bundle = createLineFeature(polylineMarkup, featureId, context);
            }

            // One bundle can fill several slots: a callout with an arrow and a label adds to
            // markers, lines, text and groups at once.
            if (bundle != null) {
                if (bundle.markerFeature != null) {
                    markerFeatures.put(bundle.markerFeature);
                }
                if (bundle.lineFeature != null) {
                    lineFeatures.put(bundle.lineFeature);
                }
                if (bundle.areaFeature != null) {
                    areaFeatures.put(bundle.areaFeature);
                }
                if (bundle.textFeature != null) {
                    textFeatures.put(bundle.textFeature);
                }
                if (bundle.group != null) {
                    groups.put(bundle.group);
                }
            }

            featureId++;
        }
        } catch (Throwable t) {
            Log.d(TAG, "toJson: ", t);
            return null;
        }

        JSONObject jsonObject = null;

        try {
            JSONArray fields = createFieldsArray();
            JSONObject popupInfo = createPopupInfo();
            // The extent is that of the group's whole overlay and is reused unchanged by all four
            // layers.
            JSONObject extent = new JSONObject(group.getOverlay().getExtent().toJson());

            JSONObject markerLayer =
                    createLayer("Markers", GEOMETRY_TYPE_POINT, fields, popupInfo, extent,
                            markerFeatures);
            JSONObject lineLayer =
                    createLayer("Lines", GEOMETRY_TYPE_POLYLINE, fields, popupInfo, extent,
                            lineFeatures);
            JSONObject areaLayer =
                    createLayer("Areas", GEOMETRY_TYPE_POLYGON, fields, popupInfo, extent,
                            areaFeatures);
            JSONObject textLayer =
                    createLayer("Text", GEOMETRY_TYPE_POINT, fields, popupInfo, extent,
                            textFeatures);

            // The layers are written in the order areas, lines, markers, text, which differs from
            // the order they are built in.
            JSONArray layers =
                    JsonUtils.newArray(areaLayer, lineLayer, markerLayer, textLayer);

            jsonObject = new JSONObject();
            jsonObject.put("featureCollectionType", "markup");
            jsonObject.put("opacity", 1);
            jsonObject.put("visibility", true);
            jsonObject.put("showLegend", false);
            // groupIdField names the attribute, GROUPID, that links a feature to its entry in
            // groups.
            jsonObject.put("groupIdField", FIELD_NAME_GROUP_ID);
            jsonObject.put("groups", groups);
            jsonObject.put("layers", layers);

        } catch (Throwable t) {
            Log.d(TAG, "toJson: ", t);
            jsonObject = null;
        }
        return jsonObject;
    }
    @NonNull
    private static JSONObject createFieldDescriptor(String name, String alias, String type)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("alias", alias);
        json.put("type", type);
        return json;
    }

    @NonNull
    private static JSONArray createFieldsArray() throws JSONException {
        // Five descriptors in the order OBJECTID, name, label, notes, GROUPID; this one array
        // instance is shared by all four layers.
        JSONArray fields = new JSONArray();
        fields.put(createFieldDescriptor(FIELD_NAME_OBJECTID, FIELD_NAME_OBJECTID,
                FIELD_TYPE_OID));
        fields.put(createFieldDescriptor(FIELD_NAME_NAME, FIELD_NAME_NAME, FIELD_TYPE_INTEGER));
        fields.put(createFieldDescriptor(FIELD_NAME_LABEL, FIELD_NAME_LABEL, FIELD_TYPE_STRING));
        fields.put(createFieldDescriptor(FIELD_NAME_NOTES, FIELD_NAME_NOTES, FIELD_TYPE_STRING));
        fields.put(createFieldDescriptor(FIELD_NAME_GROUP_ID, FIELD_NAME_GROUP_ID,
                FIELD_TYPE_INTEGER));
        return fields;
    }

    @NonNull
    private static JSONObject createPopupInfo() throws JSONException {

        JSONObject fieldObjectId = new JSONObject();
        fieldObjectId.put("fieldName", FIELD_NAME_OBJECTID);
        fieldObjectId.put("visible", false);

        JSONObject fieldName = new JSONObject();
        fieldName.put("fieldName", FIELD_NAME_NAME);
        fieldName.put("visible", false);

        JSONObject fieldLabel = new JSONObject();
        fieldLabel.put("fieldName", FIELD_NAME_LABEL);
        fieldLabel.put("visible", true);

        JSONObject fieldNotes = new JSONObject();
        fieldNotes.put("fieldName", FIELD_NAME_NOTES);
        fieldNotes.put("visible", true);

        // In popups, OBJECTID and name are hidden while label and notes are shown.
        JSONArray fieldsInfo = new JSONArray();
        fieldsInfo.put(fieldObjectId);
        fieldsInfo.put(fieldName);
        fieldsInfo.put(fieldLabel);
        fieldsInfo.put(fieldNotes);

        JSONObject jsonObject = new JSONObject();
        // The title is the template {label}, so a popup is titled with each feature's label
        // attribute.
        jsonObject.put("title", String.format("{%s}", FIELD_NAME_LABEL));
        jsonObject.put("fieldInfos", fieldsInfo);

        return jsonObject;
    }

    @NonNull
    private static JSONObject createMarkupAttributes(MarkupElement markupElement, int featureId)
            throws JSONException {
        JSONObject attributes = new JSONObject();
        // The same index fills both OBJECTID and name, so the third element gets 2 for each.
        attributes.put(FIELD_NAME_OBJECTID, featureId);
        attributes.put(FIELD_NAME_NAME, featureId);

        String label = markupElement.getLabel();
        // Labels and notes that StringUtils.isEmpty reports as empty are written as an empty
        // string.
        if (StringUtils.isEmpty(label)) {
            label = "";
        }
        attributes.put(FIELD_NAME_LABEL, label);

        String notes = markupElement.getNotes();
        if (StringUtils.isEmpty(notes)) {
            notes = "";
        }
        attributes.put(FIELD_NAME_NOTES, notes);
        // Every element is written as visible with the integer 1.
        attributes.put(FIELD_NAME_VISIBLE, 1);
        return attributes;
    }

    @NonNull
    private static JSONObject createLineSymbol(Context context, @NonNull PolylineMarkup element)
            throws JSONException {
        // Uses the outline color, not the fill color, and splits the packed ARGB int into an [r,
        // g, b, a] array, so opaque red 0xFFFF0000 becomes [255, 0, 0, 255].
        int color = element.getColor().getOutlineColor(context);
        JSONArray colorComps = new JSONArray();
        colorComps.put(Color.red(color));
        colorComps.put(Color.green(color));
        colorComps.put(Color.blue(color));
        colorComps.put(Color.alpha(color));

        JSONObject marker = new JSONObject();
        marker.put("style", "arrow");
        marker.put("placement", "end");

        JSONObject symbol = new JSONObject();
        symbol.put("color", colorComps);
        symbol.put("marker", marker);
        symbol.put("type", SYMBOL_TYPE_SIMPLE_LINE_SYMBOL);
        symbol.put("style", LINE_SYMBOL_STYLE_SOLID);
        symbol.put("width", 1);
        return symbol;
    }

    @NonNull
    private static FeatureBundle createPointFeature(CalloutMarkup element, int featureId,
                                                    Context context) {
        FeatureBundle bundle = new FeatureBundle();

        try {
            JSONObject feature = new JSONObject();
            // The marker's geometry comes from the element's selectable graphic, the one returned
            // by getGraphic.
            JSONObject geometry = new JSONObject(element.getGraphic().getGeometry().toJson());
            feature.put("geometry", geometry);
            JSONObject attributes = createMarkupAttributes(element, featureId);
            feature.put("attributes", attributes);
            // this adds the symbol to the feature

            int sizeDips = 26;
            // The marker symbol is built here as a circle of size 26 in the fill color with a
            // white outline of width 2, rather than taken from getSymbol.
            SimpleMarkerSymbol markerSymbol =
                    new SimpleMarkerSymbol(
                            SimpleMarkerSymbol.Style.CIRCLE, element.getColor().getFillColor(context),
                            sizeDips);
            markerSymbol.setOutline(
                    new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 2.0f));
            // The marker symbol's JSON is kept so the arrow line below can reuse its color array.
            JSONObject jsonSymbol = new JSONObject(markerSymbol.toJson());
            feature.put("symbol", jsonSymbol);
            bundle.markerFeature = feature;

            // begin arrow polyline stuff
            boolean arrow = element.hasArrow();
            // For a callout with an arrow, the geometry of its first primary graphic becomes a
            // separate line feature that carries the callout's GROUPID.
            if (arrow) {
                JSONObject marker = new JSONObject();
                marker.put("style", "arrow");
                marker.put("placement", "end");

                JSONObject lineSymbol = new JSONObject();
                // Copies the marker's color so the arrow and the circle match.
                lineSymbol.put("color", jsonSymbol.get("color"));
                lineSymbol.put("style", "esriSLSSolid");
                lineSymbol.put("marker", marker);
                lineSymbol.put("type", "esriSLS");
                lineSymbol.put("width", 1);

                Geometry lineGeometry =
                        Iterables.getFirst(element.getPrimaryGraphics(), null).getGeometry();
                JSONObject lineJson = new JSONObject(lineGeometry.toJson());

                JSONObject lineAttributes = new JSONObject();
                lineAttributes.put(FIELD_NAME_GROUP_ID, featureId);

                JSONObject lineFeature = new JSONObject();
                lineFeature.put("geometry", lineJson);
                lineFeature.put("attributes", lineAttributes);
                lineFeature.put("symbol", lineSymbol);

                bundle.lineFeature = lineFeature;
            }
            // end arrow polyline stuff

            boolean label = StringUtils.isNotEmpty(element.getLabel());
            if (label) {
                // Only the label's first character is drawn, as white size-16 text centered on the
                // marker, so the label "Gate" shows "G".
                String firstCharacter = element.getLabel().substring(0, 1);
                int textSize = 16;
                TextSymbol textSymbol =
                        new TextSymbol(
                                textSize,
                                firstCharacter, Color.WHITE,
                                TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                JSONObject textJson = new JSONObject(textSymbol.toJson());

                JSONObject textAttributes = new JSONObject();
                textAttributes.put(FIELD_NAME_GROUP_ID, featureId);

                JSONObject textFeature = new JSONObject();
                // Reuses the marker's geometry object so the text sits on the marker point.
                textFeature.put("geometry", geometry);
                textFeature.put("attributes", textAttributes);
                textFeature.put("symbol", textJson);
                bundle.textFeature = textFeature;
            }

            // The marker feature gets a GROUPID only when it has a companion arrow or text
            // feature; the group type is pointSymbolCallout with an arrow and simple with only a
            // label.
            if (arrow || label) {
                attributes.put(FIELD_NAME_GROUP_ID, featureId);

                JSONObject group = new JSONObject();
                group.put("groupId", featureId);
                group.put("groupType", element.hasArrow() ? "pointSymbolCallout" : "simple");
                bundle.group = group;
            }

        } catch (JSONException e) {
            // A JSON error is logged and the bundle is returned with whatever slots were filled
            // before it, so part of an element can still be written.
            Log.e(TAG, "createFeature: ", e);
        }
        return bundle;
    }

    @NonNull
    private static FeatureBundle createLineFeature(PolylineMarkup element, int featureId,
                                                   Context context) {
        FeatureBundle bundle = new FeatureBundle();

        try {
            JSONObject feature = new JSONObject();
            JSONObject geometry = new JSONObject(element.getGraphic().getGeometry().toJson());
            feature.put("geometry", geometry);

            JSONObject attributes = createMarkupAttributes(element, featureId);
            feature.put("attributes", attributes);
            // Filled polylines go to the area layer with their own symbol, while unfilled ones go
            // to the line layer, using an arrow symbol built from the outline color when hasArrow
            // is true.
            if (element.isFilled()) {
                JSONObject jsonSymbol = new JSONObject(element.getSymbol().toJson());
                feature.put("symbol", jsonSymbol);
                bundle.areaFeature = feature;
            } else {
                JSONObject jsonSymbol = element.hasArrow()
                        ? createLineSymbol(context, element)
                        : new JSONObject(element.getSymbol().toJson());
                feature.put("symbol", jsonSymbol);
                bundle.lineFeature = feature;
            }
        } catch (JSONException e) {
            Log.e(TAG, "createFeature: ", e);
        }
        return bundle;
    }

    @NonNull
    private static JSONObject createLayer(String title, String geometryType, JSONArray fields,
                                          JSONObject popupInfo, JSONObject extent, JSONArray features)
            throws JSONException {
        // The geometry type is written both into the feature set and into the layer definition
        // below.
        JSONObject featureSet = new JSONObject();
        featureSet.put("geometryType", geometryType);
        featureSet.put("features", features);

        JSONObject drawingInfo = new JSONObject();
        // Each feature built in this class carries its own symbol, and fixedSymbols is set true on
        // every layer.
        drawingInfo.put("fixedSymbols", true);

        JSONObject layerDefinition = new JSONObject();
        layerDefinition.put("name", title);
        layerDefinition.put("geometryType", geometryType);
        layerDefinition.put("drawingInfo", drawingInfo);
        layerDefinition.put("fields", fields);
        layerDefinition.put("extent", extent);

        JSONObject layer = new JSONObject();
        layer.put("featureSet", featureSet);
        layer.put("layerDefinition", layerDefinition);
        // popupInfo and fields are the same instances in all four layers, so each layer gets
        // identical copies in the output.
        layer.put("popupInfo", popupInfo);
        return layer;
    }

    /**
     * Holds at most one feature per layer plus an optional group entry for a single element;
     * toFeatureCollection skips null slots.
     */
    static class FeatureBundle {
        JSONObject markerFeature;
        JSONObject lineFeature;
        JSONObject areaFeature;
        JSONObject textFeature;
        JSONObject group;

        private FeatureBundle() {
        }
    }
}
