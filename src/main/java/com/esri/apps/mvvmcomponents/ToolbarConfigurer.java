/*
 * Callback that receives the Toolbar so callers can adjust it directly.
 */
package com.esri.apps.mvvmcomponents;

import androidx.appcompat.widget.Toolbar;

public interface ToolbarConfigurer {
    void configure(Toolbar toolbar);
}
