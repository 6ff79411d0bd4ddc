package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.esri.appframework.R;
import com.esri.apps.viewcontrollers.ViewController;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet fragment that hosts a view controller.
 */
public class ViewControllerBottomSheet extends BottomSheetDialogFragment {
    private ViewController mViewController;

    /**
     * Create a new instance of this bottom sheet fragment to display a view controller.
     *
     * @param viewController the view controller to be displayed in a bottom sheet
     *
     * @return a new instance of this bottom sheet fragment
     */
    public static ViewControllerBottomSheet newInstance(ViewController viewController) {
        ViewControllerBottomSheet viewControllerDialogFragment = new ViewControllerBottomSheet();
        viewControllerDialogFragment.mViewController = viewController;
        // Retained across configuration changes because the view controller is kept only in a
        // field, not in the arguments, and would be lost if the fragment were recreated.
        viewControllerDialogFragment.setRetainInstance(true);

        return viewControllerDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme()) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Set the width of the bottom sheet
                int width = getContext().getResources().getDimensionPixelSize(R.dimen.eaf_bottom_sheet_dialog_width);
                // A non-positive dimension means no fixed width, and the sheet spans the full
                // width instead.
                width = (width > 0) ? width : WindowManager.LayoutParams.MATCH_PARENT;
                // Height always matches the window; only the width varies.
                getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
            }
        };
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Created with no container or saved state; setContentView supplies the parent.
        View contentView = mViewController.createView(null, null);
        dialog.setContentView(contentView);

        // Show the sheet fully expanded.
        ViewGroup.LayoutParams params = ((View) contentView.getParent()).getLayoutParams();

        // The content's parent is expected to be the bottom sheet inside a CoordinatorLayout. With
        // any other layout the sheet keeps its default state.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();

            if (behavior instanceof BottomSheetBehavior) {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Keep the retained dialog from being dismissed along with the view.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        if (mViewController != null) {
            // Detaches the controller's view; the reference is kept so the view can be created
            // again when the retained dialog is rebuilt.
            mViewController.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mViewController = null;
        super.onDestroy();
    }
}
