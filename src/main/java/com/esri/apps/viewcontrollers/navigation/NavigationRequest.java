/*
 * Immutable description of one navigation step: the controller to show plus the enter and exit
 * animation resources to use with it. Callers build it through the nested Builder, which starts
 * from a fade-in and fade-out pair. The navigator reads the animations when it pushes the request,
 * and reads the same request again when it is popped.
 */
package com.esri.apps.viewcontrollers.navigation;

import androidx.annotation.AnimRes;

import com.esri.apps.viewcontrollers.ViewController;

/**
 * A view controller to navigate to, with the animations for the incoming and outgoing views
 * (0 for none).
 */
public class NavigationRequest {
    private final ViewController mViewController;
    private final int mEnterAnimationRes;
    private final int mExitAnimationRes;

    private NavigationRequest(Builder builder) {
        mViewController = builder.mViewController;
        mEnterAnimationRes = builder.mEnterAnimationRes;
        mExitAnimationRes = builder.mExitAnimationRes;
    }

    public ViewController getViewController() {
        return mViewController;
    }

    @AnimRes
    public int getEnterAnimationRes() {
        return mEnterAnimationRes;
    }

    @AnimRes
    public int getExitAnimationRes() {
        return mExitAnimationRes;
    }

    public static class Builder {
        private final ViewController mViewController;
        /**
         * These defaults apply unless setAnimationResources is called, so a request built from
         * only a controller fades in and out.
         */
        private int mEnterAnimationRes = android.R.anim.fade_in;
        private int mExitAnimationRes = android.R.anim.fade_out;

        public Builder(ViewController viewController) {
            mViewController = viewController;
        }

        /**
         * Passing 0 for either value turns that animation off; goToImmediate passes 0, 0 for both.
         */
        public Builder setAnimationResources(@AnimRes int enterAnimationRes, @AnimRes int exitAnimationRes) {
            mEnterAnimationRes = enterAnimationRes;
            mExitAnimationRes = exitAnimationRes;
            return this;
        }

        public NavigationRequest create() {
            return new NavigationRequest(this);
        }
    }
}
