/*
 * On each emission, if the AI remove screen has a pending refresh, this turns its loading off,
 * re-enables GL drawing and touch, clears busy and hides the panel. pendingRefresh is not reset
 * here, so each later emission repeats this while the flag stays true.
 */
package app.ui.edit;

import com.alnolix.midaza.widget.gl_touch.GLTouchManager;

public final class ResumeObserver implements androidx.lifecycle.Observer {
    public final AIRemoveFragment host;
    public ResumeObserver(AIRemoveFragment host) { this.host = host; }
    @Override public void onChanged(Object obj) {
        kotlin.Unit unit = (kotlin.Unit)obj;
        AIRemoveFragment f = host;
        boolean refresh = f.pendingRefresh;
        if (!refresh) return;
        AIRemoveFragment.updateLoading(f, false);
        GLTouchManager.getInstance().setDrawableEnabled(true);
        GLTouchManager.getInstance().setTouchEnabled(true);
        f.setLoading(false);
        f.isBusy = false;
        f.panel.visible = false;
    }
}
