/*
 * Passes a StartupTaskCreator to the AppUtils.BaseTouchHandler base constructor unchanged.
 */
package com.alnolix.midaza.startup;

import startup.AppUtils;

public final class StartupTaskWrapper extends AppUtils.BaseTouchHandler {
    public StartupTaskWrapper(StartupTaskCreator startupTaskCreator) {
        super(startupTaskCreator);
    }
}
