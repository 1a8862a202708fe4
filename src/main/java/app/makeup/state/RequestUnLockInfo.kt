/*
 * Identifies what to unlock: a type code, item and group ids, a feature string, a source code, a
 * reward id and an UnlockStyle. Two constructors exist, and every field takes part in equals,
 * hashCode and toString.
 */
package app.makeup.state

class RequestUnLockInfo(
    val unlockType: Int,
    val itemId: String,
    val groupId: String,
    val unLockFeature: String,
    val modelFrom: Int,
    val rewardId: String,
    val unlockStyle: UnlockStyle,
) {

    /**
     * Same parameters as the primary constructor minus rewardId, which it fills with an empty
     * string; six-argument calls resolve here.
     */
    constructor(
        unlockType: Int,
        itemId: String,
        groupId: String,
        unLockFeature: String,
        modelFrom: Int,
        unlockStyle: UnlockStyle
    ) : this(
        unlockType,
        itemId,
        groupId,
        unLockFeature,
        modelFrom,
        "",
        unlockStyle
    )

    /**
     * rewardId is compared too, so an instance built through the shorter constructor differs from
     * one carrying any other rewardId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestUnLockInfo) return false

        if (unlockType != other.unlockType) return false
        if (itemId != other.itemId) return false
        if (groupId != other.groupId) return false
        if (unLockFeature != other.unLockFeature) return false
        if (modelFrom != other.modelFrom) return false
        if (rewardId != other.rewardId) return false
        if (unlockStyle != other.unlockStyle) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the raw unlockType, then folds each field with factor 31; modelFrom is added
        // as its int value.
        var result = unlockType
        result = 31 * result + itemId.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + unLockFeature.hashCode()
        result = 31 * result + modelFrom
        result = 31 * result + rewardId.hashCode()
        result = 31 * result + unlockStyle.hashCode()
        return result
    }

    override fun toString(): String {
        return "RequestUnLockInfo(unlockType=$unlockType, itemId=$itemId, groupId=$groupId, unLockFeature=$unLockFeature, modelFrom=$modelFrom, rewardId=$rewardId, unlockStyle=$unlockStyle)"
    }
}
