package modern

import random.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** A [PlatformRandom] over the current thread's ThreadLocalRandom (SDK 34 and later). */
class ModernRandom : PlatformRandom() {
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
