package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import com.esri.appframework.R;
import com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt;
import com.esri.apps.mvvmcomponents.databinding.GlideImageViewBindingAdaptersKt;
import com.esri.apps.viewcontrollers.BaseMultiLayoutViewController;

public class SplashScreenViewController extends BaseMultiLayoutViewController {
    private final SplashListener mListener;
    private int mAppTitleLayoutId;

    /**
     * Create a new instance of this view controller.
     *
     * @param appTitleXmlId     layout of the title to be displayed in the center of the splash screen
     * @param listener callback notifying the caller when the view is being attached and detached
     */
    public SplashScreenViewController(@LayoutRes int appTitleXmlId, SplashListener listener) {
        mAppTitleLayoutId = appTitleXmlId;
        mListener = listener;
    }

    @Override
    public View inflateInnerView(ViewGroup container, Bundle savedInstanceState) {
        // The toolbar is hidden so the splash screen has no app bar.
        Toolbar toolbar = getToolbarFromContainer();

        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }

        final LayoutInflater inflater = getDependencyContainer().getLayoutInflater();
        // Not attached here; the caller attaches the returned view.
        final ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.eaf_splash_screen_view_controller,
                container, false);

        final ImageView esriLogo = (ImageView) viewGroup.findViewById(R.id.eaf_splash_screen_esri_logo);
        final ImageView backgroundImage = (ImageView) viewGroup.findViewById(
                R.id.eaf_splash_screen_background_image_view);
        final ViewGroup appTitle = (ViewGroup) viewGroup.findViewById(
                R.id.eaf_splash_screen_view_controller_app_title_frameLayout);

        // Adds bottom margin for the navigation bar so the logo is not drawn under it.
        BindingAdaptersKt.bindMarginBottomFromNavigationBar(esriLogo, 0f);
        GlideImageViewBindingAdaptersKt.bindGlideImageViewSource(backgroundImage, R.drawable.eaf_splash_screen_background);

        // Inflate and add app title to the center of the screen.
        inflater.inflate(mAppTitleLayoutId, appTitle, true);

        // create the listener to pass to the caller
        View.OnAttachStateChangeListener viewListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener may be null; attach and detach then do nothing beyond cleanup.
                if (mListener != null) {
                    mListener.onAttached();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removed on the first detach, so onDetached fires once, and re-attaching this
                // view does not call onAttached again.
                viewGroup.removeOnAttachStateChangeListener(this);

                if (mListener != null) {
                    mListener.onDetached();
                }
            }
        };

        // add the listener to the view group
        viewGroup.addOnAttachStateChangeListener(viewListener);

        return viewGroup;
    }

    /**
     * Notified when the splash view is attached to and detached from the window.
     */
    public interface SplashListener {

        void onAttached();

        void onDetached();
    }
}
