/*
 * Consumer that collapses the cutout effect panel each time it receives a Boolean, whether TRUE or
 * FALSE, by calling setPanelExpanded(false, null).
 */
package app.ui.edit;

public final class HidePanelOnAcceptListener implements androidx.core.util.Consumer {
    public final CutoutEffectFragment fragment;

    public HidePanelOnAcceptListener(CutoutEffectFragment cutoutEffectFragment) {
        this.fragment = cutoutEffectFragment;
    }

    @Override
    public final void accept(Object obj) {
        ((Boolean) obj).booleanValue();
        this.fragment.setPanelExpanded(false, null);
    }
}
