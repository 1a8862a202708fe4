/*
 * Shows a color picker sheet with a hue seek bar, a color disk, an apply button and a horizontal
 * list of history colors. setupViews hands this fragment to a listener object for each control,
 * reads the layout margin and initial color from the arguments, then loads the color history. On
 * back press it posts a selection event, asks FragmentNavigator to pop to this fragment class and
 * reports the press as handled. updatePaletteOffset reads on-screen positions, so it only gives
 * real values after layout. It leaves the disk's position relative to the container in
 * paletteLocation.
 */
package app.ui.edit

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.edit2.FaceEngine
import app.editor.adapter.PaletteHistoryColorAdapter
import app.events.EventBus
import app.events.model.SelectionEvent
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import app.image.DisplayUtils
import com.alnolix.midaza.databinding.FragmentColorPaletteLayoutBinding
import com.alnolix.midaza.ui.edit_bottom.fragment.loadHistoryColor
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ColorPaletteFragment : BaseFragment<FragmentColorPaletteLayoutBinding>() {

    /**
     * Set to true by onBackPressed and never reset in this class.
     */
    var backPressed: Boolean = false
    /**
     * The 8 is only the starting capacity of the ArrayList, not a limit on the history.
     */
    val historyColors = ArrayList<Int>(8)
    val scope = CoroutineScope(Dispatchers.IO)
    val presetAdapter = PaletteHistoryColorAdapter()
    val gson = Gson()
    /**
     * Buffers reused by getLocationOnScreen; after updatePaletteOffset, paletteLocation holds an
     * offset rather than a screen position.
     */
    val paletteLocation = IntArray(2)
    val containerLocation = IntArray(2)

    var fromSource: String = ""

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.paletteColorApply.setColorFilter(Color.BLACK)
        presetAdapter.apply {
            animationEnable = false
            isAnimationFirstOnly = false
            // Item clicks go through a 500 ms DebouncedClickListener before they reach
            // ItemSelectListener.
            setOnItemClickListener(DebouncedClickListener(500L, ItemSelectListener(this@ColorPaletteFragment)))
        }
        binding.colorPresetList.apply {
            layoutManager = CenterLayoutManager(appContext, RecyclerView.HORIZONTAL, false)
            itemAnimator = null
            adapter = presetAdapter
        }
        binding.colorIndicatorView.apply {
            outlineProvider = RoundRectOutlineProvider()
            setBackgroundColor(Color.RED)
            clipToOutline = true
        }
        arguments?.apply {
            // The margin defaults to 160 dp and always gets the engine's bottom inset added, but
            // only when arguments exist and the params are ConstraintLayout params; for example,
            // 160 dp at density 3 is 480 px, plus a 90 px inset gives 570 px.
            getInt(
                "paletteBottomMargin",
                DisplayUtils.dp2px(appContext, 160f)
            ).also { margin ->
                binding.cardLayout.layoutParams?.let { params ->
                    (params as? ConstraintLayout.LayoutParams)?.apply {
                        bottomMargin = margin + FaceEngine.instance.bottomInset.toInt()
                    }
                }
            }
        }
        binding.paletteHue.setOnSeekBarChangeListener(HueListener(this))
        binding.colorPaletteLayout.setOnClickListener(CloseClickListener(this))
        binding.viewPalette.setOnColorChangedListener(ColourDiskListener(this))
        binding.paletteColorApply.setOnClickListener(com.google.android.material.search.BottomButtonClickListener(this, 0x1))
        arguments?.apply {
            val initialColor = getInt("initialColor", 0)
            fromSource = getString("from", "")
            // Zero stands for no initial color, so a color value of 0 leaves the palette and hue
            // bar unchanged.
            if (initialColor != 0) {
                binding.viewPalette.applyColor(initialColor, true)
                // Dividing by 3.6 maps a 0..360 hue onto 0..100 progress; for example, a hue of
                // 180 gives progress 50.
                binding.paletteHue.setProgress((binding.viewPalette.getmHue() / 3.6f).toInt())
            }
        }

        loadHistoryColor()
    }

    override fun createBinding(inflater: LayoutInflater): FragmentColorPaletteLayoutBinding =
        FragmentColorPaletteLayoutBinding.inflate(inflater, null, false)

    override fun onBackPressed(): Boolean {
        backPressed = true
        EventBus.getInstance()
        EventBus.post(SelectionEvent(0, 3))
        FragmentNavigator.popTo(hostActivity, ColorPaletteFragment::class.java)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Puts the apply icon tint back to white after the black filter set in setupViews.
        binding.paletteColorApply.setColorFilter(Color.WHITE)
    }

    companion object {

        // Stores the palette position relative to the container
        @JvmStatic
        fun updatePaletteOffset(colorPaletteFragment: ColorPaletteFragment) {
            colorPaletteFragment.binding.colorPaletteLayout.getLocationOnScreen(colorPaletteFragment.containerLocation)
            colorPaletteFragment.binding.viewPalette.getLocationOnScreen(colorPaletteFragment.paletteLocation)
            val paletteLocation = colorPaletteFragment.paletteLocation
            val containerLocation = colorPaletteFragment.containerLocation

            // Subtracting the container's screen position makes the palette coordinates relative
            // to the container; for example, a palette at (100, 900) in a container at (0, 600)
            // becomes (100, 300).
            paletteLocation[0] -= containerLocation[0]
            paletteLocation[1] -= containerLocation[1]
        }

    }

}
