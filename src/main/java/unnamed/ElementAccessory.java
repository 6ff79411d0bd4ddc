/*
 * Holds the drawable for an action on an element, plus a nested listener type for clicks on a
 * GeoElement.
 */
package unnamed;

import android.view.View;

import com.esri.arcgisruntime.mapping.GeoElement;

public class ElementAccessory extends ObservableDrawableHolder {
    public interface ElementClickListener {
        void onElementClick(View v, GeoElement element);
    }

    private ElementClickListener mOnClickListener;

    public ElementClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
