/*
 * Observable model for a geodetic measurement of one geometry in a chosen unit. Setting the
 * geometry or the unit only notifies observers. calculateValue must be called afterwards to
 * recompute the bindable value, which then reports its own change.
 */
package unnamed;

import androidx.databinding.Bindable;

import com.esri.apps.mvvm.BaseObservable;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.Unit;

public class MeasurementModel extends BaseObservable
{
    private Geometry mGeometry;
    /**
     * Either {@link AreaUnit}, or {@link LinearUnit}.
     */
    private Unit mUnit;
    private double mValue;

    public void setUnit(Unit value)
    {
        Unit current = mUnit;
        mUnit = value;
        notifyPropertyChanged(current, value, BindingIds.unit);
    }

    @Bindable
    public double getValue()
    {
        return mValue;
    }

    public void setGeometry(Geometry geometry)
    {
        Geometry current = mGeometry;
        mGeometry = geometry;
        notifyPropertyChanged(current, geometry, BindingIds.geometry);
    }

    public void calculateValue()
    {
        double value = 0.;
        // A null or empty geometry yields 0.
        if (mGeometry != null && !mGeometry.isEmpty()) {
            // A linear unit selects geodesic length. Any other unit is cast to AreaUnit for
            // geodesic area.
            if (mUnit instanceof LinearUnit) {
                value = GeometryEngine.lengthGeodetic(
                        mGeometry, (LinearUnit)mUnit, GeodeticCurveType.GEODESIC);
            } else {
                value = GeometryEngine.areaGeodetic(
                        mGeometry, (AreaUnit)mUnit, GeodeticCurveType.GEODESIC);
            }
        }
        setValue(value);
    }

    private void setValue(double value)
    {
        Double current = mValue;
        mValue = value;
        notifyPropertyChanged(current, value, BindingIds.value);
    }
}
