/*
 * Click listener that branches on kind: kind 0 opens the system app-details settings screen for
 * this app's package through the gallery fragment's context, and any other kind dismisses the
 * explore-more dialog, then posts its listener to the event bus.
 */
package gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialog4.ExploreMoreDialog;
import app.image.EventBus;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public ClickAction(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The fragment must be a GalleryFragment for kind 0 and an ExploreMoreDialog otherwise, or
        // the cast fails.
        switch (this.kind) {
            case 0:
                Context context = ((GalleryFragment) this.fragment).getAppContext();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.setFlags(intent.getFlags() | 268435456);
                context.startActivity(intent);
                return;
            default:
                ExploreMoreDialog exploreMoreDialog = (ExploreMoreDialog) this.fragment;
                exploreMoreDialog.dismiss();
                EventBus.post(exploreMoreDialog.getListener());
        }
    }
}
