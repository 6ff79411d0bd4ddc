package com.esri.apps.viewcontrollers;

/**
 * Handed to a navigator to rebuild the view controllers of its stack.
 */
public interface ViewControllerRestorer {
}
