/*
 * Base for bindings whose layout takes any ViewModel as its variable; it holds only that bindable
 * field for subclasses to read.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvm.ViewModel;

public abstract class ViewModelLayoutBinding extends ViewDataBinding {
    @Bindable
    protected ViewModel mViewModel;

    protected ViewModelLayoutBinding(Object o, View view, int i) {
        super(o, view, i);
    }
}
