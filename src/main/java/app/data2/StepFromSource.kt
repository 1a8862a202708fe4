/*
 * Edit step that keeps the ProcessFaceInfo it was created from.
 */
package app.data2

import app.model.ProcessFaceInfo

class StepFromSource(val source: ProcessFaceInfo) : EditStep(com.google.android.play.core.integrity.EditStepTypes.f)
