/*
 * A view controller whose view is built through data binding from a view model given at
 * construction. When that view model implements BackPressedHandler, it gets the first chance to
 * handle back presses.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.esri.apps.mvvm.BackPressedHandler;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils;
import com.esri.apps.viewcontrollers.BaseViewController;

/**
 * ViewController created from a ViewModel.
 */
public class ViewModelViewController extends BaseViewController {
    private ViewModel mViewModel;

    /**
     * Create a {@code ViewModelViewController} for the given view model.
     *
     * @param viewModel the view model
     */
    public ViewModelViewController(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtils.createView(getContext(), container, mViewModel);
    }

    @Override
    public boolean onBackPressed() {
        // The view model consumes the press only if it is a BackPressedHandler and its handler
        // returns true; otherwise the base class decides.
        if (mViewModel instanceof BackPressedHandler && ((BackPressedHandler) mViewModel).onBackPressed()) {
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}
