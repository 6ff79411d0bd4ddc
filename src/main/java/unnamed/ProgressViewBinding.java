/*
 * Abstract data-binding class for a progress layout. It holds a bindable ProgressViewModel and
 * exposes no views, so subclasses map and bind them.
 */
package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel;

public abstract class ProgressViewBinding extends ViewDataBinding {

    protected ProgressViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The ViewModel associated with this binding.
     */
    @Bindable
    protected ProgressViewModel mViewModel;

}
