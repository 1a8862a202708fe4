/*
 * Styling values for an unlock prompt, defaulting to empty texts, a zero radius, opaque white text
 * and empty gradient arrays.
 */
package app.makeup.state

data class UnlockStyle(
    val unlockTitle: String = "",
    val unlockMessage: String = "",
    val cornerRadius: Float = 0f,
    val textColor: Int = 0xFFFFFFFF.toInt(),
    val gradientColor: IntArray = intArrayOf(),
    val gradientAdColor: IntArray = intArrayOf()
) {
    /**
     * contentToString prints the arrays' elements rather than their identities.
     */
    override fun toString(): String =
        "UnLockStyle(unlockTitle=$unlockTitle, unlockMessage=$unlockMessage, cornerRadius=$cornerRadius, textColor=$textColor, gradientColor=${gradientColor.contentToString()}, gradientAdColor=${gradientAdColor.contentToString()})"
}
