/*
 * Holds the account view model that a drawer account header layout binds, for its subclass to
 * watch and apply.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DrawerAccountHeaderBinding extends ViewDataBinding {
    @Bindable
    protected AccountViewModel mViewModel;

    protected DrawerAccountHeaderBinding(Object o, View view, int i) {
        super(o, view, i);
    }
}
