/*
 * Wraps a view controller in a ViewControllerBottomSheet fragment. The fragment is created once in
 * the constructor, so showSheet and dismissSheet always act on that same fragment.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.esri.apps.viewcontrollers.ViewController;

/**
 * A controller that shows a view controller in a bottom sheet.
 */
public class BottomSheetController {
    private static final String TAG = BottomSheetController.class.getSimpleName();

    private final ViewControllerBottomSheet mFragment;

    public BottomSheetController(ViewController viewController) {
        mFragment = ViewControllerBottomSheet.newInstance(viewController);
    }

    /**
     * The activity must be an AppCompatActivity, because it is cast to one to reach the support
     * fragment manager. Returning this lets the call chain straight off the constructor.
     */
    public BottomSheetController showSheet(@NonNull Activity activity) {
        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();

        mFragment.show(fragmentManager, null);

        return this;
    }

    public void dismissSheet() {
        if (mFragment != null) {
            mFragment.dismissAllowingStateLoss();
        }
    }

}
