package app.ui.edit

/**
 * Receives each animated highlight value (0..1) that AnimatorUpdateThrottle lets through.
 */
typealias HighlightAnimationRef = (Float) -> Unit
