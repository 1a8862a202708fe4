/*
 * Handles the home screen's camera button: when the fragment's checkTime allows it, logs the
 * click, resets the shared RxPreconditions edit fields and asks the edit view model to navigate
 * with the factory's secondRequest.
 */
package app.ui;

import android.view.View;

import com.alnolix.midaza.data.factory.NavigationRequestFactory;

import analytics.EventLogger;
import app.state.RxPreconditions;
import logging.Logger2;

public final class HomeCameraClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public HomeCameraClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomeFragment homeFragment = this.fragment;
        // When checkTime returns false, the click does nothing, not even logging.
        if (homeFragment.checkTime()) {
            Logger2.log(4, "HomeFragment", "setOnClickListener navigationToTargetPage  PAGE_CAMERA");
            EventLogger.logSelectContent(homeFragment.getContext(), "HomeMenu_Click", "Camera");
            // Reset the shared edit entry state before opening the camera page.
            RxPreconditions.mode = 1;
            RxPreconditions.label = "";
            RxPreconditions.startIndex = -1;
            RxPreconditions.endIndex = -1;
            RxPreconditions.count = 0;
            RxPreconditions.position = -1;
            RxPreconditions.offset = 0;
            RxPreconditions.flags = 0;
            NavigationRequestFactory.NavigationRequestItem navigationRequestItem = NavigationRequestFactory.secondRequest;
            // Navigation is requested only after every static field above has been reset.
            homeFragment.getEditViewModel().requestNavigation(navigationRequestItem);
        }
    }
}
