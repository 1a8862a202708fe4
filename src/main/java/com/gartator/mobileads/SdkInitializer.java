/*
 * Creates the process-wide AdLoadTracker once, from the Application behind whatever Context
 * androidx.startup passes to create. create returns early when AdLoadTracker.instance is already
 * set. Otherwise it resolves the Application through retrieveApplicationContext. A null context or
 * a context with no Application makes that method throw; create catches and logs the error, and
 * startup continues without a tracker. dependencies returns an empty list, so no other initializer
 * has to run first.
 */
package com.gartator.mobileads;

import android.app.Application;
import android.content.Context;

import androidx.startup.Initializer;

import logging.Logger2;

import java.util.Collections;
import java.util.List;

import adlifecycle.AdLoadTracker;

public class SdkInitializer implements Initializer {

    @Override
    public Object create(Context context) {
        if (AdLoadTracker.instance != null) return this;

        Application app = null;
        try {
            app = retrieveApplicationContext(context);
        } catch (Throwable t) {
            Logger2.tag("AdLifecycle").error(t, "registerLifecycle failed");
        }
        // app stays null when resolution threw; instance is then left unset, so a later create
        // call can try again.
        if (app != null) {
            AdLoadTracker.instance = new AdLoadTracker(app);
        }
        return this;
    }
    private Application retrieveApplicationContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        Application application;
        // If context is an Application, return it.
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            // Otherwise fall back to the application context.
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }

            // Checked again after the swap: an application context that is not an Application ends
            // here with IllegalStateException, which create catches.
            if (context instanceof Application) {
                application = (Application) context;
            } else {
                throw new IllegalStateException("Unable to retrieve Application from the provided " +
                        "Context");
            }
        }

        return application;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
