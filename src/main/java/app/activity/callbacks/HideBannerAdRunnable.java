/*
 * Releases the banner ad every time it runs. When showBanner is true and the banner view is still
 * laid out, it also hides the view, zeroes the banner height, copies that zero into the FaceEngine
 * singleton's bannerOffset, and relayouts the screen and the surface.
 */
package app.activity.callbacks;

import android.view.View;
import com.alnolix.midaza.databinding.ActivityEditBinding;
import com.alnolix.midaza.ui.activity.ImageEditActivity;

import app.ads.BannerAds;

import app.edit2.FaceEngine;

public final class HideBannerAdRunnable implements Runnable {
    public final boolean showBanner;
    public final ImageEditActivity activity;

    public HideBannerAdRunnable(ImageEditActivity imageEditActivity, boolean showBanner) {
        this.showBanner = showBanner;
        this.activity = imageEditActivity;
    }

    @Override
    public final void run() {
        int code = ImageEditActivity.defaultCode;
        // The release happens even when showBanner is false or the banner is already hidden.
        BannerAds.instance.release();
        // Only while not GONE, so repeated runs do not lay out again.
        if (this.showBanner && this.activity.binding.bannerAdView.getVisibility() != View.GONE) {
            this.activity.binding.bannerAdView.setVisibility(View.GONE);
            this.activity.bannerHeight = 0.0f;
            // The height is zeroed first, so the engine offset becomes 0 before the layout
            // refreshes read it.
            FaceEngine.Companion.getInstance().bannerOffset = this.activity.bannerHeight;
            this.activity.refreshLayout(this.activity.layoutState);
            this.activity.updateSurfaceLayout(true, 0.0f, true, true);
        }
    }
}
