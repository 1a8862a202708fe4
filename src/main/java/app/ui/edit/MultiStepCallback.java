/*
 * Function1 callback for three fragment types picked by mode, and it always returns Unit. Mode 0
 * reacts to a true flag on the remove fragment, mode 1 fills the dimple list from the mark view
 * model, and any other mode refreshes a skin-detail fragment and shows its sliders.
 */
package app.ui.edit;

import app.collage.ItemGroupState;
import app.adjust.AdjustType;
import app.edit.viewmodel.MakeupMarkViewModel;
import kotlin.Unit;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class MultiStepCallback implements Function1 {
    private final int mode;

    private final BaseFragment target;

    public MultiStepCallback(BaseFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case 0: {
                AIRemoveFragment fragment = (AIRemoveFragment) target;
                Boolean flag = (Boolean) value;
                // A null or false flag does nothing, and the null check keeps unboxing from
                // throwing.
                if (flag != null && flag) {
                    // Processing is switched off first, then the panel is hidden and the clean
                    // state refreshed, and last the fragment is marked busy.
                    AIRemoveFragment.setProcessing(fragment, false);
                    // 8 == View.GONE
                    fragment.getViewBinding().panelState.visibility.j(8);
                    fragment.getRemoveViewModel().refreshCleanState();
                    fragment.setBusy(true);
                }
                break;
            }
            case 1: {
                MakeupDimpleFragment fragment = (MakeupDimpleFragment) target;
                MakeupMarkViewModel.MarkMenuResponse response = (MakeupMarkViewModel.MarkMenuResponse) value;
                if (response != null) {
                    MakeupMarkViewModel markViewModel = fragment.getMarkViewModel();
                    AdjustType adjustType = AdjustType.SET;
                    // The list is replaced only when a mark item named dimple exists, and
                    // otherwise the adapter keeps its contents.
                    ItemGroupState group = markViewModel.findMarkItem("dimple");
                    if (group != null) {
                        fragment.markAdapter.submitList((List) group.getItems());
                    }
                }
                // Scrolling to the selection runs even for a null response, as long as the
                // fragment is ready.
                if (fragment.isReady()) {
                    fragment.scrollToSelected();
                }
                break;
            }
            default: {
                SkinDetailFragment fragment = (SkinDetailFragment) target;
                Boolean state = (Boolean) value;
                fragment.getMainViewModel().refresh();
                fragment.showSliders();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
