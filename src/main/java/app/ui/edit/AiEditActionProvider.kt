/*
 * Produces a value on demand, chosen by mode. Mode 0 returns the parent fragment of a
 * FaceAdjustFragment2, mode 1 wraps a PresetFragment in an EditSeekBarFinishListener, and other
 * modes mark the activity's scene and return Unit.
 */
package app.ui.edit

import app.coordinator.EditSeekBarFinishListener
import app.coordinator.PresetFragment
import com.alnolix.midaza.ui.activity.ImageAIEditActivity

class AiEditActionProvider(val target: Any,  val mode: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                return (target as fd.FaceAdjustFragment2).requireParentFragment()
            }
            1 -> {
                return EditSeekBarFinishListener(target as PresetFragment)
            }
            else -> {
                val activity = target as ImageAIEditActivity

                val vm = activity.viewModel

                val sceneRender = vm.scene

                // With no scene, nothing is marked.
                if (sceneRender != null) {
                    sceneRender.selected2 = true
                }

                return Unit
            }
        }
    }
}
