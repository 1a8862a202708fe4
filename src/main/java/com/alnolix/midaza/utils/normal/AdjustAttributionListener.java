/*
 * Adjust attribution-read callback that passes the attribution to
 * AdjustAttributionHandler.handleAttribution with the source tag "startup_read", using the Context
 * given at construction.
 */
package com.alnolix.midaza.utils.normal;

import android.content.Context;

import com.adjust.sdk.AdjustAttribution;

public final class AdjustAttributionListener implements com.adjust.sdk.OnAttributionReadListener {
    public final Context context;

    public AdjustAttributionListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onAttributionRead(AdjustAttribution attribution) {
        AdjustAttributionHandler.handleAttribution(context, attribution, "startup_read");
    }
}
