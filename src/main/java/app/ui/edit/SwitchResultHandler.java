/*
 * Handles a result by mode. Mode 0 treats the host as a RalriZaFragment and the value as capture
 * state. Any other mode treats the host as a SkinDetailFragment and shows its sliders, ignoring
 * the value.
 */
package app.ui.edit;

import app.editor2.EditorManager;
import app.edit.viewmodel.RalriZaViewModel;

public final class SwitchResultHandler implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final BaseEditFragment4 host;
    public SwitchResultHandler(BaseEditFragment4 host, int mode) {
        this.mode = mode;
        this.host = host;
    }
    @Override public Object invoke(final Object obj) {
        switch (mode) {
            case 0: {
                RalriZaFragment fragment = (RalriZaFragment)this.host;
                boolean capturing = ((RalriZaViewModel.CaptureUIState)obj).getCapturing();
                fragment.setDownloading(capturing);
                // While capturing, both downloading and loading are on. When capture ends, the
                // mask event and loading are turned off, the shared EditorManager is cleared and a
                // loading state of true is posted.
                if (capturing) {
                    fragment.setLoading(true);
                } else {
                    fragment.postMaskEvent(false);
                    fragment.setLoading(false);
                    EditorManager editorManager = EditorManager.getInstance(fragment.getAppContext());
                    editorManager.clear();
                    fragment.postLoadingState(true);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                SkinDetailFragment skinDetail = (SkinDetailFragment)this.host;
                Boolean b = (Boolean)obj;
                skinDetail.showSliders();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
