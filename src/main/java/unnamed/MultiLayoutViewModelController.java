/*
 * A multi-layout view controller whose inner view is inflated through data binding from a view
 * model given at construction. An optional supplier can consume back presses before the base class
 * handles them.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.esri.apps.legacy.function.Supplier;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils;
import com.esri.apps.viewcontrollers.BaseMultiLayoutViewController;

/**
 * Controller created from a view model to implement features in BaseMultiLayoutViewController.
 */
public class MultiLayoutViewModelController extends BaseMultiLayoutViewController {
    private ViewModel mViewModel;
    private Supplier<Boolean> mBackPressedDelegate;

    public MultiLayoutViewModelController(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    /**
     * Chains to the single-argument constructor to store the view model, then adds the delegate.
     */
    public MultiLayoutViewModelController(ViewModel viewModel, Supplier<Boolean> backPressedDelegate) {
        this(viewModel);

        mBackPressedDelegate = backPressedDelegate;
    }

    @Override
    public View inflateInnerView(ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtils.createView(container.getContext(), container, mViewModel);
    }

    @Override
    public boolean onBackPressed() {
        // The delegate is asked first. When it is absent or returns false, the press falls through
        // to the base class.
        if (mBackPressedDelegate != null && mBackPressedDelegate.get()) {
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    public ViewModel getViewModel() {
        return mViewModel;
    }
}
