/*
 * Observer function that relays live data into one of two fragments, chosen by type. For type 0, a
 * non-null RewardState is stored on an AiProcessingDialogFragment shown in the host, and that
 * dialog's view is updated when bound. The reward view model is also told of a dismissal when the
 * reward has finished loading while the removal is waiting. For other types, a non-null response
 * reloads the eyelashes item group into the group adapter, and the groups are refreshed whenever
 * the view is ready.
 */
package app.ui.edit;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.adjust.AdjustType;
import app.collage.ItemGroup;
import app.navigation.FragmentNavigator;
import app.ui.aiprocessing.AiProcessingDialogFragment;
import app.makeup.state.RewardState;
import app.edit.viewmodel.MakeupEyeViewModel;

/**
 * Type 0 expects AIRemoveFragment with RewardState. Any other type expects EyelashesListFragment with an
 * EyeMenuResponse.
 */
public final class LiveDataHandler implements kotlin.jvm.functions.Function1 {
    /**
     * 0 picks the AI remove path; any other value the eyelashes path.
     */
    public final int type;
    public final BaseFragment fragment;

    public LiveDataHandler(BaseFragment baseFragment, int i) {
        this.type = i;
        this.fragment = baseFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int type = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (type) {
            case 0:
                AIRemoveFragment aIRemoveFragment = (AIRemoveFragment) baseFragment;
                RewardState rewardState = (RewardState) obj;
                // A null reward state ends the call with no effect.
                if (rewardState == null) {
                    return kotlin.Unit.INSTANCE;
                }
                Fragment found = FragmentNavigator.findFragment(aIRemoveFragment.getHostActivity(), AiProcessingDialogFragment.class);
                // instanceof also covers a null lookup result, so nothing happens when the dialog
                // isn't present.
                if (found instanceof AiProcessingDialogFragment) {
                    // Example: loading false with status waiting calls onRewardDismissed; loading
                    // true, or a status that isn't waiting, skips it, and the state is still
                    // passed on below.
                    if (!rewardState.getLoading() && aIRemoveFragment.getRemoveViewModel().processState.current.status.waiting) {
                        aIRemoveFragment.getRewardViewModel().onRewardDismissed();
                    }
                    AiProcessingDialogFragment aiProcessingDialogFragment = (AiProcessingDialogFragment) found;
                    aiProcessingDialogFragment.rewardState = rewardState;
                    // The state field is set even without a binding; only the view update needs
                    // one.
                    if (aiProcessingDialogFragment.binding != null) {
                        aiProcessingDialogFragment.updateRewardState(rewardState);
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                EyelashesListFragment toggleFragment = (EyelashesListFragment) baseFragment;
                if (((MakeupEyeViewModel.EyeMenuResponse) obj) != null) {
                    ItemGroup itemGroup = toggleFragment.getMakeupViewModel().getItemGroup(AdjustType.EYELASHES);
                    if (itemGroup != null) {
                        toggleFragment.groupAdapter.t((List) itemGroup.groupData);
                    }
                }
                // Outside the null check, so a null response still refreshes the groups when the
                // view is ready.
                if (toggleFragment.isViewReady()) {
                    toggleFragment.refreshGroups();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
