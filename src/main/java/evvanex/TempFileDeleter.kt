/*
 * Serves two unrelated callbacks, chosen by the constructor pair. As an RxJava Action it deletes
 * the temporary file whose path is in a Ref holder. As a click listener it applies a tapped colour
 * in CutoutColorFragment. Each role casts owner and holder, so a mismatched pair throws
 * ClassCastException.
 */
package evvanex

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import app.editor.adapter.ColorPickerAdapter
import app.ui.edit.CutoutColorFragment
import app.ui.edit.ScrollToPositionTask
import com.alnolix.midaza.databinding.FragmentCutoutColorListLayoutBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.chad.library.adapter4.BaseQuickAdapter
import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import java.io.File

class TempFileDeleter(
    private val owner: Any,
    private val holder: Any
) : Action, BaseQuickAdapter.OnItemClickListener<Any> {

    override fun run() {
        val u = owner as UploadManager
        val savePath = holder as Ref.ObjectRef<String>
        // An empty path means no file was recorded, so there is nothing to remove. Failures while
        // deleting are ignored.
        if (!TextUtils.isEmpty(savePath.element)) {
            val file = File(savePath.element)
            if (file.exists()) {
                try {
                    file.delete()
                } catch (_: Throwable) {
                }
            }
        }
    }

    override fun onClick(d: BaseQuickAdapter<Any, *>, v: View, i: Int) {
        val c = owner as CutoutColorFragment
        val p = holder as ColorPickerAdapter
        val item = System.currentTimeMillis()
        // Debounce shared through TimingState: with the last click at 1000 ms and this one at 1250
        // ms, the gap is 250, which is under 300, so the click is dropped.
        if (abs(item - TimingState.startTime) < 300L) return
        TimingState.startTime = item
        val colorHex: String = d.items.getOrNull(i) as String? ?: return
        val initialColor = c.getSelectedColor()
        val binding = c.binding
        binding.colorPickerIndicator.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
        binding.latestColor.isSelected = false
        p.itemWidth = i
        if (c.viewModel.loading || !c.isVisible) return
        val colorAdapter = c.colorAdapter ?: return
        c.closePanelIfOpen()
        val colorIndex = colorAdapter.indexOfColor(colorHex)
        if (colorIndex != colorAdapter.itemWidth) return
        val changed = colorAdapter.selectedPosition != colorIndex
        colorAdapter.selectedPosition = colorIndex
        if (changed) {
            binding.list.post(ScrollToPositionTask(c,colorIndex))
        }
        c.viewModel.applyColorIndex(true,Color.parseColor(colorHex))
    }
}
