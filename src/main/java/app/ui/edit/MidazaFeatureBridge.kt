/*
 * Passes task status callbacks to NewFeatureManager: progress dismisses the named feature with the
 * given id, and isCancelled returns whether the feature is still new. A null feature makes
 * onTaskProgress throw NullPointerException.
 */
package app.ui.edit

import app.callback.TaskStatusListener
import com.alnolix.midaza.utils.NewFeatureManager

class MidazaFeatureBridge : TaskStatusListener {
    override fun onTaskProgress(id: Long, feature: String?) {
            NewFeatureManager.getInstance().dismissFeatureWithTime(id, feature!!)
        }
        override fun isCancelled(feature: String): Boolean {
            return NewFeatureManager.isNewFeature(feature)
        }

    companion object {
        @JvmStatic
        fun checkRadix(radix: Int) {
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException("radix " + radix + " was not in valid range " + IntRange(2, 36))
            }
        }
        @JvmStatic
        fun Char.isWhitespaceOrSpace(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)
        @JvmStatic
        fun Char.charEquals(other: Char, ignoreCase: Boolean): Boolean {
            if (this == other) return true
            if (!ignoreCase) return false

            // Some characters have case mappings that do not map back, so an uppercase match alone
            // can miss them. The lowercase forms of the uppercased characters are therefore
            // compared as a second check.
            val uppercaseChar: Char = this.uppercaseChar()
            val otherUppercaseChar: Char = other.uppercaseChar()

            return uppercaseChar == otherUppercaseChar ||
                    uppercaseChar.lowercaseChar() == otherUppercaseChar.lowercaseChar()
        }

    }
}
