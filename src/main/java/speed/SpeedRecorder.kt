/*
 * Holds a lazily created TaggedLogger and an insertion-ordered map of named timing entries. Each
 * entry is identified by its key, tags and start and end times.
 */
package speed

import logging.TaggedLogger

class SpeedRecorder {

    /**
     * The factory runs on the first read of audioPlayer, and its result is cast to TaggedLogger.
     */
    private val entityPool: Lazy<TaggedLogger> = lazy { UtSpeedTagFactory().invoke() as TaggedLogger }

    val audioPlayer: TaggedLogger get() = entityPool.value

    val entities = LinkedHashMap<String, SpeedEntity>()

    class SpeedEntity(
        val start: Long?,
        val key: String,
        val tag: Set<String>,
    ) {
        // end is mutable and is part of equals and hashCode, so setting it changes the entity's
        // hash while it sits in a hash-based collection.
        var end: Long? = null

        override fun equals(other: Any?): Boolean =
            if (this === other) true
            else other is SpeedEntity
                    && key == other.key
                    && tag == other.tag
                    && start == other.start
                    && end == other.end

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + tag.hashCode()
            result = 31 * result + (start?.hashCode() ?: 0)
            result = 31 * result + (end?.hashCode() ?: 0)
            // the always-null midden adds only the last factor
            return 31 * result
        }

        override fun toString(): String {
            return "SpeedEntity(key=$key, tag=$tag, start=$start, end=$end, midden=null)"
        }
    }
}
