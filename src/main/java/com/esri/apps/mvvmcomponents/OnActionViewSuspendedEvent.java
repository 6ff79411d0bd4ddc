package com.esri.apps.mvvmcomponents;

/**
 * Posted on the bus when the screen holding a menu's action view is left.
 */
public class OnActionViewSuspendedEvent {
}
