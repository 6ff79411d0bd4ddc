package com.esri.apps.viewcontrollers.navigation;

import androidx.appcompat.widget.Toolbar;

import com.esri.apps.viewcontrollers.ViewController;
import com.esri.apps.viewcontrollers.ViewControllerRestorer;

/**
 * A stack of view controllers of which the top one is shown.
 */
public interface ViewControllerNavigator {
    void setViewControllerRestorer(ViewControllerRestorer viewControllerRestorer);

    void addNavigationListener(NavigationListener navigationListener);

    void removeNavigationListener(NavigationListener navigationListener);

    ViewController getCurrentViewController();

    Toolbar getCurrentToolbar();

    int size();

    /**
     * Clears the stack and shows the controller as its only entry.
     */
    void startWith(ViewController viewController);

    void startWith(NavigationRequest navigationRequest);

    void goTo(ViewController viewController);

    void goTo(NavigationRequest navigationRequest);

    void goBack();

    void goBackImmediate();

    boolean onUpPressed();

    boolean onBackPressed();
}
