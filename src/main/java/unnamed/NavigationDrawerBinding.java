/*
 * Holds the navigation menu view model and the NavigationView root it feeds; the subclass passes
 * that view in from its mapped views and fills in the header and menu items.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.navigation.NavigationView;

public abstract class NavigationDrawerBinding extends ViewDataBinding {
    @Bindable
    protected NavigationMenuViewModel mViewModel;
    @NonNull
    public final NavigationView navigationView;

    protected NavigationDrawerBinding(Object o, View view, int i, NavigationView navigationView) {
        super(o, view, i);
        this.navigationView = navigationView;
    }
}
