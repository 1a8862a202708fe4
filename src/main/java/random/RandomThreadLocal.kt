package random

import java.util.Random

/** Gives each thread its own java.util.Random, made on first use. */
class RandomThreadLocal : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
