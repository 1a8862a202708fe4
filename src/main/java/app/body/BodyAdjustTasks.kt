package app.body

// The render tasks of the manual body tools (BodyManualAdjustController.renderQueue), under the
// names the adjust handler gives them: each writes its tool's value into the current layer's
// BodyManualAdjustProperty, which the renderer's body filter group draws.

/** Tall: the scene's offset and ratio, the output size and the tall lengths. */
typealias TallAdjustTask = app.editor4.UpdateFaceLandmarksTask

/** Slim: the same with the slim lengths. */
typealias SlimAdjustTask = app.editor4.UpdateFacePointsTask

/** Head: the head intensity. */
typealias HeadAdjustTask = app.editor4.EffectAlphaUpdate

/** Breasts: the breasts intensity. */
typealias BreastsAdjustTask = app.editor4.EffectScaleUpdate

/** Waist: the waist intensity. */
typealias WaistAdjustTask = app.editor4.SetOpacityTask

/** Hips: the hip intensity. */
typealias HipsAdjustTask = app.editor4.SetBrightnessTask
