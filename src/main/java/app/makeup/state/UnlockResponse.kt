/*
 * Value type for an unlock result whose hashCode and toString are written by hand, while equals
 * stays the generated one over the same five fields.
 */
package app.makeup.state

data class UnlockResponse(
    val itemId: String,
    val groupId: String,
    val unlockFeature: String,
    val reward: Boolean,
    val isOnceForFree: Boolean
) {
    /**
     * Mixes all five fields that equals compares, starting from reward, so equal instances always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = reward.hashCode()
        result = result * 31 + isOnceForFree.hashCode()
        result = result * 31 + itemId.hashCode()
        result = result * 31 + groupId.hashCode()
        return result * 31 + unlockFeature.hashCode()
    }

    /**
     * The printed label is spelled UnLockResponse, not the class name.
     */
    override fun toString(): String =
        "UnLockResponse(reward=$reward, isOnceForFree=$isOnceForFree, itemId=$itemId, groupId=$groupId, unlockFeature=$unlockFeature)"
}
