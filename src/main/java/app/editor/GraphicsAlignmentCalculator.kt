/*
 * Recomputes a scene's pan and zoom (tx, ty and scale in a Transform2D) when the visible aspect
 * ratio changes, so that a zoomed view keeps showing the same part of the image.
 * calculateRatioTransform and calculateBodyAlignmentTransform read the image size from
 * CropRegionTracker and a copy of ContainerMatrixState.rectMatrix. They derive new values from
 * safe areas returned by FaceBoundsCalculator and write them into a fresh Transform2D through
 * applyTransformValues. They then finish with computeAlignedTransform, which clamps the result
 * against the safe area for the new ratio. calculateTargetAlignment takes the target ratio from
 * another scene's texture size, and the Boolean in every returned pair is false only on the early
 * exits where nothing was recomputed.
 */
package app.editor

import android.graphics.Matrix
import app.container.ContainerMatrixState
import app.geom.IntSize
import app.graphics.overlay.clampTransformedRect
import app.image.FaceBoundsCalculator
import logging.Logger2
import app.model2.Scene
import app.model2.Transform2D
import geometry.GeometryUtils
import kotlin.math.abs
import kotlin.math.max
import layout.CropRegionTracker

/**
 * GraphicsAlignmentCalculator - 图形对齐计算和比例调整管理器
 *
 * - 基于图形项比例变化后的变换调整
 * - 与 RectTransformUtils 集成进行位置限制
 * - 跨比例变换计算
 */
object GraphicsAlignmentCalculator {

    /**
     * 计算给定 transformProperty 的目标对齐位置
     */
    fun computeAlignedTransform(
        transform: Transform2D,
        size: IntSize,
        newRatio: Float,
    ): Pair<Transform2D, Boolean> {
        // 计算容器矩形
        val rect = FaceBoundsCalculator.calculateSafeArea(
            size,
            newRatio
        )

        // The returned array is read below as tx, ty and scale at indices 0, 1 and 2, measured
        // against the safe area rect computed for newRatio.
        val values = clampTransformedRect(transform, size.width, size.height, rect)

        Logger2.debug("GraphicsAlignmentCalculator","before attach transformProperty $transform")
        val resultArray = values.contentToString()
        Logger2.debug("GraphicsAlignmentCalculator","after attach transformProperty $resultArray")
        // 仅当变换显著改变时应用
        val threshold = 0.005f
        // A component counts as changed only when it moves by at least 0.005. For example, tx
        // 0.300 against a clamped 0.303 differs by 0.003, so on its own it triggers no write.
        val didChange = (abs(transform.tx - values[0]) >= threshold) ||
                (abs(transform.ty - values[1]) >= threshold) ||
                (abs(transform.scale - values[2]) >= threshold)
        // When nothing moves past the threshold, the transform is returned untouched, and the pair
        // still reports true, the same as on the changed path.
        if (!didChange) {
            return Pair(transform, true)
        }

        Logger2.debug("GraphicsAlignmentCalculator","after check transformProperty $transform")
        // Writes the clamped values into the caller's Transform2D in place, so the first element
        // returned is the same object that was passed in.
        applyTransformValues(transform, values)

        return Pair(transform, true)
    }

    /**
     * 应用变换值到 transformProperty
     */
    fun applyTransformValues(transform: Transform2D, values: FloatArray) {
        // Arrays with fewer than three entries are ignored and leave the transform as it was;
        // entries past index 2 are never read.
        if (values.size >= 3) {
            transform.tx = values[0]
            transform.ty = values[1]
            transform.scale = values[2]
        }
    }

    /**
     * 计算比例变化后的变换调整
     *
     * 使用 FaceBoundsCalculator 计算像素坐标，然后通过矩阵映射到 NDC。
     *
     * @param currentContainerItem 包含变换属性和比例的当前容器
     * @param newWidth 目标宽度
     * @param newHeight 目标高度
     * @return Pair 返回新变换的 pivotX/pivotY/scale 和是否已对齐
     */
    fun calculateRatioTransform(
        currentContainerItem: Scene,
        newWidth: Float,
        newHeight: Float,
    ): Pair<Transform2D, Boolean> {
        // Without a positive image size no safe area can be computed, so the else branch returns
        // the scene's current transform with false.
        val imageSize = CropRegionTracker.getInstance().getSize()
        if (imageSize.width > 0 && imageSize.height > 0) {
            // The local copy of the shared container matrix is used to map pixel points from the
            // image's safe areas.
            val matrix = Matrix(ContainerMatrixState.rectMatrix)

            val currentWidth = currentContainerItem.aspect
            // targetWidth holds the target width divided by the height, so 1080 by 1920 gives
            // 0.5625; a non-positive height falls back to 1.
            val targetWidth = if (newHeight > 0) newWidth / newHeight else 1.0f
            val oldScale = currentContainerItem.scale
            val transformProperty = Transform2D(
                currentContainerItem.pivotX,
                currentContainerItem.pivotY,
                oldScale,
                0
            )
            // Recalculation happens only for a scale above 1 and a ratio that differs from the
            // scene's aspect by 0.0001 or more; otherwise the scene's own transform comes back
            // with false.
            val isZoomed = oldScale > 1.0f

            // 仅在缩放且比例有变化的情况下调整位置
            val ratioNotChanged = GeometryUtils.isApproxEqual(currentWidth, targetWidth, 0.0001f)
            if (!isZoomed || ratioNotChanged) {
                return Pair(transformProperty, false)
            }

            val values = try {
                // CPU 操作：使用安全区域计算（图片坐标系）
                val oldSafeAreaPx = FaceBoundsCalculator.calculateSafeArea(imageSize, currentContainerItem.aspect)
                val newSafeAreaPx = FaceBoundsCalculator.calculateSafeArea(imageSize, targetWidth)

                // An empty safe area on either side gives the fallback of zero offset and scale 1,
                // which is still applied and clamped below.
                if (oldSafeAreaPx.isEmpty || newSafeAreaPx.isEmpty) {
                    floatArrayOf(0f, 0f, 1f)
                } else {
                    // 半宽/半高 (NDC)
                    val width = imageSize.width / 2f
                    // width and screenHeight are half the image size in pixels, used to re-centre
                    // the mapped point and to normalise the offset.
                    val screenHeight = imageSize.height / 2f

                    // ✅ 步骤1: 像素坐标 → NDC 坐标
                    val tempPoint = floatArrayOf(oldSafeAreaPx.centerX(), oldSafeAreaPx.centerY())
                    // mapPoints overwrites tempPoint with the old safe-area centre mapped through
                    // the container matrix.
                    matrix.mapPoints(tempPoint)
                    val oldCurTempNdcX = tempPoint[0]
                    val oldCurTempNdcY = tempPoint[1]

                    // ✅ 步骤2: 按当前缩放还原
                    val scale = currentContainerItem.scale

                    // A scale within 0.001 of zero would make the division below explode, so the
                    // fallback is used instead.
                    if (abs(scale) < 0.001f) { // 缩放接近零时使用默认值
                        floatArrayOf(0f, 0f, 1f)
                    } else {
                        // The mapped centre is pulled toward the image centre by the current scale
                        // and then expressed relative to the new safe-area centre. For example,
                        // with a half width of 500, a mapped x of 600, scale 2 and a new centre x
                        // of 500, the result is (600-500)/2+500-500 = 50, and 50/500 gives 0.1.
                        val oldNewNdcX = (oldCurTempNdcX - width) / scale + width - newSafeAreaPx.centerX()
                        val oldNewNdcY = (oldCurTempNdcY - screenHeight) / scale + screenHeight - newSafeAreaPx.centerY()

                        floatArrayOf(
                            oldNewNdcX / width,
                            oldNewNdcY / screenHeight,
                            scale
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception in the calculation is printed and replaced by the fallback, so the
                // code below always has three values to apply.
                e.printStackTrace()
                floatArrayOf(0f, 0f, 1f)
            }

            applyTransformValues(transformProperty, values)
            // The values go into the fresh Transform2D and are then clamped for the target ratio;
            // from this point the returned flag is true.
            return computeAlignedTransform(transformProperty, imageSize, targetWidth)
        } else {
            val transformProperty =
                        Transform2D(
                            currentContainerItem.pivotX,
                            currentContainerItem.pivotY,
                            currentContainerItem.scale,
                            0
                        )
            return Pair(transformProperty, false)
        }
    }

    /**
     * 计算目标容器项的对齐（跨比例处理）
     */
    fun calculateTargetAlignment(
        currentContainerItem: Scene,
        targetContainerItem: Scene
    ): Pair<Transform2D, Boolean> {
        // The target's texture size in pixels supplies the new width and height, and
        // calculateRatioTransform uses only their ratio.
        return calculateRatioTransform(
            currentContainerItem,
            targetContainerItem.textureWidth.toFloat(),
            targetContainerItem.textureHeight.toFloat()
        )
    }

    /**
     * 计算人体形变后的变换调整
     *
     * @param currentContainerItem 包含变换属性的当前容器
     * @param curRatioWidth 形变前的宽度
     * @param newWidth 形变后的宽度
     * @param newHeight 形变后的高度
     * @return Pair 返回新变换的 pivotX/pivotY/scale 和是否已对齐
     */
    fun calculateBodyAlignmentTransform(
        currentContainerItem: Scene,
        curRatioWidth: Float,
        newWidth: Float,
        newHeight: Float,
    ): Pair<Transform2D, Boolean> {
        val imageSize = CropRegionTracker.getInstance().getSize()
        if (imageSize.width > 0 && imageSize.height > 0) {
            val matrix = Matrix(ContainerMatrixState.rectMatrix)

            // 形变后的比例
            val targetRatio = if (newHeight > 0) newWidth / newHeight else 1.0f
            val oldScale = currentContainerItem.scale
            val transformProperty = Transform2D(
                currentContainerItem.pivotX,
                currentContainerItem.pivotY,
                oldScale,
                0
            )
            // There is no unchanged-ratio check here, so any zoom above 1 is recomputed, because
            // the density term below can change the scale even when the ratio stays the same.
            val isZoomed = oldScale > 1.0f

            // 仅在缩放的情况下调整位置
            if (!isZoomed) {
                return Pair(transformProperty, false)
            }

            val values = try {
                // CPU 操作：使用安全区域计算（图片坐标系）
                val currentRect = FaceBoundsCalculator.calculateSafeArea(
                    imageSize,
                    currentContainerItem.aspect
                )

                val targetRect = FaceBoundsCalculator.calculateSafeArea(
                    imageSize,
                    newWidth / newHeight
                )

                Logger2.debug(
                    "GraphicsAlignmentCalculator",
                    "BodyAlign: currentItem.ratio ${currentContainerItem.aspect} CurrentRect=$currentRect, TargetRect=$targetRect"
                )

                if (currentRect.isEmpty || targetRect.isEmpty) {
                    floatArrayOf(0f, 0f, 1f)
                } else {
                    // 半宽/半高 (NDC)
                    val width = imageSize.width / 2f
                    val height = imageSize.height / 2f

                    // ✅ 步骤1: 像素坐标 → NDC 坐标
                    val tempPoint = floatArrayOf(currentRect.left, currentRect.top)
                    matrix.mapPoints(tempPoint)
                    val ndcX = tempPoint[0]
                    val ndcY = tempPoint[1]

                    // ✅ 计算密度缩放补偿
                    // 当前密度
                    var currentDensity = 1.0f
                    // Each density is a safe-area width divided by the given width, and a width of
                    // zero or less leaves it at 1.
                    if (curRatioWidth > 0) {
                        currentDensity = currentRect.width() / curRatioWidth
                    }

                    // 目标密度
                    var targetDensity = 1.0f
                    if (newWidth > 0) {
                        targetDensity = targetRect.width() / newWidth
                    }

                    // 密度比：current / target
                    var densityRatio = 1.0f
                    // densityRatio stays 1 unless the target density is above 0.0001. For example,
                    // a current rect 800 wide over curRatioWidth 400 gives 2, a target rect 600
                    // wide over newWidth 600 gives 1, and the ratio is 2.
                    if (targetDensity > 0.0001f) {
                        densityRatio = currentDensity / targetDensity
                    }

                    // With the example ratio of 2, a scale of 1.5 becomes 3.0; a ratio of 0.5
                    // would give 0.75, which max then raises to 1.
                    val adjustedRatio = currentContainerItem.scale * densityRatio
                    // 缩放不小于 1
                    val scale = max(adjustedRatio, 1.0f)

                    Logger2.log(
                        3,
                        "GraphicsAlignmentCalculator",
                        "BodyAlign: DensityRatio=$densityRatio (CurDensity=$currentDensity, TgtDensity=$targetDensity)"
                    )

                    // This is the same re-anchoring as in calculateRatioTransform, but it uses the
                    // top-left corners and the density-adjusted scale, normalised by the half
                    // extents.
                    val oldNewNdcX = (ndcX - width) / scale + width - targetRect.left
                    val oldNewNdcY = (ndcY - height) / scale + height - targetRect.top

                    floatArrayOf(
                        oldNewNdcX / width,
                        oldNewNdcY / height,
                        scale
                    )
                }
            } catch (e: Exception) {
                // Failures are logged and replaced by the fallback of zero offset and scale 1.
                Logger2.error(
                    "GraphicsAlignmentCalculator",
                    "calculateBodyAlignmentTransform error",
                    e
                )
                floatArrayOf(0f, 0f, 1f)
            }

            applyTransformValues(transformProperty, values)
            // The result is clamped against the safe area for targetRatio, which falls back to 1
            // when newHeight is not positive.
            return computeAlignedTransform(transformProperty, imageSize, targetRatio)
        } else {
            val transformProperty = Transform2D(
                currentContainerItem.pivotX,
                currentContainerItem.pivotY,
                currentContainerItem.scale,
                0
            )
            return Pair(transformProperty, false)
        }
    }
}
