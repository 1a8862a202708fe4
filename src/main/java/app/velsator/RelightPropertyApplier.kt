/*
 * Lays out the relight handle on a preview view for the selected face. applyProperty fits the
 * view's image bounds to the preview rect and derives the zoom from the container item's longer
 * side. It then builds unscaled anchor, bounds and light rects from the face and maps them into
 * view space with RelightState.mapRect. From these it sets the outer and anchor ellipses and the
 * handle radius, and it places the handle from the property's normalized light position, clamped
 * into the outer ellipse.
 */
package app.velsator

import android.animation.ValueAnimator
import android.graphics.RectF
import app.edit.RelightCustomProperty
import app.edit2.EffectReset
import com.alnolix.midaza.AppApplication
import graphics.item.ItemManager
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class RelightPropertyApplier {

    var view: VelsaTorView? = null
    var animator: ValueAnimator? = null
    var isAnimating: Boolean = false

    companion object {
        fun applyProperty(
            handler: VelsaTorView,
            getProperty: (() -> RelightCustomProperty),
            previewRect: RectF
        ) {
            val effectReset = EffectReset.getInstance()

            with(handler) {
                imageBounds.apply {
                    set(previewRect)
                }
                val containerItem = ItemManager.getInstance(AppApplication.mContext).containerItem
                // Zoom follows the container's longer side; for example, a 2000x1000 container
                // with 500 px wide bounds gives 0.25.
                zoom = if (containerItem.width >= containerItem.height) {
                    imageBounds.width() / containerItem.width
                } else {
                    imageBounds.height() / containerItem.height
                }

                // The transform is refreshed here after the bounds and zoom change, and again at
                // the end after the relight state is rebuilt.
                VelsaTorView.updateTransform(this)
            }

            // Lấy faceIdx của face đang chọn
            val faceIdx = effectReset.selectedId()

            // When no face matches the selected index, the method returns here, keeping the new
            // bounds and zoom but leaving the relight state untouched.
            val face = effectReset.faces.firstOrNull { it.faceIndex == faceIdx } ?: return

            val item = getProperty()

            // Face rect re-centered on the handle radius rect when one is set.
            val faceRect = face.faceRect
            val handleRect = face.handleRadiusRect.takeUnless { it.isEmpty() }
            val centerX = (handleRect ?: faceRect).centerX()
            val halfWidth = faceRect.width() / 2f
            // For example, a face spanning x 100..200 with a handle center at 160 becomes
            // 110..210, keeping the face's top and bottom.
            val centeredFace = RectF(centerX - halfWidth, faceRect.top, centerX + halfWidth, faceRect.bottom)

            val expandedFace = RectF(face.faceRect)
            // A negative inset grows the rect by 12% of its size on each side, so a face 100 wide
            // becomes 124 wide.
            expandedFace.inset(-expandedFace.width() * 0.12f, -expandedFace.height() * 0.12f)

            // An empty light area falls back to the raw face rect, not the re-centered one.
            val lightSource = item.lightState.lightBounds.takeUnless { it.isEmpty() } ?: faceRect

            val anchorSource = RectF(centeredFace)
            val boundsSource = RectF(expandedFace)
            val lightCopy = RectF(lightSource)
            val radiusSource = RectF(face.handleRadiusRect)

            val bounds = handler.imageBounds
            // This check runs only after the face lookup, so a missing face returns quietly even
            // when the preview rect is empty; an empty rect with a face throws
            // IllegalArgumentException.
            require(!bounds.isEmpty) {
                "RelightHandlerView.applyProperty() requires preview state. Call updatePreviewRect() first."
            }

            val lightX = item.lightX
            val lightY = item.lightY

            val state = handler.relightState
            val baseSize = state.baseSize
            val baseRects = state.baseRects

            baseRects.anchorRect.set(anchorSource)
            if (boundsSource.isEmpty()) {
                baseRects.boundsRect.set(anchorSource)
            } else {
                baseRects.boundsRect.set(boundsSource)
            }
            // The light rect can still be empty here when both the light bounds and the face rect
            // are empty, and the anchor is used instead.
            if (lightCopy.isEmpty()) {
                baseRects.lightRect.set(anchorSource)
            } else {
                baseRects.lightRect.set(lightCopy)
            }

            // Base size comes from the handle radius rect when it is set, otherwise from the
            // re-centered face.
            val sizeSource = radiusSource.takeUnless { it.isEmpty() } ?: anchorSource
            baseSize.width = sizeSource.width()
            baseSize.height = sizeSource.height()

            val scale = handler.zoom
            val handlePoint = state.handlePoint
            val scaledSize = state.scaledSize
            val scaledRects = state.scaledRects

            // Given the require above, this reset branch is taken when the anchor rect is empty,
            // for example for a zero-width face.
            if (!bounds.isEmpty && !baseRects.anchorRect.isEmpty) {
                val anchor = scaledRects.anchorRect
                val light = scaledRects.lightRect
                val ellipse = scaledRects.boundsRect

                RelightState.mapRect(bounds, scale, baseRects.anchorRect, anchor)
                RelightState.mapRect(bounds, scale, baseRects.boundsRect, ellipse)
                RelightState.mapRect(bounds, scale, baseRects.lightRect, light)

                scaledSize.width = baseSize.width * scale
                scaledSize.height = baseSize.height * scale

                state.centerX = ellipse.centerX()
                state.centerY = ellipse.centerY()
                // Both ellipses are 15% larger than their rects; a scaled bounds rect 200 px wide
                // gives radiusX 115.
                state.radiusX = ellipse.width() * 1.15f / 2f
                state.radiusY = ellipse.height() * 1.15f / 2f

                state.anchorX = anchor.centerX()
                state.anchorY = anchor.centerY()
                state.anchorRadiusX = anchor.width() * 1.15f / 2f
                state.anchorRadiusY = anchor.height() * 1.15f / 2f

                val scaledWidth = scaledSize.width
                val scaledHeight = scaledSize.height
                // The radius is the smaller of 35% of the longer side and 44% of the shorter side,
                // raised to minSize if below it; 200x100 gives min(70, 44) = 44 before that floor.
                state.radius = max(
                    min(max(scaledWidth, scaledHeight) * 0.35f, min(scaledWidth, scaledHeight) * 0.44f),
                    state.minSize
                )

                // A NaN in either coordinate sends the handle to the default point, which sits 60%
                // of the way down the anchor rect.
                if (!lightX.isNaN() && !lightY.isNaN()) {
                    // Map the normalized light position (-1..1) into the light rect.
                    val pointX = light.width() * ((lightX + 1f) / 2f) + light.left
                    // Y is flipped, so lightY 1 maps to the top edge and -1 to the bottom; a light
                    // rect spanning x 100..300 with lightX 0 gives x 200.
                    val pointY = light.height() * ((1f - lightY) / 2f) + light.top

                    var placed = false
                    if (!anchor.isEmpty && !light.isEmpty) {
                        val defaultX = anchor.centerX()
                        val defaultY = anchor.height() * 0.6f + anchor.top
                        // Sides under 1 px count as 1 px, so the conversion below never divides by
                        // zero.
                        val lightWidth = if (light.width() < 1f) 1f else light.width()
                        val lightHeight = if (light.height() < 1f) 1f else light.height()
                        // This inverts the mapping above: a default point at the light rect's
                        // center gives 0, and a stored position within 0.0001 of the result counts
                        // as the default.
                        val normalizedX = (defaultX - light.left) / lightWidth * 2f - 1f
                        val normalizedY = 1f - (defaultY - light.top) / lightHeight * 2f
                        // The default position is kept as is.
                        if (abs(lightX - normalizedX) <= 0.0001f && abs(lightY - normalizedY) <= 0.0001f) {
                            handlePoint.set(pointX, pointY)
                            placed = true
                        }
                    }

                    if (!placed) {
                        // The offset from the anchor center is stretched by the ratio of outer to
                        // anchor radii; with radiusX 150 and anchorRadiusX 100, a 40 px offset
                        // becomes 60 px.
                        if (state.anchorRadiusX > 0f && state.anchorRadiusY > 0f && state.hasRadius()) {
                            val anchorX = state.anchorX
                            val anchorY = state.anchorY
                            handlePoint.set(
                                (pointX - anchorX) * state.radiusX / state.anchorRadiusX + anchorX,
                                (pointY - anchorY) * state.radiusY / state.anchorRadiusY + anchorY
                            )
                        } else {
                            handlePoint.set(pointX, pointY)
                        }
                    }
                } else {
                    handlePoint.set(anchor.centerX(), anchor.height() * 0.6f + anchor.top)
                }

                // Every placement, including the default point, ends up pulled into the outer
                // ellipse; with zero radii the point stays where it is.
                state.clampPointToEllipse()
            } else {
                // All scaled geometry, points and radii are zeroed, so no values from an earlier
                // face remain in the state.
                scaledRects.anchorRect.setEmpty()
                scaledRects.boundsRect.setEmpty()
                scaledRects.lightRect.setEmpty()
                scaledSize.width = 0f
                scaledSize.height = 0f
                state.previewRect.rect.setEmpty()
                handlePoint.set(0f, 0f)
                state.startPoint.set(0f, 0f)
                state.endPoint.set(0f, 0f)
                state.radius = 0f
                state.spacing = 0f
                state.centerX = 0f
                state.centerY = 0f
                state.radiusX = 0f
                state.radiusY = 0f
                state.anchorX = 0f
                state.anchorY = 0f
                state.anchorRadiusX = 0f
                state.anchorRadiusY = 0f
            }

            VelsaTorView.updateTransform(handler)
            // The view is then flagged as attached and not moved, and invalidate() schedules a
            // redraw with the new state.
            handler.attached = true
            handler.moved = false
            handler.invalidate()
        }
    }


}
