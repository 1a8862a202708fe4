/*
 * A Runnable whose taskId picks both the job and the type that target is cast to. Id 0 centers the
 * target row of a GuideFragment2, id 1 starts a CoordinatorExpandFragment's shake animator, and
 * any other id passes target to m6_2.d. A target of the wrong type throws ClassCastException.
 */
package app.ui

import com.alnolix.midaza.databinding.FragmentGuideBinding
import app.coordinator.CoordinatorExpandFragment
import app.preset.PresetItem
import com.inmobi.media.m6_2

class GuideTask(val target: Any, val taskId: Int) :
    Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val fragment = target as GuideFragment2
                val binding = fragment.binding!!
                val guideLayoutManager = fragment.layoutManager
                // findViewByPosition returns null for a row that is not laid out, which is why the
                // offset below has fallbacks.
                val view = binding.guideRecyclerView.layoutManager?.findViewByPosition(fragment.targetPosition)
                val titleView = fragment.binding!!.guideRecyclerView
                    .layoutManager?.findViewByPosition(0)

                // Center the target item, falling back to the first item's height, then to half the item height
                val offset = (((fragment.itemHeight / 2)).let { titleView?.height ?: it })
                    .let { view?.height ?: it }
                // The offset puts the row's middle at the list's middle. With a list 2000 px high
                // and a 400 px row, the row's top goes at (2000 - 400) / 2 = 800 px.
                val centerPosition = (binding.guideRecyclerView.height - offset) / 2

                guideLayoutManager.scrollToPositionWithOffset(fragment.targetPosition, centerPosition)

                fragment.scrollHelper = PresetItem(guideLayoutManager, binding.guideRecyclerView)

            }

            1 -> {
                (target as CoordinatorExpandFragment).shakeAnimator?.start()
            }

            else -> {
                m6_2.d(target as m6_2)
            }
        }
    }

}
