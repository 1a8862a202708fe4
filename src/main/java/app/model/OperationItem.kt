/*
 * Immutable operation entry linking a key to image and name resources.
 */
package app.model

public data class OperationItem
(
        public val key: Int,
        public val imageRes: Int,
        public val nameRes: Int
)
