/*
 * Base for named startup tasks that run under ContrastFilter, holding a Context for subclasses in
 * mContext.
 */
package com.alnolix.midaza.startup;

import android.content.Context;

import androidx.annotation.Keep;

import com.alnolix.midaza.AppApplication;

import task.ContrastFilter;

@Keep
public abstract class StartupTask extends ContrastFilter {
    Context mContext;

    public StartupTask(Context context, String name) {
        super(name);
        this.mContext = context;
    }

    /**
     * Unlike the two-argument constructor, this one falls back to AppApplication.appContext when
     * context is null.
     */
    public StartupTask(Context context, String name, boolean isDaemon) {
        super(name, isDaemon);
        if (context == null) {
            context = AppApplication.appContext;
        }
        this.mContext = context;
    }
}
