package com.esri.apps.viewcontrollers.navigation;

import com.esri.apps.viewcontrollers.ViewController;

public interface NavigationListener {
    /**
     * @param from      the controller shown before, or null
     * @param to        the controller shown now
     * @param stackSize the number of controllers on the stack now
     */
    void onNavigationComplete(ViewController from, ViewController to, int stackSize);
}
