/*
 * Drives the AI hair processing overlay from integer processing states. State 1 shows an
 * AiHairProcessingFragment if the host activity has none. It passes whether to hide the ad
 * container and wires the owner's fragmentHolder in as the retry callback. For each state, the
 * overlay found is then given the hair type, guide visibility, description text and removal-task
 * changes. Some states remove the overlay, and the owner's loading flag is always cleared at the
 * end.
 */
package app.ui.edit

import android.os.Bundle
import android.view.View
import app.filter3.LogHelper
import app.imagefilter.LogUtil
import app.navigation.FragmentNavigator
import app.ui.aiprocessing.AiHairProcessingFragment
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class HairProcessingStateCollector(private val owner: HairFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        LogHelper.log(value, "state = ", "subscribeAiProcessingState")
        // The lookup stops a second overlay from being shown when state 1 arrives again.
        if (value == 1 && FragmentNavigator.findFragment(
                owner.getHostActivity(),
                AiHairProcessingFragment::class.java
            ) == null
        ) {
            val processingFragment = FragmentNavigator.showFragment(
                owner.getHostActivity(),
                AiHairProcessingFragment::class.java,
                Bundle().apply {
                    putBoolean(
                        "hideAdContainer",
                        owner.getHairViewModel().isPremium || owner.getHairViewModel().isRewardUnlocked || owner.getHairViewModel().hairEditType == "chunyin"
                    )
                },
                false
            )
            if (processingFragment is AiHairProcessingFragment) {
                processingFragment.retryCallback = owner.fragmentHolder
            }
        }
        // The overlay is looked up again, so one just shown and one shown earlier are handled the
        // same way.
        val processingFragment = FragmentNavigator.findFragment(
            owner.getHostActivity(),
            AiHairProcessingFragment::class.java
        )
        if (processingFragment is AiHairProcessingFragment) {
            val hairType = owner.getHairViewModel().hairEditType
            processingFragment.hairEditType = hairType
            // A missing panel state counts as not loading, which leaves the guide visible.
            // INVISIBLE hides the guide but keeps its space.
            val isLoading = processingFragment.viewModel.panelState.value?.loading ?: false
            LogUtil.logFlag("isLoadingAd = ", "updateState", isLoading)
            processingFragment.binding!!.guidePageContainer.visibility =
                if (isLoading) View.INVISIBLE else View.VISIBLE
            // Text and removal-task changes are skipped once the overlay has no activity, but the
            // removal check below still runs.
            if (processingFragment.activity != null) {
                when (value) {
                    0, 1, 2 -> {
                        processingFragment.binding!!.processDescription.setText(
                            R.string.uploading
                        )
                    }

                    // Schedules removeSelfTask on the main handler. States 5 and 10 cancel it;
                    // values not listed in this when leave it as it is.
                    4 -> {
                        processingFragment.selfRemoved = false
                        processingFragment.mainHandler.post(processingFragment.removeSelfTask)
                    }

                    5 -> {
                        processingFragment.selfRemoved = true
                        processingFragment.mainHandler.removeCallbacks(processingFragment.removeSelfTask)
                    }

                    10 -> {
                        processingFragment.selfRemoved = true
                        processingFragment.mainHandler.removeCallbacks(processingFragment.removeSelfTask)
                        processingFragment.binding!!.processDescription.setText(
                            R.string.downloading
                        )
                    }
                }
            }
            // These five values remove the overlay directly, whether or not it still has an
            // activity.
            if (value == 9 || value == 6 || value == 12 || value == 3 || value == 11) {
                processingFragment.removeSelf()
            }
        }
        // Runs for every state, even when no overlay exists.
        owner.setLoading(false)
    }
}
