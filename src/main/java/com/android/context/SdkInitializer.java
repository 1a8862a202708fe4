/*
 * Runs as an androidx.startup initializer that stores a weak reference to the given context in the
 * shared ContextHolder singleton, registers an ActivityTracker for activity lifecycle callbacks on
 * the application, and returns that holder as the created component, with no other initializers
 * required first.
 */
package com.android.context;

import android.app.Application;
import android.content.Context;

import context.holder.ActivityTracker;
import context.holder.ContextHolder;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import androidx.startup.Initializer;

public class SdkInitializer implements Initializer {

    @Override
    public final Object create(Context context) {
        // 此处通过创建一个弱引用来持有 context
        WeakReference<Context> ref = new WeakReference<>(context);

        ContextHolder iContext = ContextHolder.INSTANCE;
        iContext.contextRef = ref;

        // The cast needs the application context to be an Application, otherwise it throws
        // ClassCastException before any tracker is registered.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new ActivityTracker());

        return iContext;
    }

    @Override
    public final List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }

}
