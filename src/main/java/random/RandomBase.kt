package random

import java.io.Serializable
import modern.ModernRandom
import platform.PlatformSupport

/**
 * A base class to simplify implementing pseudo-random number generators.
 */
public abstract class RandomBase {

    /** Returns an [Int] whose lowest [bitCount] bits are random and whose other bits are `0`. */
    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt2(): Int

    /**
     * The result lies in [from, until). If until - from overflows Int, rangeSize goes negative and
     * the loop below is used.
     */
    open fun nextIntRange(from: Int, until: Int): Int {
        require(until > from) { "Random range is empty: [$from, $until)." }
        val rangeSize = until - from
        if (rangeSize > 0 || rangeSize == Int.MIN_VALUE) {
            // x and -x keep only the lowest set bit, so this is true for powers of two.
            // Int.MIN_VALUE also passes and draws 31 bits. Example: 8 gives nextBits(3), which is
            // 0 to 7.
            val offset = if (rangeSize and -rangeSize == rangeSize) {
                nextBits(rangeSize.countTrailingZeroBits())
            } else {
                var v: Int
                do {
                    // The unsigned shift leaves 31 non-negative random bits.
                    val bits = nextInt2() ushr 1
                    v = bits % rangeSize
                } while (bits - v + (rangeSize - 1) < 0)
                v
            }
            return from + offset
        }
        // The range here exceeds 2^31 values, so more than half of all Ints are accepted and few
        // draws are expected.
        var v: Int
        do {
            v = nextInt2()
        } while (v !in from..<until)

        return v
    }

    /**
     * A serializable [RandomBase] used as [RandomBase.Default]; it delegates to [RandomBase.IMPL].
     */
    class DefaultRandom : RandomBase(), Serializable {
        /**
         * Serialization writes the Serialized singleton, and readResolve maps it back to Default.
         * Deserializing therefore yields the shared instance.
         */
        private fun writeReplace(): Any = Serialized

        override fun nextBits(bitCount: Int): Int = RandomBase.IMPL.nextBits(bitCount)

        override fun nextInt2(): Int = RandomBase.IMPL.nextInt2()

        override fun nextIntRange(from: Int, until: Int): Int {
            return RandomBase.IMPL.nextIntRange(from, until)
        }

        object Serialized : java.io.Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any = RandomBase.Default
        }
    }

    /**
     * IMPL is fixed once when the companion initializes. A null SDK version also selects
     * ModernRandom.
     */
    companion object {
        /**
         * The default random number generator singleton instance.
         */
        public val Default: DefaultRandom = DefaultRandom()

        /**
         * The implementation to be used by [Default]; below SDK 34 it is a [JavaRandom].
         */
        val IMPL: PlatformRandom = PlatformSupport.SdkVersionHolder.sdkVersion.let { if (it != null && it < 34) JavaRandom() else ModernRandom() }
    }
}
