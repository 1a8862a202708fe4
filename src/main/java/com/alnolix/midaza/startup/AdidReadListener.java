/*
 * Passes the ID that Adjust reports through onAdidRead to InitializeResourceTask.setAdjustId.
 */
package com.alnolix.midaza.startup;

import com.adjust.sdk.OnAdidReadListener;

public final class AdidReadListener implements OnAdidReadListener {
    @Override
    public final void onAdidRead(String adjust) {
        InitializeResourceTask.setAdjustId(adjust);
    }
}
