package com.esri.apps.mvvmcomponents;

/**
 * A view model that brings its own toolbar.
 */
public interface ToolbarHostViewModel {
    ToolbarViewModel getToolbar();
}
