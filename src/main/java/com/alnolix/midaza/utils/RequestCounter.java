/*
 * Keeps one shared set of request ids and mirrors a visible flag onto the listener activity's
 * setScreenCaptureEnabled. addRequest and setVisible change the flag. show enables capture and
 * refresh pushes the current flag, both without checking for a change.
 */
package com.alnolix.midaza.utils;

import java.util.HashSet;

import app.imageedit.BaseImageEditActivity;

public final class RequestCounter {
    public static RequestCounter instance;
    public final HashSet<Integer> requestIds = new HashSet<>();
    public BaseImageEditActivity listener;
    public boolean visible = true;
    /** Id of the feature the unlock panel is about. */
    public String selectedFeatureId = "";

    public final void setSelectedFeatureId(String featureId) {
        selectedFeatureId = featureId;
    }

    public static RequestCounter getInstance() {
        if (instance == null) {
            synchronized (RequestCounter.class) {
                if (instance == null) {
                    instance = new RequestCounter();
                }
            }
        }
        return instance;
    }

    public final void addRequest(int requestId) {
        // Only a newly added id has any effect; once it is added the set is non-empty, so visible
        // turns false. A repeated id changes nothing.
        if (requestIds.add(requestId)) {
            if (requestIds.isEmpty()) {
                setVisible(true);
            } else {
                setVisible(false);
            }
        }
    }

    public final void show() {
        if (listener != null) {
            listener.setScreenCaptureEnabled(true);
        }
    }

    public final void setVisible(boolean visible) {
        // The listener is called only when the value changes, but the field is updated even with
        // no listener, and refresh can reapply it later.
        if (listener != null && this.visible != visible) {
            listener.setScreenCaptureEnabled(visible);
        }
        this.visible = visible;
    }

    public final void refresh() {
        if (listener != null) {
            listener.setScreenCaptureEnabled(visible);
        }
    }
}
