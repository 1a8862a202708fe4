/*
 * Runs one of three click handlers, chosen by mode, for the brush screen, the gallery or the
 * free-trial retention dialog. Modes 0 and 1 drop a click that comes within 300 ms of the last
 * click stored in the shared TimingState.startTime. The brush handler clears doodle state and
 * hands a completion callback to the shared renderer. The gallery handler switches the static
 * RxPreconditions mode.
 */
package app.ui.edit;

import android.view.View;
import androidx.fragment.app.Fragment;
import app.util2.AnalyticsLogger;
import brush.BrushCompletionCallback;
import app.canvas.BrushDoodleView;
import app.canvas.DoodleSetup;
import app.capture2.AdWrapperListener;
import app.capture2.CaptureHolder;
import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.utils.normal.TimingState;
import app.dialog4.RetainFreeTrialDialog;
import app.events.EventBus;
import gallery.GalleryFragment;
import gallery.GalleryGroupFragment;
import app.navigation.FragmentNavigator;
import app.state.RxPreconditions;
import app.purchase.ui.ProFreeTrailFragment;
import app.render2.ImageTextureRender;
import analytics.EventLogger;

public final class FragmentClickListener implements android.view.View.OnClickListener {
    /**
     * Sets the cast applied to the fragment: 0 needs a BrushFragment, 1 a GalleryFragment, and any
     * other value a RetainFreeTrialDialog. A mismatched pair fails with ClassCastException on
     * click.
     */
    public final int mode;
    public final Fragment fragment;
    public FragmentClickListener(Fragment fragment, int mode) { this.mode = mode; this.fragment = fragment; }
    @Override public void onClick(View view) {
        Fragment target = this.fragment;
        switch (mode) {
            case 0:
                BrushFragment brushFragment = (BrushFragment)target;
                if (brushFragment.wasShown) {
                    long now = System.currentTimeMillis();
                    // The timing check runs only after the screen is shown, so earlier clicks do
                    // not move the shared timestamp. For example, clicks at 1000 and 1250 ms drop
                    // the second, while a click at 1300 ms passes.
                    if (Math.abs(now - TimingState.startTime) < 300) { return; }
                    TimingState.startTime = now;
                    // When the overlay menu is present, the click only resyncs the color selection
                    // and brush parameters and resets the mode; the doodle content is left alone.
                    if (brushFragment.getOverlayMenu() != null) {
                        brushFragment.syncColorListSelection();
                        brushFragment.refreshBrushParams();
                        brushFragment.resetToBrushMode();
                        return;
                    }
                    DoodleSetup brushLayerHolder = brushFragment.getBrushLayerHolder();
                    BrushDoodleView drawView = brushLayerHolder.getDoodleView();
                    // Touch state, the selected item, the draft, the brush settings and the canvas
                    // are all cleared before the view is hidden.
                    if (drawView != null) {
                        drawView.getTouchState().reset();
                        drawView.getStrokeState().setSelectedItem(null);
                        drawView.getEditState().clearDraft();
                        drawView.setBrushSettings(null);
                        drawView.getBrushRenderer().clearCanvas();
                    }
                    BrushDoodleView brushDoodleView = brushLayerHolder.getDoodleView();
                    if (brushDoodleView != null) {
                        brushDoodleView.setVisibility(View.GONE);
                    }
                    // A value of -1 leaves no color selected.
                    brushFragment.getColorAdapter().setSelectedPosition(-1);
                    brushFragment.resetToBrushMode();
                    BrushCompletionCallback completionCallback = new BrushCompletionCallback(brushFragment, 1);
                    try {
                        ImageTextureRender imageTextureRender = CaptureHolder.renderer;
                        // The completion callback becomes the renderer's pending frame under the
                        // renderer's lock and replaces any earlier one. Nothing is queued when
                        // there is no renderer.
                        if (imageTextureRender != null) {
                            AdWrapperListener wrapper = new AdWrapperListener(completionCallback);
                            synchronized (imageTextureRender) {
                                imageTextureRender.pendingFrame = wrapper;
                            }
                        }
                    } catch (Throwable th) {
                    }
                    EventBus bus = EventBus.getInstance();
                    AnalyticsLogger.log(3, bus);
                }
                break;
            case 1:
                GalleryFragment galleryFragment = (GalleryFragment)target;
                long now = System.currentTimeMillis();
                // Unlike in the brush handler, the timestamp moves here even when the gallery is
                // not ready.
                if (Math.abs(now - TimingState.startTime) < 300) { return; }
                TimingState.startTime = now;
                if (RxPreconditions.galleryReady) {
                    // In mode 0, the click opens GalleryGroupFragment in the child fragment
                    // manager, hides navigation and switches to mode 1. In mode 1, it resets the
                    // selection fields to their empty values and goes back.
                    if (RxPreconditions.mode == 0) {
                        galleryFragment.animateArrow(0f);
                        galleryFragment.setNavigationShown(false);
                        FragmentNavigator.navigate(galleryFragment.getChildFragmentManager(), GalleryGroupFragment.class);
                        RxPreconditions.mode = 1;
                        return;
                    }
                    RxPreconditions.mode = 1;
                    RxPreconditions.label = "";
                    RxPreconditions.startIndex = -1;
                    RxPreconditions.endIndex = -1;
                    RxPreconditions.count = 0;
                    RxPreconditions.position = -1;
                    RxPreconditions.offset = 0;
                    galleryFragment.handleBackNavigation();
                }
                break;
            default:
                RetainFreeTrialDialog dialog = (RetainFreeTrialDialog)target;
                // Only a shown dialog logs the continue choice and forwards it; the callback may
                // be null.
                if (dialog.isShown) {
                    android.content.Context context = AppApplication.appContext;
                    EventLogger.logSelectContent(context, "Retain_Prompt", "Continue");
                    ProFreeTrailFragment callback = dialog.callback;
                    if (callback != null) { callback.onContinue(); }
                }
        }
    }
}
