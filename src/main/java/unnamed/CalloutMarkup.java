/*
 * Models a map callout: a labelled marker graphic plus an optional two-point leader line that
 * starts on the marker and ends at a tip. Colour, label and notes feed SymbolFactory, and the
 * setters notify data binding and rebuild the symbols. onDrag moves either the marker or the
 * leader tip and keeps the leader attached, while setMoveTarget raises and enlarges whichever
 * graphic is being dragged. toJson2 writes the marker point, text, colour code and leader tip, and
 * fromJson rebuilds a callout from such an object plus a marker point given by the caller.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CalloutMarkup extends BaseObservable implements MarkupElement {
    private static final String TAG = "hn";

    private static final String JSON_ATTRIBUTE_GEOMETRY = "geometry";
    private static final String JSON_ATTRIBUTE_COLOR = "color";
    private static final String JSON_ATTRIBUTE_LABEL = "label";
    private static final String JSON_ATTRIBUTE_NOTES = "notes";
    private static final String JSON_ATTRIBUTE_ARROW = "arrow";

    /**
     * Resting z-index of the leader, below the marker's resting 10. While dragging, the leader
     * moves to 19 and the marker to 20, so the marker stays drawn above it.
     */
    private static final int GRAPHIC_ARROW_Z_INDEX = 0;

    private static final int GRAPHIC_ARROW_Z_INDEX_SELECTED = 19;

    /**
     * Random per-instance id, copied into the markupElementId attribute of both the marker and the
     * leader graphic.
     */
    private String mId = UUID.randomUUID().toString();
    private Graphic mMarkerGraphic;
    private Graphic mLeader;
    private Symbol mSymbol;
    private String mLabel;
    private MarkupColor mColor;
    private String mNotes;
    /**
     * Graphic being dragged, or null. It is set at drag BEGIN and cleared at END, so the release
     * step knows which symbol to restore.
     */
    private Graphic mMoveTarget;

    /**
     * Returns null when the colour code is missing or unknown; a missing key reads as -1. The
     * marker goes at the given point, not at any stored geometry. The arrow value is parsed as
     * geometry JSON, and a leader is built from the marker to that tip only when the result is a
     * Point.
     */
    public static CalloutMarkup fromJson(JSONObject json, Point point) {
        MarkupColor color = MarkupColor.fromCode(json.optInt(JSON_ATTRIBUTE_COLOR, -1));
        //noinspection ConstantConditions
        if (color == null) {
            Log.w(TAG, "fromJson: missing/invalid color");
            return null;
        }
        String label = json.optString(JSON_ATTRIBUTE_LABEL);
        String notes = json.optString(JSON_ATTRIBUTE_NOTES);

        CalloutMarkup calloutMarkup = new CalloutMarkup(point, color, label);
        calloutMarkup.setNotes(notes);
        String leaderString = json.optString(JSON_ATTRIBUTE_ARROW);
        if (StringUtils.isNotEmpty(leaderString)) {
            Geometry geometry = Geometry.fromJson(leaderString);
            if (geometry instanceof Point) {
                calloutMarkup.createLeader(point, (Point) geometry);
            }
        }

        return calloutMarkup;
    }

    /**
     * The marker symbol is built before the Graphic because the Graphic takes it. Notes are still
     * null at this point, so the first symbol is made with null notes.
     */
    public CalloutMarkup(Point point, @NonNull MarkupColor color, String label) {
        mColor = color;
        mLabel = label;
        mSymbol = defaultSymbol();
        Map<String, Object> attributes = new ArrayMap<>(1);
        attributes.put("markupElementId", mId);
        mMarkerGraphic = new Graphic(point, attributes, mSymbol);
        mMarkerGraphic.setZIndex(10);
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public Graphic getGraphic() {
        return mMarkerGraphic;
    }

    @Override
    @Bindable
    public Symbol getSymbol() {
        return mSymbol;
    }

    @Override
    @Bindable
    public MarkupColor getColor() {
        return mColor;
    }

    /**
     * Notifies binding and rebuilds both the marker and leader symbols, which are derived from the
     * colour. Setting the same colour again does nothing.
     */
    @Override
    public void setColor(MarkupColor value) {
        if (mColor == value)
            return;

        mColor = value;
        notifyPropertyChanged(BR.color);
        updateSymbols();
    }

    @Bindable
    @Override
    public String getLabel() {
        return mLabel;
    }

    /**
     * Label changes rebuild the symbols because the marker symbol is created from the label text.
     */
    @Override
    public void setLabel(String value) {
        if (StringUtils.areEqual(mLabel, value))
            return;

        mLabel = value;
        notifyPropertyChanged(BR.label);
        updateSymbols();
    }

    @Bindable
    @Override
    public String getNotes() {
        return mNotes;
    }

    @Override
    public void setNotes(String value) {
        if (StringUtils.areEqual(mNotes, value))
            return;

        // Symbols are rebuilt only when the notes switch between empty and non-empty. Null to
        // "abc" gives true != false, so they are redrawn; "abc" to "abd" gives false != false, so
        // they are not.
        boolean drawForNotes = StringUtils.isEmpty(mNotes);
        mNotes = value;
        notifyPropertyChanged(BR.notes);
        drawForNotes = drawForNotes != StringUtils.isEmpty(mNotes);
        if (drawForNotes)
            updateSymbols();
    }

    @Bindable
    @Override
    public boolean hasArrow() {
        return mLeader != null;
    }

    /**
     * Adds a leader whose tip sits 160 screen pixels below the marker. The marker is projected to
     * screen coordinates, where y grows downward, so (300, 500) becomes (300, 660), and that point
     * is converted back to map coordinates. Any existing leader is replaced.
     */
    @Override
    public void setListener(PointConverter pointConverter) {
        Point markerPoint = (Point) mMarkerGraphic.getGeometry();
        android.graphics.Point screenPoint = pointConverter.convertToAndroidPoint(markerPoint);
        screenPoint.y += 160;
        Point arrowTipPoint = pointConverter.convertToEsriPoint(screenPoint);
        createLeader(markerPoint, arrowTipPoint);
    }

    /**
     * Drops the leader, so hasArrow turns false and getGraphics returns only the marker. Binding
     * is told that arrowEnabled changed.
     */
    @Override
    public void unselect() {
        mLeader = null;
        notifyPropertyChanged(BR.arrowEnabled);
    }

    @Override
    public Collection<Graphic> getGraphics() {
        Collection<Graphic> result = new ArrayList<>();
        result.add(mMarkerGraphic);
        if (mLeader != null)
            result.add(mLeader);
        return result;
    }

    @Override
    public Collection<Graphic> getSelectionGraphics() {
        return getGraphics();
    }

    /**
     * Only the leader counts as primary; a callout without one has no primary graphics.
     */
    @Override
    public Collection<Graphic> getPrimaryGraphics() {
        return mLeader != null ? Collections.singletonList(mLeader) : Collections.emptyList();
    }

    /**
     * BEGIN and END only switch the highlighted move target; only CHANGED moves geometry.
     */
    @Override
    public void onDrag(Graphic graphic, Point point, EditPhase phase) {
        switch (phase) {
            case BEGIN:
                setMoveTarget(graphic);
                break;
            case END:
                setMoveTarget(null);
                break;
            case CHANGED:
                // When the marker moves, the leader is rebuilt from the new marker point to its
                // unchanged tip (vertex 1). When the leader is dragged, its start (vertex 0) stays
                // on the marker and the tip follows the drag point.
                boolean markerDragged = graphic == mMarkerGraphic;
                if (markerDragged) {
                    mMarkerGraphic.setGeometry(point);
                }
                Polyline leaderLine = getLeaderLine();
                if (leaderLine != null) {
                    // A new two-point polyline in the drag point's spatial reference replaces the
                    // leader geometry.
                    PolylineBuilder leaderBuilder = new PolylineBuilder(point.getSpatialReference());
                    if (markerDragged) {
                        leaderBuilder.addPoint(point);
                        leaderBuilder.addPoint(leaderLine.getParts().get(0).getPoint(1));
                    } else if (graphic == mLeader) {
                        leaderBuilder.addPoint(leaderLine.getParts().get(0).getPoint(0));
                        leaderBuilder.addPoint(point);
                    }
                    mLeader.setGeometry(leaderBuilder.toGeometry());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the marker point as geometry JSON and, when a leader exists, only its tip. fromJson
     * rebuilds the leader's start at the marker. A JSONException is logged, and the object built
     * so far is returned.
     */
    @Override
    public JSONObject toJson2() {
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonGeometry;

            jsonGeometry = new JSONObject(getGraphic().getGeometry().toJson());
            json.put(JSON_ATTRIBUTE_GEOMETRY, jsonGeometry);
            json.put(JSON_ATTRIBUTE_LABEL, getLabel());
            json.put(JSON_ATTRIBUTE_NOTES, getNotes());
            json.put(JSON_ATTRIBUTE_COLOR, getColor().getCode());
            Polyline leaderLine = getLeaderLine();
            if (leaderLine != null) {
                Point endPoint = leaderLine.getParts().get(0).getPoint(1);
                jsonGeometry = new JSONObject(endPoint.toJson());
                json.put(JSON_ATTRIBUTE_ARROW, jsonGeometry);
            }
        } catch (JSONException e) {
            Log.e(TAG, "toJson: error serializing JSON", e);
        }
        return json;
    }

    /**
     * Rebuilds the marker symbol at scale 1 and the leader symbol at width 2 with arrowhead 12,
     * then notifies the symbol property.
     */
    private void updateSymbols() {
        mSymbol = defaultSymbol();
        mMarkerGraphic.setSymbol(mSymbol);
        if (mLeader != null) {
            mLeader.setSymbol(createLeaderSymbol());
        }
        notifyPropertyChanged(BR.symbol);
    }

    private Symbol defaultSymbol() {
        return createSymbol(1f);
    }

    private Symbol createSymbol(float scaleFactor) {
        return SymbolFactory.createMarkerSymbol(mColor, mLabel, mNotes, scaleFactor);
    }

    private Symbol createLeaderSymbol() {
        return createSymbol(2, 12);
    }

    private Symbol createSymbol(int lineWidth, int arrowHeadLength) {
        return SymbolFactory.createLineArrowSymbol(mColor, lineWidth, arrowHeadLength);
    }

    private Polyline getLeaderLine() {
        return mLeader != null ? (Polyline) mLeader.getGeometry() : null;
    }


    /**
     * While something is dragged, the marker goes to z 20 and the leader to 19, and only the
     * dragged graphic is enlarged: the marker to scale 1.5, or the leader to width 4 with
     * arrowhead 36. With null, both return to their resting z-indexes and the previously dragged
     * graphic gets its default symbol back.
     */
    private void setMoveTarget(Graphic graphic) {
        Graphic previousMoveTarget = mMoveTarget;
        mMoveTarget = graphic;
        if (mMoveTarget != null) {
            mMarkerGraphic.setZIndex(20);
            if (mLeader != null)
                mLeader.setZIndex(GRAPHIC_ARROW_Z_INDEX_SELECTED);
            if (mMoveTarget == mMarkerGraphic)
                mMarkerGraphic.setSymbol(createSymbol(1.5F));
            else if (mMoveTarget == mLeader) {
                Symbol dragSymbol = createSymbol(4, 36);
                mLeader.setSymbol(dragSymbol);
            }

        } else {
            mMarkerGraphic.setZIndex(10);
            if (mLeader != null)
                mLeader.setZIndex(GRAPHIC_ARROW_Z_INDEX);
            if (previousMoveTarget == mMarkerGraphic) {
                mMarkerGraphic.setSymbol(defaultSymbol());
            } else if (previousMoveTarget == mLeader) {
                mLeader.setSymbol(createLeaderSymbol());
            }
        }
    }

    /**
     * Builds the leader as a two-point polyline in the marker's spatial reference, marker first
     * and tip second; onDrag and toJson2 depend on this vertex order. It carries the same
     * markupElementId attribute as the marker and starts at the resting z-index.
     */
    private void createLeader(@NonNull Point markerPoint, @NonNull Point arrowTipPoint) {
        PolylineBuilder polylineBuilder = new PolylineBuilder(markerPoint.getSpatialReference());
        polylineBuilder.addPoint(markerPoint);
        polylineBuilder.addPoint(arrowTipPoint);

        Map<String, Object> attributes = new ArrayMap<>(1);
        attributes.put("markupElementId", mId);
        mLeader = new Graphic(polylineBuilder.toGeometry(), attributes, createLeaderSymbol());
        mLeader.setZIndex(GRAPHIC_ARROW_Z_INDEX);
        notifyPropertyChanged(BR.arrowEnabled);
    }
}
