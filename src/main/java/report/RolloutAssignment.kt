package report

/** A rollout assignment read from JSON: the rollout variant and the parameter it sets. */
class RolloutAssignment(
    val rolloutVariant: RolloutVariant,
    val parameterKey: String,
    val parameterValue: String,
    val templateVersion: Long
) {
    /** Filled field by field by a JSON reader; bit 1 of setBits marks templateVersion as read. */
    class Builder {
        @JvmField var rolloutVariant: RolloutVariant? = null
        @JvmField var parameterKey: String? = null
        @JvmField var parameterValue: String? = null
        @JvmField var templateVersion = 0L
        @JvmField var setBits = 0

        /** Throws IllegalStateException naming every missing property. */
        fun build(): RolloutAssignment {
            val variant = rolloutVariant
            val key = parameterKey
            val value = parameterValue
            if (variant == null || key == null || value == null || setBits and 1 == 0) {
                val sb = StringBuilder("Missing required properties:")
                if (variant == null) sb.append(" rolloutVariant")
                if (key == null) sb.append(" parameterKey")
                if (value == null) sb.append(" parameterValue")
                if (setBits and 1 == 0) sb.append(" templateVersion")
                throw IllegalStateException(sb.toString())
            }
            return RolloutAssignment(variant, key, value, templateVersion)
        }
    }
}
