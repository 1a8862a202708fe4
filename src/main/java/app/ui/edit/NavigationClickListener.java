/*
 * Click handler with two roles chosen by mode. Mode 0 switches the reshape tool, and any other
 * mode opens the gallery from the home screen. The home path runs only when checkTime passes. It
 * logs a select-content event, resets the shared gallery selection fields in RxPreconditions, and
 * sends a navigation request to the edit view model.
 */
package app.ui.edit;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alnolix.midaza.data.factory.NavigationRequestFactory;

import analytics.EventLogger;
import app.makeup.state.PaintTypeRequest;
import app.state.RxPreconditions;
import app.ui.HomeFragment;
import app.imageutil.PermissionGroups;
import app.types.EditMode;

public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment host;

    public NavigationClickListener(Fragment fragment, int n) {
        this.mode = n;
        this.host = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ReshapeFragment reshapeFragment = (ReshapeFragment)this.host;
                // This mirrors ModeClickListener, which uses colour mode 1 with paint type 2; this
                // path uses colour mode 2 with paint type 1.
                reshapeFragment.updateToolColors(2);
                reshapeFragment.getBottomViewModel().getErrorLiveData().setValue(new PaintTypeRequest(1));
                return;
            }
            default: {
                // Any mode other than 0 treats the host as a HomeFragment, so another fragment
                // type throws ClassCastException.
                HomeFragment homeFragment = (HomeFragment)this.host;
                if (homeFragment.checkTime()) {
                    EventLogger.logSelectContent(homeFragment.getContext(), "HomeMenu_Click", "Gallery");
                    // Reset the gallery selection state before opening it
                    RxPreconditions.mode = 1;
                    RxPreconditions.label = "";
                    RxPreconditions.startIndex = -1;
                    RxPreconditions.endIndex = -1;
                    RxPreconditions.count = 0;
                    RxPreconditions.position = -1;
                    RxPreconditions.offset = 0;
                    RxPreconditions.flags = 0;
                    // Both branches build the same request, (1, true, NORMAL, true, false, "").
                    // The media permission result therefore does not change what is navigated to.
                    if (PermissionGroups.INSTANCE.hasMediaPermissions(homeFragment.getAppContext())) {
                        NavigationRequestFactory.NavigationRequestItem item = new NavigationRequestFactory.NavigationRequestItem(1,
                                true, EditMode.NORMAL, true, false, "");
                        homeFragment.getEditViewModel().navigate(item);
                    } else {
                        NavigationRequestFactory.NavigationRequestItem item = new NavigationRequestFactory.NavigationRequestItem(1,
                                true, EditMode.NORMAL, true, false, "");
                        homeFragment.getEditViewModel().navigate(item);
                    }
                }
                return;
            }
        }
    }
}
