/*
 * A callback whose mode picks the fragment type: mode 0 sets up a skin detail screen once a style
 * arrives, and any other mode moves a crop ratio selection. For skin detail, it sizes the canvas,
 * fades the tab bar in, selects the style's tab, scrolls to a route index and marks the screen
 * ready.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import app.curve.TextureStyles
import app.edit.viewmodel.AiSkinViewModel
import app.coordinator.CropMenuFragment
import app.ui.view.ViewVisibilityUtils
import com.google.android.material.tabs.TabLayout

class SkinDetailCallback(
    private val mode: Int,
    private val fragment: Fragment
) : Function1<Any?, Unit> {

    private val ZERO = 0

    override fun invoke(value: Any?) {

        when (mode) {

            /** SkinDetailFragment **/
            0 -> {
                fragment as SkinDetailFragment
                val skinState = value as TextureStyles.TextureStyle?
                if (skinState != null && !fragment.skinViewModel.initialized) {

                    fragment.updateCanvasSize(false)

                    fragment.binding.contentContainer.post(
                        DelayedTaskRunnable(fragment, ZERO)
                    )

                    // tab animation
                    fragment.tabAlphaAnimator?.removeAllListeners()
                    fragment.tabAlphaAnimator?.cancel()
                    fragment.tabAlphaAnimator = null

                    // The fade is skipped while the slider animator runs, and the new animator is
                    // stored there, so a later call during its 300 ms also skips it.
                    if (fragment.sliderAnimator?.isRunning != true) {
                        ViewVisibilityUtils.show(fragment.binding.tabContainer)

                        // The fade starts from the current alpha, for example 0.4 up to 1, so a
                        // partial fade continues instead of jumping.
                        val from =
                            if (fragment.binding.tabContainer.alpha != ZERO.toFloat())
                                fragment.binding.tabContainer.alpha
                            else 0f

                        val animator = ObjectAnimator
                            .ofFloat(fragment.binding.tabContainer, "alpha", from, 1f)
                            .apply {
                                duration = 300L
                                addListener(TabAnimationListener(fragment))
                            }
                        animator.start()
                        fragment.sliderAnimator = animator
                    }

                    /** select tab **/
                    val stepCount = TextureStyles.textureStyles.size
                    val index = TextureStyles.textureStyles
                        .indexOfFirst { it.id == skinState.id }

                    // If the style is not in the list, indexOfFirst gives -1 and getTabAt returns
                    // null, so no tab is selected.
                    val tab: TabLayout.Tab? = fragment.binding.tabLayout.getTabAt(index)
                    if (tab != null && !tab.isSelected) {
                        tab.select()
                    }

                    /** route style index **/
                    val routeIndex = fragment.arguments?.getInt("route_style_index", -1) ?: -1
                    // The route index defaults to -1 and is used only when it falls within the
                    // style count; for example, index 2 of 5 styles posts a scroll to tab 2.
                    if (routeIndex >= 0 && routeIndex < stepCount) {
                        fragment.binding.tabLayout.post(
                            TabScrollRunnable2(fragment, routeIndex)
                        )
                    }

                    fragment.ready = true
                }
            }

            /** CropRatio **/
            else -> {
                fragment as CropMenuFragment
                val item = value as Int?
                fragment.cropRatioAdapter?.let { adapter ->

                    if (item!! >= 0 && item < adapter.itemCount) {
                        val prev = adapter.selectedPosition
                        adapter.selectedPosition = item
                        adapter.notifyItemChanged(prev)
                        adapter.notifyItemChanged(item)

                    } else {
                        val prev = adapter.selectedPosition
                        adapter.selectedPosition = ZERO
                        adapter.notifyItemChanged(prev)
                        adapter.notifyItemChanged(ZERO)
                    }

                    adapter.notifyDataSetChanged()
                    fragment.binding.cropRatioList.scrollToPosition(item)
                }
            }
        }
    }
}
