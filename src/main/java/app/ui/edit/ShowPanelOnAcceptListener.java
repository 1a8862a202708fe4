/*
 * Consumer that expands the cutout effect panel with the value 200 each time it receives a
 * Boolean. The Boolean is unboxed but never read.
 */
package app.ui.edit;

public final class ShowPanelOnAcceptListener implements androidx.core.util.Consumer {
    public final CutoutEffectFragment fragment;

    public ShowPanelOnAcceptListener(CutoutEffectFragment cutoutEffectFragment) {
        this.fragment = cutoutEffectFragment;
    }

    @Override
    public final void accept(Object obj) {
        ((Boolean) obj).booleanValue();
        this.fragment.setPanelExpanded(true, 200.0f);
    }
}
