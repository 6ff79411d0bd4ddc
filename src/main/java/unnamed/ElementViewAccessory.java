/*
 * Builds view-side accessories from a shared ElementAccessory. Each one copies the accessory's
 * drawable and wraps its click listener so that a click reports the view and the GeoElement that
 * was selected when the accessory was built. A static WeakHashMap, keyed by accessory, tracks
 * weakly held views built from it. The first time an accessory is seen, a single drawable-change
 * listener is registered on it, which pushes the new drawable to every live view and drops cleared
 * references. Each new creation also prunes dead references before adding itself.
 */
package unnamed;

import android.view.View;

import com.esri.arcgisruntime.mapping.GeoElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ElementViewAccessory extends ObservableDrawableHolder {
    private View.OnClickListener mOnClickListener;

    /**
     * By WeakHashMap rules the keys are held weakly. The values hold only WeakReferences, so the
     * map itself keeps neither the views nor the accessories alive.
     */
    private static final Map<ElementAccessory, List<WeakReference<ElementViewAccessory>>> sViews =
            new WeakHashMap<>();

    public static ElementViewAccessory fromElementAccessory(ElementAccessory accessory,
                                                      GeoElement selectedGeoElement) {
        // A null accessory yields a null view accessory, and nothing is registered.
        if (accessory == null) {
            return null;
        }

        final ElementViewAccessory accessoryView = new ElementViewAccessory();

        accessoryView.setDrawable(accessory.getDrawable());

        accessoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time rather than at creation, so a listener set on
                // the accessory later still takes effect.
                ElementAccessory.ElementClickListener onClickListener =
                        accessory.getOnClickListener();

                if (onClickListener != null) {
                    onClickListener.onElementClick(v, selectedGeoElement);
                }
            }
        });

        // A missing list means this is the first view for the accessory, so its list and its
        // single drawable listener are created together.
        List<WeakReference<ElementViewAccessory>> views = sViews.get(accessory);
        if (views == null) {
            final List<WeakReference<ElementViewAccessory>> newViews = new ArrayList<>();
            views = newViews;
            sViews.put(accessory, newViews);
            accessory.addPropertyChangeListener(DRAWABLE_PROPERTY_CHANGE_EVENT, new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Walks the captured list, so drawable updates reach every view created for
                    // this accessory, including views added after this listener was registered.
                    Iterator<WeakReference<ElementViewAccessory>> it = newViews.iterator();
                    while (it.hasNext()) {
                        ElementViewAccessory view = it.next().get();
                        if (view == null) {
                            it.remove();
                        } else {
                            view.setDrawable(accessory.getDrawable());
                        }
                    }
                }
            });
        }
        // Clears references whose views have been collected, so the list does not grow with each
        // selection.
        Iterator<WeakReference<ElementViewAccessory>> it = views.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        views.add(new WeakReference<>(accessoryView));

        return accessoryView;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

}
