/*
 * Edit step that records a code, an optional tag and a time in milliseconds.
 */
package app.data2

class TimestampedStep(val code: Int, val tag: String?, val timeMillis: Long) : EditStep(com.google.android.play.core.integrity.EditStepTypes.d)
