/*
 * Mutable holder for the current stroke draft, which is null when no stroke is in progress.
 */
package brush

class DraftHolder {
    var draft: BrushStrokeDraft? = null
}
