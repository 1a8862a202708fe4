/*
 * Releases the banner ad and, when enabled is set, hides the banner view and redoes the bottom
 * menu and preview layout.
 */
package app.activity.callbacks;

import android.view.View;

import com.alnolix.midaza.databinding.ActivityAiEditBinding;
import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

import app.ads.BannerAds;

public final class BannerHideRunnable implements Runnable {
    public final boolean enabled;
    public final ImageAIEditActivity activity;

    public BannerHideRunnable(boolean enabled, ImageAIEditActivity activity) {
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean enabledLocal = this.enabled;
        ImageAIEditActivity activity = this.activity;

        // The release happens even when enabled is false or the view is already gone.
        BannerAds.instance.release();
        // Because of the GONE check, a later run does not redo the layout for a banner that is
        // already hidden.
        if(enabledLocal && activity.binding.bannerAdView.getVisibility() != View.GONE) {
            // Hide the banner and give its space back to the layout
            activity.binding.bannerAdView.setVisibility(View.GONE);
            activity.setBannerHeight(0.0f);
            // The banner height is set to 0 before the menu height and preview are refreshed.
            activity.updateBottomMenuHeight(activity.getBottomMenuHeight());
            activity.refreshPreviewLayout(true);
        }
    }
}
