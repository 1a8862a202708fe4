/*
 * Runnable whose kind chooses one of four deferred jobs, each on a different target. Kind 0
 * finishes setting up the crop screen: it re-enables GL drawing and touch and clears loading.
 * Then, if the fragment is still added and its crop state is not busy, it registers with the crop
 * region tracker, binds crop touch handling and sets a gesture exclusion rectangle. Kind 1 marks a
 * sticker list ready once its view exists and asks the host edit activity to schedule hiding
 * recommendations. Kind 2 clears the activity's window-focus-lost flag while it has focus, and any
 * other kind dispatches a pending request's payload.
 */
package app.ui.edit;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler;
import layout.CropRegionTracker;
import request.Dispatcher;
import request.PendingRequestHolder;
import request.RequestHolder;
import selective.ScopeItem;
import touchmode.TouchMode;

public final class ImageEditTask implements Runnable {
    public final int kind;
    public final Object target;

    public /* synthetic */ ImageEditTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BottomCropFragment context = (BottomCropFragment) this.target;
                GLTouchManager touchManager = GLTouchManager.getInstance();
                // Drawing, touch and loading are reset before the isAdded check, so they change
                // even when the fragment has been removed.
                touchManager.setDrawableEnabled(true);
                touchManager = GLTouchManager.getInstance();
                touchManager.setTouchEnabled(true);
                context.setLoading(false);
                if (context.isAdded() && !context.getCropStateViewModel().busy) {
                    CropRegionTracker.getInstance().addListener(context);
                    ScopeItem opts = new ScopeItem();
                    int white = Color.parseColor("#FFFFFF");
                    opts.bgColor = white;
                    int white2 = Color.parseColor("#FFFFFF");
                    opts.fillColor = white2;
                    opts.index = 1;
                    GLTouchManager manager = GLTouchManager.getInstance();
                    PreviewTouchHandler.ConfigParams config = new PreviewTouchHandler.ConfigParams();
                    // The handler is bound with enabled and active both false, and only its
                    // settings carry the white colors.
                    config.setEnabled(false);
                    config.setActive(false);
                    config.setSettings(opts);
                    manager.bindTouchOperation(TouchMode.Crop, config);
                    CropRegionTracker tracker = CropRegionTracker.getInstance();
                    RectF bounds = tracker.bounds;
                    int width = CropRegionTracker.getInstance().getSize().width;
                    // The region starts at 0 and spans the full tracked width horizontally, and
                    // the tracked bounds vertically.
                    RectF region = new RectF(0.0f, bounds.top, (float) width, bounds.bottom);
                    float hInset = 0.0f;
                    // Only the top and bottom are inset, each by 5% of the height. For example,
                    // bounds from 100 to 500 give a height of 400, an inset of 20 and a region
                    // from 120 to 480.
                    float vInset = region.height() * 0.05f;
                    region.inset(hInset, vInset);
                    GLTouchManager touchManager2 = GLTouchManager.getInstance();
                    Rect rect = new Rect();
                    // roundOut rounds outward to whole pixels, so the Rect covers the whole float
                    // region.
                    region.roundOut(rect);
                    touchManager2.setGestureExclusionRect(rect);
                }
                // These flags and the 16 ms follow-up are set even when the setup above was
                // skipped.
                context.ready = true;
                context.initialized = true;
                context.scheduleDelayed(16);
                return;
            }
            case 1: {
                StickerListFragment stickerListFragment = (StickerListFragment) this.target;
                if (!stickerListFragment.isAdded()) {
                    return;
                } else {
                    View view = stickerListFragment.getView();
                    if (view == null) return;
                }
                stickerListFragment.setViewReady(true);
                AppCompatActivity host = stickerListFragment.getHostActivity();
                // Only an ImageEditActivity host is told to schedule the hide. A null host or one
                // of another type is ignored.
                ImageEditActivity activity = (host != null) ? (host instanceof ImageEditActivity ? (ImageEditActivity) host : null) : null;
                if (activity != null) {
                    activity.scheduleRecommendationHide(false);
                    return;
                } else {
                    return;
                }
            }
            case 2: {
                ImageEditActivity activity = (ImageEditActivity) this.target;
                boolean flag = activity.hasWindowFocusFlag;
                if (flag) {
                    activity.windowFocusLost = false;
                    return;
                } else {
                    return;
                }
            }
            default: {
                // A null dispatcher drops the payload without dispatching it.
                RequestHolder holder = (PendingRequestHolder) this.target;
                Dispatcher dispatcher = holder.dispatcher;
                if (dispatcher == null) return;
                dispatcher.dispatch(holder.payload);
                return;
            }
        }
    }
}
