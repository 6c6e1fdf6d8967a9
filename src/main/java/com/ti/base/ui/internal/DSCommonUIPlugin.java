/*
 * Plug-in class that stores its own instance in a static field from singletonInit until
 * singletonDispose, so other code can reach it through getDefault.
 */
package com.ti.base.ui.internal;

import com.ti.ccstudio.core.BaseCCSPlugin;

public class DSCommonUIPlugin extends BaseCCSPlugin {
    
    /**
     * The plug-in ID
     */
    public static final String PLUGIN_ID = "com.ti.base.ui"; //$NON-NLS-1$

    private static DSCommonUIPlugin plugin;

    @Override
    protected void singletonInit() {
        plugin = this;
    }

    @Override
    protected void singletonDispose() {
        plugin = null;
    }

    /**
     * Returns the shared instance.
     */
    public static DSCommonUIPlugin getDefault() {
        // Null before singletonInit runs or after singletonDispose clears the field.
        return plugin;
    }
}
