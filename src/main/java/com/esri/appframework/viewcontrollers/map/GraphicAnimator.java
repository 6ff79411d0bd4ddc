package com.esri.appframework.viewcontrollers.map;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

import unnamed.MapViewController;

/**
 * Properties setter used by ObjectAnimator since not all of the properties are Getter/Setter based
 */
public class GraphicAnimator {

    private static final String TAG = GraphicAnimator.class.getSimpleName();

    private Point mPoint;
    private Symbol mSymbol;
    private Graphic mGraphic;
    private Envelope mEnvelope;
    private MapViewController mMapViewController;
    private float mSymbolWidth = Float.NaN, mSymbolHeight = Float.NaN;

    public GraphicAnimator(@NonNull MapViewController mapViewController, @NonNull Graphic graphic) {
        mGraphic = graphic;
        mMapViewController = mapViewController;
        // The symbol object is kept and changed in place by scaling and rotation. The graphic's
        // geometry must be a Point, because it is cast to one when it is copied.
        mSymbol = mGraphic.getSymbol();

        if (mSymbol instanceof PictureMarkerSymbol) {
            // The original size is captured once. Scale factors are therefore absolute, not
            // cumulative: width 32 with setScale(1.5) gives 48, and setScale(1) then gives 32
            // again.
            mSymbolWidth = (float)((PictureMarkerSymbol)mSymbol).getWidth();
            mSymbolHeight = (float)((PictureMarkerSymbol)mSymbol).getHeight();
        }
        // Copy of the graphic's point
        mPoint = new PointBuilder((Point)mGraphic.getGeometry()).toGeometry();

    }

    /**
     * Sets the current location of the symbol
     *
     * @param point The new point
     */
    public void setPoint(Point point) {
        this.mPoint = point;

        mGraphic.setGeometry(mPoint);
    }

    /**
     * Get the X coordinate
     *
     * @return The X coordinate of the graphic, or NaN if there is no point
     */
    public double getX() {
        return mPoint!=null ? mPoint.getX() : Double.NaN;
    }

    /**
     * Set the X coordinate
     *
     * @param x The X to move to
     */
    public void setX(double x) {
        // mPoint must be non-null here, even though getX tolerates null. The new point keeps the
        // current spatial reference.
        mPoint = new Point(x, mPoint.getY(), mPoint.getSpatialReference());

        mGraphic.setGeometry(mPoint);
    }

    /**
     * Get the Y coordinate
     *
     * @return The Y coordinate of the graphic, or NaN if there is no point
     */
    public double getY() {
        return mPoint!=null ? mPoint.getY() : Double.NaN;
    }


    /**
     * Set the Y coordinate
     * @param y The Y to move to
     */
    public void setY(double y) {

        mPoint = new Point(mPoint.getX(), y, mPoint.getSpatialReference());
        mGraphic.setGeometry(mPoint);
    }

    /**
     * Moves the graphic along the screen x-axis by the given factor of its current screen x.
     * The point's screen y is kept.
     * @param factor
     */
    public void setTranslateX(float factor) {
        
        if(mEnvelope == null) {
            // Fetched once and kept until resetCachedExtent clears it.
            mEnvelope = mMapViewController.getViewport().getVisibleExtent();
        }
        
        // The translate setters never update mPoint, so the factor always applies to the starting
        // screen position. For example, screen x 200 with factor 0.5 gives 300, and factor 0
        // returns the graphic to 200.
        android.graphics.Point androidPoint = mMapViewController.convertToAndroidPoint(mPoint);
        float origY = (float)androidPoint.y;
        float screenX = (float)androidPoint.x;
        float toX = (screenX - 0f) * factor + screenX;
        
        
        
        // The int casts drop the fractional pixel.
        Point point = mMapViewController.convertToEsriPoint(new android.graphics.Point((int)toX,(int)origY));
        
        
        // Only the graphic moves; getX and getY still report the untranslated point.
        mGraphic.setGeometry(point);
    }
    
    /**
     * Moves the graphic along the screen y-axis by the given factor of its current screen y.
     * The point's screen x is kept.
     * @param factor
     */
    public void setTranslateY(float factor) {
        
        if(mEnvelope == null) {
            mEnvelope = mMapViewController.getViewport().getVisibleExtent();
        }
        android.graphics.Point androidPoint = mMapViewController.convertToAndroidPoint(mPoint);
        float origX = androidPoint.x;
        float screenY = (float)androidPoint.y;
        float toY = (screenY - 0f) * factor + screenY;
        
        Point point = mMapViewController.convertToEsriPoint(new android.graphics.Point((int)origX,(int)toY));
        
        mGraphic.setGeometry(point);
    }
    
    
    public float getHeight( ) {
        return mSymbolHeight;
    }
    public float getWidth( ) {
        return mSymbolWidth;
    }
    
    public void setScaleX(float scaleXFactor) {
        scaleGraphic(scaleXFactor,1);
    }
    
    
    public void setScaleY(float scaleYFactor) {
        scaleGraphic(1,scaleYFactor);
    }
    
    public void setScale(float scaleFactor) {
        scaleGraphic(scaleFactor,scaleFactor);
    }
    
    
    private void scaleGraphic(float scaleXFactor, float scaleYFactor) {
        if (mSymbol instanceof PictureMarkerSymbol) {
            PictureMarkerSymbol pms = ((PictureMarkerSymbol)mSymbol);
            // The cast truncates, so 32 * 1.3 = 41.6 becomes 41.
            int width = (int)(mSymbolWidth * scaleXFactor);
            int height = (int)(mSymbolHeight * scaleYFactor);
            pms.setWidth(width);
            pms.setHeight(height);
        }
        
        mGraphic.setSymbol(mSymbol);
    }


    /**
     * Sets current rotation of graphic
     *
     * @param rotation The rotation angle, in degrees
     */
    public void setRotation(float rotation) {

        // The angle is in degrees. Other symbol types are left unchanged but are still reassigned
        // to the graphic.
        if (mSymbol instanceof PictureMarkerSymbol) {

            ((PictureMarkerSymbol)mSymbol).setAngle(rotation);

        }

        mGraphic.setSymbol(mSymbol);
    }
    
    /**
     * Clears the cached map extent
     */
    public void resetCachedExtent() {
        mEnvelope = null;
    }

}
