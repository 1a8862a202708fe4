/*
 * Function1 callback whose kind chooses the fragment type and how the value is handled. Kind 0
 * takes an Integer and restores the PlumpFragment's selection only when the value is non-negative
 * and the fragment is interactive. Any other kind takes a SeekbarConfigRequest that may be null
 * and applies its id and progress to a CoordinatorAdjustFragment, or resets it to index -1 and
 * progress 0.
 */
package app.ui.edit;

import androidx.fragment.app.Fragment;

import app.coordinator.CoordinatorAdjustFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.makeup.state.SeekbarConfigRequest;

public final class FragmentResultFunction implements Function1 {
    public final int kind;
    public final Fragment fragment;

    public /* synthetic */ FragmentResultFunction(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        Unit skipResumeCount;
        switch (this.kind) {
            case 0: {
                PlumpFragment plumpFragment = (PlumpFragment) this.fragment;
                int value = ((Integer) p0).intValue();
                // A negative value such as -1, or a fragment that is not interactive, returns
                // without touching the selection.
                if (value < 0) {
                    skipResumeCount = Unit.INSTANCE;
                } else if (!plumpFragment.isInteractive()) {
                    skipResumeCount = Unit.INSTANCE;
                } else {
                    plumpFragment.restoreSelection();
                    skipResumeCount = Unit.INSTANCE;
                }

                return Unit.INSTANCE;
            }
            default: {
                CoordinatorAdjustFragment fragment = (CoordinatorAdjustFragment) this.fragment;
                SeekbarConfigRequest config = (SeekbarConfigRequest) p0;

                if (config != null) {
                    int id = config.getId();
                    // Only positive ids count as a selection. An id of 0 falls through to the
                    // reset, the same as a null config.
                    if (id > 0) {
                        fragment.selectedIndex = id;
                        fragment.applyConfig(config.getProgress(), id);
                        return Unit.INSTANCE;
                    }
                }

                // -1 marks no selection, and progress 0.0 is applied with it.
                fragment.selectedIndex = -1;
                fragment.applyConfig(0.0f, -1);
                return Unit.INSTANCE;
            }
        }
    }
}
