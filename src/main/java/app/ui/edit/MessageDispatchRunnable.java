/*
 * Runnable doing one of four unrelated jobs chosen by id: 0 copies the selected body index into a
 * body auto-adjust fragment's toolbar view model, 1 dismisses an image preview, 2 reports an
 * interstitial click with its ad unit id to the adapter's listener, and any other id requests a
 * messaging token when auto-init is enabled.
 */
package app.ui.edit;

import com.google.firebase.messaging.FirebaseMessaging;
import ads.interstitial.BaseAdAdapter;
import ads.interstitial.ForwardingAdEventListener;
import ads.interstitial.InternalInterstitialAdapter;
import app.ui.ImagePreviewFragment;
import app.viewmodel3.ItemStateViewModel;

public final class MessageDispatchRunnable implements Runnable {
    public final int id;
    public final Object target;

    /**
     * target's type must match id; a mismatch throws ClassCastException when run.
     */
    public MessageDispatchRunnable(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                BodyAutoAdjustFragment bodyAutoAdjustFragment = (BodyAutoAdjustFragment) this.target;
                // Skipped while the fragment is detached or exiting, so a late run does not
                // overwrite the toolbar selection.
                if (bodyAutoAdjustFragment.isAdded() && !bodyAutoAdjustFragment.getAdjustViewModel().isExiting()) {
                    ItemStateViewModel toolbarViewModel = bodyAutoAdjustFragment.getToolbarViewModel();
                    int currentIndex = bodyAutoAdjustFragment.getAdjustViewModel().getSelectedBodyIndex();
                    toolbarViewModel.getSelectedIndex().setValue(currentIndex);
                    return;
                }
                return;
            case 1:
                ((ImagePreviewFragment) this.target).dismissWithReveal();
                return;
            case 2:
                BaseAdAdapter baseAdAdapter = (InternalInterstitialAdapter) this.target;
                ForwardingAdEventListener forwardingAdEventListener = baseAdAdapter.listener;
                if (forwardingAdEventListener != null) {
                    forwardingAdEventListener.onClicked(baseAdAdapter.adUnitId);
                    return;
                }
                return;
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                if (firebaseMessaging.isAutoInitEnabled()) {
                    // The returned token task is not observed here; the call only starts the
                    // fetch.
                    firebaseMessaging.getToken();
                    return;
                }
                return;
        }
    }
}
