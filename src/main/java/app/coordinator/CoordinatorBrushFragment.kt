/*
 * Shows brush size and opacity sliders and mirrors their values in popups above the bottom
 * operation menu. Both sliders use the cached dominant color for their second track and report
 * changes through listener classes, which call the companion helpers to turn a value into popup
 * text and a scale. The popup manager is created on first use and discarded with the view. A
 * restored instance does not rebuild the panel; it hands navigation back for this fragment class
 * and returns.
 */
package app.coordinator

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import app.background.ColorCacheHolder
import app.dialog4.FeatherPopupManager
import app.belleria.EditBottomState
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import app.ui.edit.BrushPanelUpdater
import kotlin.math.roundToInt
import app.edit.viewmodel.BrushViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorBrushBinding
import midaza.bodyeditor.faceapp.R

class CoordinatorBrushFragment : BaseFragment<FragmentCoordinatorBrushBinding>() {
    val viewModel by activityViewModels<BrushViewModel>()

    override fun setupViews(savedInstanceState: Bundle?) {
        // With a saved state the sliders and the observer are never configured, so nothing below
        // runs for a restored view.
        if (savedInstanceState != null) {
            FragmentNavigator.backToTarget(
                getHostActivity(),
                CoordinatorBrushFragment::class.java,
            )
            return
        }
        val padding = ColorCacheHolder.getInstance().dominantColor
        binding!!.seekbarBrushSize.run {
            configBuilder.apply {
                secondTrackColor(padding)
                progressTextColor = -1
                vibrateEnabled = true
                textSize = 0
                showSectionText = false
                // Brush size spans 20 to 100 and starts at 100; applyBrushSize maps this range to
                // a popup scale.
                min = 20f
                max = 100f
                progress = 100f
                fromUser = true
                build()
            }
            setOnProgressChangedListener(BrushSizeListener(this@CoordinatorBrushFragment))
        }

        binding!!.seekbarOpacity.run {
            configBuilder.apply {
                secondTrackColor(padding)
                progressTextColor = -1
                vibrateEnabled = true
                textSize = 0
                showSectionText = false
                min = 0f
                max = 100f
                progress = 70f
                fromUser = true
                build()
            }
            setOnProgressChangedListener(SeekBarListener5(this@CoordinatorBrushFragment))
        }
        viewModel.liveData.observe(viewLifecycleOwner) {
            BrushPanelUpdater(this, 1).invoke(it)
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorBrushBinding {
        return FragmentCoordinatorBrushBinding.inflate(inflater, null, false)
    }

    @JvmField var toolbarPopup: FeatherPopupManager? = null

    fun getToolbarPopup(): FeatherPopupManager? {
        // The popup is built once and reused. If the fragment has no context, null is returned and
        // the field stays null, so the next call tries again.
        if (toolbarPopup == null) {
            val menuView =
                EditBottomState.belleRiaTransaction.getOperationMenu()
            val intArray = IntArray(2)
            menuView.getLocationInWindow(intArray)
            val bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_93)
            val popViewHeight = resources.getDimensionPixelSize(R.dimen.dp_68)
            // The vertical offset is the menu's bottom edge in the window minus the two fixed
            // dimensions; a negative result is clamped to 0 below.
            val popMarginY = intArray[1] + menuView.height - bottomMargin - popViewHeight;
            toolbarPopup =
                FeatherPopupManager(
                    context ?: return null,
                    menuView, if (popMarginY < 0) 0 else popMarginY
                )
        }
        return toolbarPopup
    }


    override fun onDestroyView() {
        // The popup is dropped so that a new view builds a fresh one, measured against the menu's
        // position at that time. The slider listeners are detached so they no longer refer to this
        // fragment.
        toolbarPopup?.dismissPopups()
        toolbarPopup = null
        binding!!.seekbarBrushSize.setOnProgressChangedListener(null)
        binding!!.seekbarOpacity.setOnProgressChangedListener(null)
        super.onDestroyView()
    }

    override fun getFragmentName() = "CoordinatorBrushFragment"

    companion object {
        fun applyBrushSize(self: CoordinatorBrushFragment, size: Int) {
            // Linear map from 20..100 to 0.4..1.3. For example, size 60 gives 40 * 0.9 / 80 + 0.4
            // = 0.85.
            val scale = (size - 20f) * 0.9F / 80F + 0.4f
            self.getToolbarPopup()?.showBottomPopup(size.toString(), scale)
        }

        fun applyOpacity(self: CoordinatorBrushFragment, opacity: Float) {
            // The slider percent becomes a fraction clamped to 0..1; 70 gives 0.7 and the label
            // "70%".
            val op = (opacity / 100F).coerceIn(0f, 1f)
            self.getToolbarPopup()
                ?.showTopPopup("${(100F * op).roundToInt()}%", op)
        }
    }
}
