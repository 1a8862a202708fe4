package app.graphics.overlay

import android.graphics.RectF
import logging.Logger
import app.model2.Scene
import app.model2.Transform2D

/**
 * Shared across calls. Here it is only assigned while null, so later scene values are ignored
 * until it is cleared.
 */
@JvmField
var cachedCompensation: Transform2D? = null

/**
 * Returns the clamped `[tx, ty, scale]` for `rect` inside a texture of the given size.
 *
 * ## Behavior Notes
 * Uses a cached `Transform2D` taken from `scene` on first use, then delegates
 * the clamping math to `clampTransformedRect`.
 *
 * @param textureWidth `p0` — texture width in pixels.
 * @param textureHeight `p1` — texture height in pixels.
 * @param rect `p2` — rectangle whose clamped placement is measured.
 * @param scene `p3` — scene providing `offsetX`, `offsetY` and `scale` for the cached transform.
 * @return Float array containing clamped `tx`, `ty`, and `scale` values.
 */
fun computeCompensationOffsets(
    textureWidth: Int,
    textureHeight: Int,
    rect: RectF,
    scene: Scene,
): FloatArray {
    // The scene is read only on the first call; later scenes do not replace the cached transform.
    if (cachedCompensation == null) {
        cachedCompensation = Transform2D(
            scene.offsetX,
            scene.offsetY,
            scene.scale,
            0,
        )
    }
    return clampTransformedRect(cachedCompensation!!, textureWidth, textureHeight, rect)
}

/**
 * Returns the pixel offsets on each side of the transformed `rectContainer` relative to the image.
 *
 * ## Behavior Notes
 * Returns an empty `RectF` when no compensation transform is cached, when `rect` is not fully
 * contained in `rectContainer`, or when it does not touch the edges required by `alignMode`:
 * `1` requires top/bottom contact, `2` left/right contact, any other value contact on any edge.
 * Otherwise the transformed corners of `rectContainer` are compared against the image bounds
 * and the offset on each side is stored in the returned `RectF`.
 *
 * ## Invariants
 * - The returned `RectF` stores offsets on `left/top/right/bottom`, not a destination rect.
 *
 * @param alignMode `p0` — alignment variant selecting the required contact edge(s).
 * @param imageWidth `p1` — image or texture width in pixels.
 * @param imageHeight `p2` — image or texture height in pixels.
 * @param rect `p3` — rect checked against `rectContainer`.
 * @param rectContainer `p4` — rect whose transformed corners are measured.
 * @return `RectF` containing the offsets.
 */
fun getPixelOffsetRect(
    alignMode: Int,
    imageWidth: Int,
    imageHeight: Int,
    rect: RectF,
    rectContainer: RectF,
): RectF {
    // Before any transform is cached, every side reports zero.
    val transform = cachedCompensation ?: return RectF(0f, 0f, 0f, 0f)
    Logger.log(
        "GraphicsAttachCompensation",
        "isInsideAndAligned : rect = $rect , rectContainer = $rectContainer"
    )
    // RectF.contains includes the edges, so a rect sharing an edge with the container still counts
    // as inside.
    val contained = rectContainer.contains(rect)
    val result: RectF
    val alignmentMatches = contained && when (alignMode) {
        // Exact float equality: a rect off by any rounding error does not count as touching.
        1 -> rect.top == rectContainer.top || rect.bottom == rectContainer.bottom
        2 -> rect.left == rectContainer.left || rect.right == rectContainer.right
        else -> rect.left == rectContainer.left || rect.top == rectContainer.top ||
                rect.right == rectContainer.right || rect.bottom == rectContainer.bottom
    }
    if (!alignmentMatches) {
        result = RectF(0f, 0f, 0f, 0f)
    } else {
        val rawPoints: FloatArray = transformedRectPoints(transform, imageWidth, imageHeight, rectContainer)
        val width: Float = rawPoints[2] - rawPoints[0]
        val height: Float = rawPoints[3] - rawPoints[1]
        var leftOverflow = 0.0f
        var topOverflow = 0.0f
        var rightOverflow = 0.0f
        var bottomOverflow = 0.0f
        // The same axis choice as clampTransformedRect: the relatively longer axis is always
        // measured, the other only when it overflows the image.
        if ((rectContainer.width() * 1.0f) / rectContainer.height() > (imageWidth * 1.0f) / imageHeight) {
            if (height > imageHeight) {
                // Left and top are stored negated, right and bottom as positive gaps. For example,
                // a top at 30 gives -30, and a bottom at 980 in a 1000 px image gives 20.
                if (rawPoints[1] > 0.0f) topOverflow = -rawPoints[1]
                if (rawPoints[3] < imageHeight) bottomOverflow = imageHeight - rawPoints[3]
            }
            if (rawPoints[0] > 0.0f) leftOverflow = -rawPoints[0]
            if (rawPoints[2] < imageWidth) rightOverflow = imageWidth - rawPoints[2]
        } else {
            if (width > imageWidth) {
                if (rawPoints[0] > 0.0f) leftOverflow = -rawPoints[0]
                if (rawPoints[2] < imageWidth) rightOverflow = imageWidth - rawPoints[2]
            }
            if (rawPoints[1] > 0.0f) topOverflow = -rawPoints[1]
            if (rawPoints[3] < imageHeight) bottomOverflow = imageHeight - rawPoints[3]
        }
        Logger.log(
            "GraphicsAttachCompensation",
            "getPixelOffset : $leftOverflow , $topOverflow , $rightOverflow , $bottomOverflow"
        )
        result = RectF(leftOverflow, topOverflow, rightOverflow, bottomOverflow)
    }
    return result
}

/**
 * Interleaves two strings by alternating characters from each.
 * The first string must be as long as the second or one character longer.
 * @return A new String containing the interleaved characters.
 */
fun interleaveStrings(first: String, second: String): String {
    // Example: "abc" and "de" gives "adbec".
    val diff = first.length - second.length
    if (diff < 0 || diff > 1) {
        throw IllegalArgumentException("Invalid input received")
    }

    val merged = StringBuilder(first.length + second.length)
    for (i in first.indices) {
        merged.append(first[i])
        // Only on the last index of a longer first string does this skip.
        if (second.length > i) {
            merged.append(second[i])
        }
    }

    return merged.toString()
}
