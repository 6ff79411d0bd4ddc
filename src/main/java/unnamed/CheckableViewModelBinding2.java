/*
 * Abstract base that holds the bindable CheckableViewModel the subclass assigns in setViewModel
 * and reads in executeBindings. The constructor hands the observable field count straight to
 * ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.CheckableViewModel;

public abstract class CheckableViewModelBinding2 extends ViewDataBinding {
    @Bindable
    protected CheckableViewModel mViewModel;

    protected CheckableViewModelBinding2(Object _bindingComponent, View _root, int _localFieldCount
         ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
