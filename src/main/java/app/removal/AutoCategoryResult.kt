package app.removal

/** Why an auto category is applied to the remove page; notifyWhenEmpty toasts when it found nothing. */
enum class AutoCategoryResult(val notifyWhenEmpty: Boolean) {
    /** The detected masks of the photo arrived. */
    DETECTION_RESULT(true)
}
