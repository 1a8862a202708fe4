/*
 * Reacts to tab changes in the skin detail screen. Each selection or unselection recolours the
 * tab's custom view. Once the fragment is ready, a selection loads the matching texture style's
 * parameters into the fragment's labels, crown markers and seek bars by index. A tab position with
 * no style returns early, skipping refreshUnlockState, and reselection does nothing.
 */
package app.ui.edit

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.billing2.SubscriptionManager
import app.curve.TextureStyles
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import com.google.android.material.tabs.TabLayout

class BodyTabSelectedListener(private val owner: SkinDetailFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(item: TabLayout.Tab?) {
        val fragment: SkinDetailFragment = owner
        val view: View? = item?.customView;
        if (null != view) {
            (view as TabEditBottomItem).updateState(fragment.selectedTabColor, true)
        }
        if (fragment.ready && null != item) {
            val tabIndex: Int = item.position
            val viewModel = fragment.skinViewModel
            val style: TextureStyles.TextureStyle = TextureStyles.textureStyles
                .getOrNull(tabIndex) ?: return
            // The style's stored values are read from the repository before the parameter list is
            // built from them.
            val gLProgram = fragment.skinViewModel.repository.getValues(style)
            val list = viewModel.getStyleParams(style, gLProgram)

            // Views are matched to parameters by index; getOrNull skips any parameter that has no
            // label, marker or seek bar at that position.
            for ((index, pyramidSkillItem) in list.withIndex()) {
                val mTextItem1: AppCompatTextView? =
                    fragment.getParamTextViews().getOrNull(index)
                mTextItem1?.text = pyramidSkillItem.name

                val mView: View? = fragment.getCrownViews().getOrNull(index)
                // The crown marker is visible only for a non-pro user and an item whose unlockType
                // is 2.
                mView?.setVisibility(if (SubscriptionManager.getInstance(fragment.context).isPro() || pyramidSkillItem.unlockType != 2) 8 else View.VISIBLE)
                val bubbleSeekBar: BubbleSeekBar? =
                    fragment.getSeekBars().getOrNull(index)

                bubbleSeekBar?.setProgress(pyramidSkillItem.value)
            }

            // Unlock state is refreshed after every value has been set.
            fragment.refreshUnlockState()
        }
    }

    override fun onTabUnselected(item: TabLayout.Tab?) {
        val fragment: SkinDetailFragment = owner
        val view: View? = item?.customView;
        if (null != view) {
            (view as TabEditBottomItem).updateState(fragment.unselectedTabColor, false)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
