package random

import java.util.Random

abstract class PlatformRandom : RandomBase() {
    abstract fun getRandom(): Random

    // Upper bitCount bits of a random Int moved down; 0 when bitCount is 0.
    override fun nextBits(bitCount: Int) = ((-bitCount shr 31) and (getRandom().nextInt() ushr (32 - bitCount)))

    override fun nextInt2() = getRandom().nextInt()

    /**
     * bound must be positive; java.util.Random.nextInt(bound) throws IllegalArgumentException
     * otherwise.
     */
    fun nextIntBounded(bound: Int): Int {
        return getRandom().nextInt(bound)
    }
}
