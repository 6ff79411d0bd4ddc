/*
 * Holds a drawable as a single observable property in one of two forms: a Drawable instance or a
 * drawable resource id. Each setter clears the other form and fires DRAWABLE_PROPERTY_CHANGE_EVENT
 * through a PropertyChangeSupport. getDrawable prefers the instance and otherwise loads the
 * resource through the app-wide context. ElementViewAccessory subscribes to this event name to
 * keep its views' drawables current.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.Observable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Abstract class that implements Observable interface and has optional Drawable resource and drawable instance.
 * Two possible types of holding drawables can be considered as one property with two possible representations of it.
 * It supports observing of changes in drawable resource or instance.
 */

public abstract class ObservableDrawableHolder implements Observable {
    /**
     * Used both when firing and when listeners subscribe by property name, so both sides must use
     * this exact string.
     */
    public static String DRAWABLE_PROPERTY_CHANGE_EVENT = "drawable_property";

    /**
     * Carries listeners for all properties or for named ones. The source of every event is this
     * holder.
     */
    private PropertyChangeSupport mPropertyChangeSupport = new PropertyChangeSupport(this);
    private Drawable mDrawable;
    @DrawableRes
    private Integer mDrawableId;

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        mPropertyChangeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
        mPropertyChangeSupport.addPropertyChangeListener(propertyName, l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        mPropertyChangeSupport.removePropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener l) {
        mPropertyChangeSupport.removePropertyChangeListener(propertyName, l);
    }

    public void setDrawableResource(Context context, @DrawableRes int drawableId) {
        Drawable oldDrawable = mDrawable;
        mDrawableId = drawableId;
        mDrawable = null;
        // The new value reported is null even though a resource is now set, so listeners must call
        // getDrawable. PropertyChangeSupport fires when both values are null, so switching between
        // two resource ids still notifies.
        mPropertyChangeSupport.firePropertyChange(DRAWABLE_PROPERTY_CHANGE_EVENT, oldDrawable, null);
    }

    public void setDrawable(Drawable drawable) {
        Drawable oldDrawable = mDrawable;
        // Clearing the id makes getDrawable return this instance, or null if the instance is null.
        mDrawableId = null;
        mDrawable = drawable;
        // PropertyChangeSupport drops the event when old and new are equal and non-null, so
        // setting the same Drawable again notifies nobody.
        mPropertyChangeSupport.firePropertyChange(DRAWABLE_PROPERTY_CHANGE_EVENT, oldDrawable, mDrawable);
    }

    public Drawable getDrawable() {
        if (mDrawable != null) {
            return mDrawable;
        }
        if (mDrawableId != null) {
            // The resource is resolved on every call and never stored in mDrawable.
            return ContextCompat.getDrawable(EsriAppContextProvider.getContext(), mDrawableId);
        }
        return null;
    }
}
