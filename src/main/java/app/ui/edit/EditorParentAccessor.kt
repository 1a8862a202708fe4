/*
 * Supplies a value chosen by kind: kind 0 yields the preset fragment's parent fragment, and any
 * other kind clears the activity's processing flag.
 */
package app.ui.edit

import com.alnolix.midaza.ui.activity.ImageEditActivity

class EditorParentAccessor(private val target: Any, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val fragment = target as FacePresetFragment
                fragment.requireParentFragment()
            }
            else -> {
                val activity = target as ImageEditActivity
                activity.setProcessing(false)
                Unit
            }
        }
    }
}
