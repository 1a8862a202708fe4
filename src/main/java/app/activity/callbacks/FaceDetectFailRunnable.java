/*
 * Runs after face-detection registration fails. It logs the failure message, resets the static
 * DetectConstants.INVALID_INDEX to -1, and then still opens the navigation target described by the
 * stored request item. Visibility, source, lock state, availability and route path are copied from
 * that item into MainActivity.openNavigationTarget.
 */
package app.activity.callbacks;

import com.alnolix.midaza.data.factory.NavigationRequestFactory;
import com.alnolix.midaza.ui.activity.MainActivity;

import app.facedetect.DetectConstants;

import logging.Logger2;

public final class FaceDetectFailRunnable implements Runnable {
    public final NavigationRequestFactory.NavigationRequestItem navigationItem;
    public final String message;
    public final MainActivity mainActivity;

    public FaceDetectFailRunnable(String message, NavigationRequestFactory.NavigationRequestItem tpl3RequestItem, MainActivity mainActivity) {
        this.message = message;
        this.navigationItem = tpl3RequestItem;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        Logger2.write("MainActivity", "FaceDetect Register FAILED : ".concat(this.message));
        // This is a static field, so the reset is seen by all code that reads it.
        DetectConstants.INVALID_INDEX = -1;
        NavigationRequestFactory.NavigationRequestItem navItem = this.navigationItem;
        boolean isVisible = navItem.isVisible;
        String value = navItem.from.getSource();
        boolean isLocked = navItem.isLocked;
        boolean isAvailable = navItem.isAvailable;
        String routePath = navItem.functionRoutePath;
        MainActivity.openNavigationTarget(this.mainActivity, isVisible, value, isLocked, isAvailable, routePath);
    }
}
