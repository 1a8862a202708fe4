/*
 * Callback that takes a Boolean result and hides the EditFragment's panel. If a tab was waiting on
 * that result, it also applies the first effect of that tab's blur list. The pending tab is used
 * up on every call, so a later result never applies it again, and a false result only clears it.
 * The chosen effect is set as current and applied either from downloaded data or through the
 * preset path. The current brush layer is then copied to the panel view model and the tab's child
 * fragment is marked resumed.
 */
package app.ui.edit;

import editbottom.EditFragment;
import androidx.fragment.app.Fragment;

import app.edit.BrushProperty;
import callback.ResultCallback;
import app.edit.viewmodel.BgBlurViewModel;
import app.curve.BlurItemLists;

public final class FilterConsumer implements ResultCallback {
    public final EditFragment presenter;

    public /* synthetic */ FilterConsumer(EditFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object p0) {
        boolean shouldApply = ((Boolean) p0).booleanValue();
        EditFragment presenter = this.presenter;

        Float duration = null;
        // A null duration is passed here, while ShowDelayConsumer passes 200 when it shows the
        // panel.
        presenter.animatePanel(false, duration);

        Integer tab = presenter.pendingTab;
        if (tab != null) {
            presenter.pendingTab = null;
            if (!shouldApply) return;

            BlurItemLists.BlurItem blurItem = null;

            // Tabs 0 to 3 map to the gauss, bokeh, mosaic and glitch lists. Any other value, or an
            // empty list, leaves blurItem null and stops at the check below.
            switch (tab) {
                case 0:
                    blurItem = (BlurItemLists.BlurItem) kotlin.collections.CollectionsKt.firstOrNull(BlurItemLists.gaussBlurItems);
                    break;

                case 1:
                    blurItem = (BlurItemLists.BlurItem) kotlin.collections.CollectionsKt.firstOrNull(BlurItemLists.bokehItems);
                    break;

                case 2:
                    blurItem = (BlurItemLists.BlurItem) kotlin.collections.CollectionsKt.firstOrNull(BlurItemLists.mosaicItems);
                    break;

                case 3:
                    blurItem = (BlurItemLists.BlurItem) kotlin.collections.CollectionsKt.firstOrNull(BlurItemLists.glitchItems);
                    break;

                default:
                    break;
            }

            if (blurItem == null) return;

            BgBlurViewModel editViewModel = presenter.getEditViewModel();
            editViewModel.setCurrentEffect(blurItem.getId());

            BgBlurViewModel editViewModel2 = presenter.getEditViewModel();
            // Whether the item's data is downloaded is the only thing that decides between the
            // downloaded apply and the preset apply.
            boolean hasData = BgBlurViewModel.isDownloaded(presenter.getAppContext(), blurItem);

            if (hasData) {
                presenter.getBgViewModel().applyDownloaded();
            } else {
                presenter.applyPresetIfNeeded();
            }

            BgBlurViewModel editViewModel4 = presenter.getEditViewModel();
            BrushProperty brushProperty = BgBlurViewModel.getCurrentLayer();

            if (brushProperty != null) {
                presenter.getPanelViewModel().setBrushProperty(brushProperty);
            }

            // The child fragment is found through FragmentUtils using "f" and the tab index. A
            // missing fragment, or one of another type, is skipped.
            Fragment fragment = FragmentUtils.findFragmentByTag("f", tab, presenter.getChildFragmentManager());
            BaseEditFragment2 baseEditFragment2 = (fragment instanceof BaseEditFragment2) ? (BaseEditFragment2) fragment : null;

            if (baseEditFragment2 != null) {
                baseEditFragment2.markResumed();
            }
        }
    }
}
