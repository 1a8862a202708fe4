package dispatch;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.smarx.notchlib.NotchResultHandler;

import java.util.List;

/**
 * Posted runnable; kind 1 (NotchDetector) reads the display cutout rects of the attached view's
 * window (API 28+, none before) and hands them to the NotchResultHandler target.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final View view;
    public final Object target;

    public IndexedRunnable(int kind, View view, Object target) {
        this.kind = kind;
        this.view = view;
        this.target = target;
    }

    @Override
    public void run() {
        List<Rect> rects = null;
        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets insets = view.getRootWindowInsets();
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                rects = cutout.getBoundingRects();
            }
        }
        ((NotchResultHandler) target).handleRects(rects);
    }
}
