/*
 * Runnable that opens the ExploreMoreDialog's app through DeviceUtils.openUrlOrStore, passing the
 * app's link and package name. The app is read when the runnable runs, and nothing happens if it
 * is null.
 */
package app.dialog4;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.server.entity.ExploreMoreApp;

import app.image.DeviceUtils;

public final class OpenMoreAppRunnable implements Runnable {
    public final ExploreMoreDialog host;

    public OpenMoreAppRunnable(ExploreMoreDialog host) {
        this.host = host;
    }

    @Override
    public void run() {
        ExploreMoreApp app = host.getApp();
        if (app != null) {
            DeviceUtils.openUrlOrStore(AppApplication.appContext, app.getLink(), app.getAppPackageName());
        }
    }
}
