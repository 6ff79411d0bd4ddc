/*
 * Models a freehand line markup whose source geometry is always kept as a polyline. The graphic
 * displays it either as that polyline or, when filled, as a polygon built from its first part. One
 * symbol is chosen from the arrow, fill and colour state, and the setters re-apply it and notify
 * data binding. Dragging moves the whole shape by the change between successive drag points, and
 * toJson2 and fromJson round-trip the polyline with its colour, text, arrow flag and fill flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PolylineMarkup extends BaseObservable implements MarkupElement {
    private static final String TAG = "hm";

    private static final String JSON_ATTRIBUTE_GEOMETRY = "geometry";
    private static final String JSON_ATTRIBUTE_COLOR = "color";
    private static final String JSON_ATTRIBUTE_LABEL = "label";
    private static final String JSON_ATTRIBUTE_NOTES = "notes";
    private static final String JSON_ATTRIBUTE_ARROW = "arrow";
    private static final String JSON_ATTRIBUTE_FILLED = "filled";

    private static final int MOVING_LINE_WIDTH_SCALE_FACTOR = 2;
    private static final int MOVING_ARROWHEAD_SCALE_FACTOR = 3;

    /**
     * Random id stored in the graphic's markupElementId attribute; setFilled carries the
     * attributes over to its new graphic.
     */
    private String mId = UUID.randomUUID().toString();
    private Graphic mGraphic;
    private Symbol mSymbol;
    private MarkupColor mColor;
    private String mLabel;
    private String mNotes;
    /**
     * Source geometry. Fill changes only what the graphic displays, never this polyline.
     */
    private Polyline mPolyline;
    private boolean mArrowEnabled;
    private boolean mFilled;
    /**
     * Drag point from the previous event, so each CHANGED step moves by the difference since then.
     * It is null outside a drag.
     */
    private Point mLastMovePoint;

    /**
     * Returns null when the colour code is missing or unknown; a missing key reads as -1. A true
     * arrow flag turns the arrow on through setListener with a null converter, which that method
     * does not read. Fill is applied last and is ignored by the symbol while the arrow is on.
     */
    public static PolylineMarkup fromJson(@NonNull JSONObject json, @NonNull Polyline polyline) {

        MarkupColor color = MarkupColor.fromCode(json.optInt(JSON_ATTRIBUTE_COLOR, -1));
        //noinspection ConstantConditions
        if (color == null) {
            Log.w(TAG, "fromJson: missing/invalid color");
            return null;
        }
        String label = json.optString(JSON_ATTRIBUTE_LABEL);
        String notes = json.optString(JSON_ATTRIBUTE_NOTES);

        PolylineMarkup polylineMarkup = new PolylineMarkup(polyline, color, label);
        polylineMarkup.setNotes(notes);
        if (json.optBoolean(JSON_ATTRIBUTE_ARROW, false)) {
            polylineMarkup.setListener(null);
        }
        polylineMarkup.setFilled(json.optBoolean(JSON_ATTRIBUTE_FILLED));
        return polylineMarkup;
    }

    public PolylineMarkup(@NonNull Polyline polyline, @NonNull MarkupColor color, String label) {
        mColor = color;
        mLabel = label;
        mPolyline = polyline;
        Map<String, Object> attributes = new ArrayMap<>(1);
        attributes.put("markupElementId", mId);
        // The symbol must exist before createGraphic, which hands mSymbol to the new Graphic.
        mSymbol = createSymbol();
        mGraphic = createGraphic(polyline, attributes);
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public Graphic getGraphic() {
        return mGraphic;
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

    @Override
    public void setColor(MarkupColor value) {
        if (value == mColor) {
            return;
        }
        mColor = value;
        notifyPropertyChanged(BR.color);
        applySymbol(createSymbol());
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public void setLabel(String label) {
        if (StringUtils.areEqual(mLabel, label)) {
            return;
        }
        mLabel = label;
        notifyPropertyChanged(BR.label);
        applySymbol(createSymbol());
    }

    @Override
    public String getNotes() {
        return mNotes;
    }

    @Override
    public void setNotes(String value) {
        if (StringUtils.areEqual(mNotes, value)) {
            return;
        }
        // Notes are not used by the symbol, so this setter only notifies binding.
        mNotes = value;
        notifyPropertyChanged(BR.notes);
    }

    @Bindable
    @Override
    public boolean hasArrow() {
        return mArrowEnabled;
    }

    /**
     * Only enables the arrow symbol. The converter is never read, so null is accepted.
     */
    @Override
    public void setListener(PointConverter pointConverter) {
        mArrowEnabled = true;
        notifyPropertyChanged(BR.arrowEnabled);
        applySymbol(createSymbol());
    }

    /**
     * Turns the arrow off and falls back to the plain or filled symbol.
     */
    @Override
    public void unselect() {
        mArrowEnabled = false;
        notifyPropertyChanged(BR.arrowEnabled);
        applySymbol(createSymbol());
    }

    @Override
    public Collection<Graphic> getGraphics() {
        return Collections.singletonList(mGraphic);
    }

    @Override
    public Collection<Graphic> getSelectionGraphics() {
        return Collections.singletonList(mGraphic);
    }

    @Override
    public Collection<Graphic> getPrimaryGraphics() {
        // Returns none; the single graphic appears only in getGraphics and getSelectionGraphics.
        return Collections.emptyList();
    }

    /**
     * Whatever graphic is passed, the whole shape moves; g is not checked.
     */
    @Override
    public void onDrag(Graphic g, Point point, EditPhase phase) {
        switch (phase) {
            case BEGIN:
                // The drag highlight widens the line, or a filled shape's outline, to 4. An arrow
                // symbol is replaced by a width-4 arrow with a 36 head. The graphic rises to z 20,
                // and END restores mSymbol and z 10.
                Symbol dragSymbol = createSymbol();
                if (dragSymbol instanceof SimpleLineSymbol) {
                    ((SimpleLineSymbol) dragSymbol).setWidth(4);
                } else if (dragSymbol instanceof SimpleFillSymbol) {
                    ((SimpleFillSymbol) dragSymbol).getOutline().setWidth(4);
                } else {
                    dragSymbol = SymbolFactory.createLineArrowSymbol(mColor, 4, 36);
                }
                mGraphic.setSymbol(dragSymbol);
                mGraphic.setZIndex(20);
                mLastMovePoint = point;
                break;
            case END:
                mGraphic.setSymbol(mSymbol);
                mGraphic.setZIndex(10);
                mLastMovePoint = null;
                break;
            case CHANGED:
                // The same Point object as last time means no movement. Otherwise, last (100, 50)
                // and now (104, 47) give dx 4 and dy -3. Every vertex shifts by that amount, and
                // the display geometry is rebuilt so a fill follows the move.
                if (point == mLastMovePoint)
                    break;
                double distanceX = point.getX() - mLastMovePoint.getX();
                double distanceY = point.getY() - mLastMovePoint.getY();
                mPolyline = translate(mPolyline, distanceX, distanceY);
                mGraphic.setGeometry(toGeometry(mPolyline, mFilled));
                mLastMovePoint = point;
                break;
            default:
                break;
        }
    }

    /**
     * Stores the polyline, not the displayed polygon; the filled flag lets fromJson rebuild the
     * fill. A JSONException is logged, and the partly filled object is returned.
     */
    @Override
    public JSONObject toJson2() {
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonGeometry = new JSONObject(mPolyline.toJson());
            json.put(JSON_ATTRIBUTE_GEOMETRY, jsonGeometry);
            json.put(JSON_ATTRIBUTE_COLOR, getColor().getCode());
            json.put(JSON_ATTRIBUTE_LABEL, getLabel());
            json.put(JSON_ATTRIBUTE_NOTES, getNotes());
            json.put(JSON_ATTRIBUTE_ARROW, hasArrow());
            json.put(JSON_ATTRIBUTE_FILLED, mFilled);
        } catch (JSONException e) {
            Log.e(TAG, "toJson: error serializing JSON", e);
        }
        return json;
    }

    public Polyline getPolyline() {
        return mPolyline;
    }

    /**
     * The graphic geometry is refreshed through toGeometry so an enabled fill keeps showing.
     */
    public void setPolyline(@NonNull Polyline polyline) {
        mPolyline = polyline;
        mGraphic.setGeometry(toGeometry(mPolyline, mFilled));
    }

    public boolean isClosed() {
        return GeometryUtils.isNearlyClosed(mPolyline);
    }

    @Bindable
    public boolean isFilled() {
        return mFilled;
    }

    /**
     * Creates a new Graphic with the fresh symbol, the derived geometry and the old attributes, so
     * getGraphic returns a different object afterward. The filled and symbol properties are then
     * notified.
     */
    public void setFilled(boolean filled) {
        if (filled == mFilled) {
            return;
        }
        mFilled = filled;
        mSymbol = createSymbol();
        mGraphic = createGraphic(mPolyline, mGraphic.getAttributes());
        notifyPropertyChanged(BR.filled);
        notifyPropertyChanged(BR.symbol);
    }

    private void applySymbol(Symbol symbol) {
        mSymbol = symbol;
        mGraphic.setSymbol(symbol);
        notifyPropertyChanged(BR.symbol);
    }

    /**
     * A filled shape uses only the first part's points to build the polygon; any other parts are
     * left out.
     */
    private Geometry toGeometry(@NonNull Polyline polyline, boolean filled) {
        return filled
                ? GeometryUtils.toPolygon(polyline.getParts().get(0).getPoints())
                : polyline;
    }

    /**
     * Arrow takes priority over fill: with the arrow on, fill is ignored. Otherwise a solid
     * outline of width 2 is used, wrapped in a solid fill that keeps the RGB but gets alpha 64 of
     * 255. For example, opaque red 0xFFFF0000 becomes 0x40FF0000.
     */
    private Symbol createSymbol() {
        Symbol symbol;
        if (mArrowEnabled) {
            symbol = SymbolFactory.createDefaultLineArrowSymbol(mColor);
        } else {
            Context context = EsriAppContextProvider.getContext();
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, mColor.getOutlineColor(context), 2.0F);
            if (mFilled) {
                int fillColor = mColor.getFillColor(context);
                fillColor = Color.argb(64, Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor));
                symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor, lineSymbol);
            } else {
                symbol = lineSymbol;
            }
        }
        return symbol;
    }

    /**
     * Each new graphic starts at the resting z-index 10 with the current mSymbol.
     */
    private Graphic createGraphic(Polyline polyline, Map<String, Object> attributes) {
        Geometry geometry = toGeometry(polyline, mFilled);
        Graphic graphic = new Graphic(geometry, attributes, mSymbol);
        graphic.setZIndex(10);
        return graphic;
    }

    /**
     * Copies every part's points into one collection and shifts each by the offsets in the
     * polyline's spatial reference. The builder is then rebuilt with that collection as a single
     * part, so a multi-part polyline comes back as one part.
     */
    private static Polyline translate(Polyline polyline, double distanceX, double distanceY) {
        PolylineBuilder builder = new PolylineBuilder(polyline);
        PointCollection points = new PointCollection(builder.getParts().getPartsAsPoints());
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            points.set(i, new Point(point.getX() + distanceX, point.getY() + distanceY, polyline.getSpatialReference()));
        }
        builder.getParts().clear();
        builder.addPart(points);
        return builder.toGeometry();
    }
}
