package unnamed;

import android.view.View;

import com.esri.arcgisruntime.mapping.GeoElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ElementViewAccessory extends ObservableDrawableHolder {
    private View.OnClickListener mOnClickListener;

    /**
     * Returns null for a null accessory. The copied drawable stays in step with the accessory
     * through the listener added below.
     */
    public static ElementViewAccessory fromElementAccessory(ElementAccessory accessory,
                                                      GeoElement selectedGeoElement) {
        if (accessory == null) {
            return null;
        }

        final ElementViewAccessory accessoryView = new ElementViewAccessory();

        // Copies whatever accessory.getDrawable() resolves now, so a resource id becomes a
        // concrete Drawable instance.
        accessoryView.setDrawable(accessory.getDrawable());

        accessoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, so a listener set on the accessory later still gets the
                // event.
                ElementAccessory.ElementClickListener onClickListener =
                        accessory.getOnClickListener();

                if (onClickListener != null) {
                    onClickListener.onElementClick(v, selectedGeoElement);
                }
            }
        });

        accessory.addPropertyChangeListener(DRAWABLE_PROPERTY_CHANGE_EVENT, new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                accessoryView.setDrawable(accessory.getDrawable());
            }
        });

        return accessoryView;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

}
