/*
 * Position within an optional list of guides, -1 by default.
 */
package app.model

public class GuideSequence
(
        public val currentIndex: Int = -1,
        public val guides: List<GuideItem>? = null
)
