/*
 * Holds the drawer view model that a DrawerLayout-rooted layout binds for its subclass.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DrawerLayoutBinding extends ViewDataBinding {
    @Bindable
    protected DrawerViewModel mViewModel;

    protected DrawerLayoutBinding(Object o, View view, int i) {
        super(o, view, i);
    }
}
