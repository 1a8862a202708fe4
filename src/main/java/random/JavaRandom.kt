package random

import java.util.Random

/**
 * A [PlatformRandom] that takes its `java.util.Random` from a thread-local holder.
 */
class JavaRandom : PlatformRandom() {
    private val threadLocalRandom = RandomThreadLocal()
    /**
     * The holder is read on every call instead of being cached in a field.
     */
    override fun getRandom(): Random {
        return threadLocalRandom.get()
    }
}
