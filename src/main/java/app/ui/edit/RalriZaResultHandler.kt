/*
 * Handles one callback result for one of three screens, chosen by branch. On the body auto-adjust
 * screen, an idle apply either exports the edit or just closes, and cancel uses the same close
 * path. The view model's saving flag guards both, so only one save or exit starts. On the HSL
 * screen, a captured bitmap is scaled into the color picker's preview rect and the color under the
 * picked point is reported. On the home screen, navigation is built from a non-empty node list.
 */
package app.ui.edit

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import androidx.fragment.app.Fragment
import app.analytics2.EditedModulesEventHelper
import app.analytics2.ModulesEventHelper
import app.result.ListResult
import app.edit.viewmodel.BodyAutoAdjustViewModel
import app.edit.viewmodel.CropExportCallback
import app.events.EventBus
import app.imageutil.ImageState
import app.ui.HomeFragment
import app.hsl.model.HslItem
import app.image.FaceBoundsCalculator
import app.image.ImageUtils
import logging.Logger2
import app.container.ContainerMatrixState
import sollelia.MaskColorPickerCustom
import app.capture2.BitmapProcessor
import app.util2.AnalyticsLogger
import app.collage.NavigationNode
import app.makeup.state.CancelApplyRequest
import app.version.VersionFactory
import touchmode.DrawMode
import touchmode.TouchMode
import app.hsl.model.ColorType
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler

/**
 * branch 0 expects a BodyAutoAdjustFragment and a CancelApplyRequest, 1 an HslFragment and a Bitmap,
 * and any other value a HomeFragment and a ListResult.
 */
class RalriZaResultHandler(private val fragment: Fragment, private val branch: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val b = fragment
        when (branch) {
            0 -> {
                val ig = b as BodyAutoAdjustFragment
                val k = p1 as CancelApplyRequest
                // A detached fragment, or a save already in progress, ends the call before any
                // other check.
                if (!ig.isAdded) return Unit
                if (ig.adjustViewModel.saving) return Unit
                // Requests are acted on only after the screen has been shown and while no matrix
                // animation, sheet or exit is under way. Otherwise they are dropped, not queued.
                if (ig.wasShown && !ig.matrixAnimating && !ig.sheetShowing && !ig.adjustViewModel.isExiting) {
                    if (k.apply) {
                        // An apply during an active touch only posts a Body module event and saves
                        // nothing.
                        if (ig.touchViewModel.isTouching()) {
                            AnalyticsLogger.postModuleEvent("Body", EventBus.getInstance())
                        } else if (!ig.adjustViewModel.saving) {
                            // Looks for any nonzero cached value. The break leaves only the inner
                            // loop, so later maps are still scanned, but hasChange stays true.
                            val aa = ig.unreliableCache
                            var hasChange = false
                            if (!aa.cache.isEmpty()) {
                                for (map in aa.cache.values) {
                                    for (entry in map.entries) {
                                        val fVal = entry.value
                                        // Two comparisons test for nonzero, so NaN counts as
                                        // unchanged: 0.2 or -0.1 mark a change, while 0 and NaN do
                                        // not.
                                        if (fVal.toFloat() > 0f || fVal.toFloat() < 0f) {
                                            hasChange = true
                                            break
                                        }
                                    }
                                }
                            }
                            // With no cached change, a nonzero current value still counts as an
                            // edit.
                            if (!hasChange && aa.currentValue != 0.0f) {
                                hasChange = true
                            }
                            if (hasChange) {
                                ig.setLoading(true)
                                val adk = ig.adjustViewModel
                                // Setting saving before the export starts makes repeated apply or
                                // cancel calls return early at the entry guard.
                                adk.saving = true
                                adk.updateState(true, false)
                                adk.adjustState.update(BodyAutoAdjustViewModel.createLoadingState())
                                val eH = ModulesEventHelper.pendingEvents
                                eH.clear()
                                ModulesEventHelper.currentModule = "Use_Body"
                                ModulesEventHelper.addEvent("Auto")
                                ModulesEventHelper.flushEvents()
                                val emSet = EditedModulesEventHelper.editedModules
                                emSet.add("Body")
                                val h = adk.imageInfo
                                val w = h.width
                                val hH = h.height
                                // The aspect is width divided by height as a float: a 1200x1600
                                // image gives 0.75.
                                val aspect = w.toFloat() / hH
                                FaceBoundsCalculator.fitRect(ImageState.previewSize, aspect)
                                val event = VersionFactory.buildVersion(6, 6)
                                BitmapProcessor.getInstance().processAndSave(event, CropExportCallback(adk))
                                AnalyticsLogger.post(3, EventBus.getInstance())
                            } else if (!ig.adjustViewModel.saving) {
                                ig.adjustViewModel.saving = true
                                FragmentRefreshAction(ig.adjustViewModel, 1)()
                            }
                        }
                    }
                    // Cancel is checked after apply in the same call. If apply already set saving,
                    // whether by exporting or closing, the cancel close is skipped.
                    if (k.cancel) {
                        val adk2 = ig.adjustViewModel
                        if (!adk2.saving) {
                            adk2.saving = true
                            FragmentRefreshAction(ig.adjustViewModel, 1)()
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val uw1 = b as HslFragment
                val bitmap = p1 as Bitmap?
                if (bitmap == null || !ImageUtils.isValid(bitmap)) {
                    uw1.isPicking = false
                    uw1.setProcessing(false)
                    return Unit
                }
                GLTouchManager.getInstance().setMode(DrawMode.Mask)
                val params = PreviewTouchHandler.ConfigParams()
                params.enabled = true
                params.active = true
                params.index = 0
                GLTouchManager.getInstance().bindMaskOperation(TouchMode.ColorPicker, params)
                val touchCallback = GLTouchManager.getInstance().touchCallback?.getOperation()
                // If the bound operation is not the custom picker, nothing is sampled, but the
                // picking state is still cleared below.
                if (touchCallback is MaskColorPickerCustom) {
                    touchCallback.listener = uw1.hslItemListener
                    val tag = touchCallback.tag
                    val colorBounds = touchCallback.previewRect
                    // The picker's previous bitmap is recycled before it is replaced.
                    if (ImageUtils.isValid(touchCallback.bitmap)) {
                        ImageUtils.recycleBitmap(touchCallback.bitmap)
                    }
                    Logger2.debug(tag, "updateBitmap: bitmap width = ${bitmap.width}, height = ${bitmap.height}")
                    val matrix = Matrix()
                    // Per-axis factors map the bitmap onto the preview rect: an 800-wide rect and
                    // a 400-wide bitmap give 2. Sampled points then line up with preview
                    // coordinates.
                    val wScale = colorBounds.width() / bitmap.width
                    val hScale = colorBounds.height() / bitmap.height
                    matrix.postScale(wScale, hScale)
                    touchCallback.bitmap = ImageUtils.applyMatrix(bitmap, matrix)
                    // The incoming bitmap is recycled here, after scaling, so it must not be used
                    // again afterwards.
                    bitmap.recycle()
                    val sw = touchCallback.bitmap?.width
                    val sh = touchCallback.bitmap?.height
                    Logger2.debug(tag, "create scaled Bitmap: bitmap width = $sw, height = $sh")

                    // Map the touch point back into image coordinates
                    val pt = FloatArray(2)
                    ContainerMatrixState.invertMatrix.mapPoints(pt, floatArrayOf(touchCallback.pickX, touchCallback.pickY))

                    // Subtracting the rect's top-left makes the point local to the scaled bitmap:
                    // a point at (150, 260) in a rect starting at (100, 200) samples (50, 60).
                    val mapperX = pt[0] - colorBounds.left
                    val mapperY = pt[1] - colorBounds.top
                    val pointF = PointF(mapperX, mapperY)

                    val colorValue = touchCallback.sampleColorAt(pointF)
                    touchCallback.currentColor = colorValue
                    touchCallback.colorValue = HslItem(ColorType.CUSTOM, colorValue)
                    // Color and paint are updated before the listener fires and the view is
                    // invalidated, so the redraw uses the new color.
                    touchCallback.fillPaint?.color = touchCallback.currentColor

                    touchCallback.listener?.onResult(colorValue, touchCallback.colorValue, false)
                    GLTouchManager.getInstance().invalidateView()
                }
                // Reached on every valid-bitmap path, clearing the busy state whether or not a
                // picker was bound.
                uw1.isPicking = false
                uw1.setProcessing(false)
                return Unit
            }
            else -> {
                val w0 = b as HomeFragment
                val result = p1 as ListResult<*>
                val list = result.list
                // A null or empty list leaves navigation unchanged; otherwise the screen width in
                // pixels is passed along with the nodes.
                if (!list.isNullOrEmpty()) {
                    w0.setupNavigation(w0.resources.displayMetrics.widthPixels, result.list as List<NavigationNode?>)
                }
                return Unit
            }
        }
    }
}
