/*
 * Hosts a ViewController in a DialogFragment configured by a builder that the fragment keeps and
 * reads throughout its lifecycle. Builder.show creates the fragment, attaches itself and shows it
 * on the activity's support fragment manager. onCreateView then wraps the controller's view in a
 * vertical layout under an optional toolbar, onCreateDialog routes Back to the controller, onStart
 * applies the window size and status bar options, and onDestroyView detaches the controller.
 */
package com.esri.apps.viewcontrollers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.esri.apps.legacy.DependencyContainer;
import com.esri.apps.viewcontrollers.ViewController;

/**
 * A dialog that shows a view controller. The controller's dependency container gets the dialog's
 * child fragment manager, so fragments the controller adds live inside the dialog.
 */
public class ViewControllerDialog extends DialogFragment {

    /**
     * Called with the root layout once the controller's view and any toolbar are in it, so callers
     * can reach into the finished view tree.
     */
    public interface OnCreateViewListener {
        void onCreateView(View view);
    }

    /**
     * Set only by Builder.show, before the fragment is shown.
     */
    private Builder mBuilder;

    /**
     * A dialog the system recreates (after a configuration change or a process restore) has no builder, as its view
     * controller isn't saved: it closes, and the fragments that its controller had added aren't restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null state when there is no builder keeps the superclass from restoring child
        // fragments whose controller no longer exists.
        super.onCreate(mBuilder == null ? null : savedInstanceState);
        if (mBuilder == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewController viewController = mBuilder.mViewController;
        // Builds the new container from the controller's current one, adding the child fragment
        // manager; this has to happen before createView so the controller sees it there.
        viewController.setDependencyContainer(new DependencyContainer.Builder(viewController.getDependencyContainer())
                .setDependency(FragmentManager.class, getChildFragmentManager())
                .create());

        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(context);
        if (mBuilder.mHasToolbar) {
            Toolbar toolbar = new Toolbar(context);
            toolbar.setTitle(viewController.getTitle());
            // The close button exists only with the toolbar; it dismisses the dialog directly,
            // without asking the controller's onBackPressed.
            if (mBuilder.mHasCloseButton) {
                toolbar.setNavigationIcon(mBuilder.mCloseImageResource);
                toolbar.setNavigationOnClickListener(v -> dismiss());
            }
            root.addView(toolbar);
        }
        // Zero height with weight 1 lets the content take whatever height the toolbar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Null saved state: the controller always starts fresh here, since its state is not kept
        // across recreation.
        content.addView(viewController.createView(content, null));
        if (mBuilder.mOnCreateViewListener != null) {
            mBuilder.mOnCreateViewListener.onCreateView(root);
        }
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both checks matter: key-down events and other keys return false untouched, and only the
        // key-up is passed to the controller, so one press is handled once.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The back key goes to the controller first (a nested screen goes back one); unhandled, it closes the dialog.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && mBuilder.mViewController.onBackPressed());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once a dialog is created, and a fragment shown without a dialog
        // has none, so the options are skipped then.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        if (mBuilder.mFullScreen) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Zero means no colour was set, leaving the theme's status bar colour.
        if (mBuilder.mStatusBarColor != 0) {
            window.setStatusBarColor(ContextCompat.getColor(requireContext(), mBuilder.mStatusBarColor));
        }
        View decorView = window.getDecorView();
        // Flags are OR-ed onto the current visibility so the light status bar flag survives the
        // layout flags added next.
        if (mBuilder.mHasWindowLightStatusBar) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (mBuilder.mDrawBehindStatusBar) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the controller before the fragment's view is destroyed, so it can let go of the
        // view it created.
        mBuilder.mViewController.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The builder's listener runs after the fragment's own dismissal handling, whether the
        // dialog closed by the toolbar, Back or dismiss().
        if (mBuilder.mDismissListener != null) {
            mBuilder.mDismissListener.onDismiss(dialog);
        }
    }

    public static class Builder {
        private final ViewController mViewController;
        /**
         * Off by default: the controllers shown in dialogs (the settings stack, the media gallery) bring their own
         * toolbar with its close button. The close button belongs to this toolbar.
         */
        private boolean mHasToolbar;
        private boolean mHasCloseButton;
        private boolean mFullScreen;
        private boolean mHasWindowLightStatusBar;
        private boolean mDrawBehindStatusBar;
        /**
         * Zero keeps the default dialog style; show applies a non-zero value through setStyle
         * before showing.
         */
        @StyleRes
        private int mStyleRes;
        @ColorRes
        private int mStatusBarColor;
        @DrawableRes
        private int mCloseImageResource = androidx.appcompat.R.drawable.abc_ic_clear_material;
        private DialogInterface.OnDismissListener mDismissListener;
        private OnCreateViewListener mOnCreateViewListener;

        public Builder(ViewController viewController) {
            mViewController = viewController;
        }

        public Builder setHasToolbar(boolean hasToolbar) {
            mHasToolbar = hasToolbar;
            return this;
        }

        public Builder setHasCloseButton(boolean hasCloseButton) {
            mHasCloseButton = hasCloseButton;
            return this;
        }

        public Builder setCloseImageResource(@DrawableRes int closeImageResource) {
            mCloseImageResource = closeImageResource;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            mFullScreen = fullScreen;
            return this;
        }

        public Builder setStyleRes(@StyleRes int styleRes) {
            mStyleRes = styleRes;
            return this;
        }

        public Builder setStatusBarColor(@ColorRes int statusBarColor) {
            mStatusBarColor = statusBarColor;
            return this;
        }

        public Builder setHasWindowLightStatusBar(boolean hasWindowLightStatusBar) {
            mHasWindowLightStatusBar = hasWindowLightStatusBar;
            return this;
        }

        public Builder setDrawBehindStatusBar(boolean drawBehindStatusBar) {
            mDrawBehindStatusBar = drawBehindStatusBar;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            mDismissListener = dismissListener;
            return this;
        }

        public Builder setOnCreateViewListener(OnCreateViewListener onCreateViewListener) {
            mOnCreateViewListener = onCreateViewListener;
            return this;
        }

        /**
         * Shows the dialog over the current activity of the controller's dependency container.
         */
        public ViewControllerDialog show() {
            ViewControllerDialog dialog = new ViewControllerDialog();
            // The fragment keeps this builder itself, so changing it after show affects later
            // lifecycle steps such as onStart.
            dialog.mBuilder = this;
            if (mStyleRes != 0) {
                dialog.setStyle(STYLE_NORMAL, mStyleRes);
            }
            // The current activity must be a FragmentActivity; any other activity makes this cast
            // throw ClassCastException.
            FragmentActivity activity = (FragmentActivity) mViewController.getDependencyContainer().getCurrentActivity();
            dialog.show(activity.getSupportFragmentManager(), null);
            return dialog;
        }
    }
}
