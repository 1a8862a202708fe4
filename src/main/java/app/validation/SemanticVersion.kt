/*
 * Parses and compares major.minor.patch versions with an optional suffix. Ordering, equality and
 * hashing use only the three numbers, while toString puts the suffix back.
 */
package app.validation

import java.math.BigInteger
import java.util.regex.Pattern

class SemanticVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val description: String
) : Comparable<SemanticVersion> {

    companion object {

        val DEFAULT_INIT = SemanticVersion(0, 0, 0, "");
        val DEFAULT = SemanticVersion(0, 1, 0, "");
        val DEFAULT2 = SemanticVersion(1, 0, 0, "");

    }

    object SemanticVersionParser {

        fun parse(str: String?): SemanticVersion? {
            if (str.isNullOrBlank()) return null

            // Minor and patch are required, so "1.2" gives null. Everything after the first hyphen
            // becomes the description, e.g. "1.2.3-beta.1" gives 1, 2, 3 and "beta.1".
            val pattern = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?")
            val matcher = pattern.matcher(str)

            if (!matcher.matches()) return null
            // toInt throws NumberFormatException for a digit run beyond Int range instead of
            // returning null.
            val major = matcher.group(1)?.toInt() ?: return null
            val minor = matcher.group(2)?.toInt() ?: return null
            val patch = matcher.group(3)?.toInt() ?: return null
            return SemanticVersion(
                major,
                minor,
                patch,
                matcher.group(4) ?: ""
            )
        }
    }

    /**
     * Packs the parts into one number with major above minor above patch, each in a 32-bit slot.
     * For example, 1.2.3 becomes 1·2^64 + 2·2^32 + 3, so 1.10.0 sorts above 1.9.99.
     */
    private val bigInteger: BigInteger by lazy {
        BigInteger.valueOf(major.toLong())
            .shiftLeft(32)
            .or(BigInteger.valueOf(minor.toLong()))
            .shiftLeft(32)
            .or(BigInteger.valueOf(patch.toLong()))
    }

    override fun compareTo(other: SemanticVersion): Int = bigInteger.compareTo(other.bigInteger)

    /**
     * The description is ignored, so 1.0.0-alpha equals 1.0.0, which keeps equality consistent
     * with compareTo.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SemanticVersion) return false

        return major == other.major && minor == other.minor && patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        // A blank description is dropped, so the text has no trailing hyphen.
        val fs = if (description.isBlank()) "" else "-$description"
        return "$major.$minor.$patch$fs"
    }

}
