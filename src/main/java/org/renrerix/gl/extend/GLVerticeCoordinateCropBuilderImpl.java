package org.renrerix.gl.extend;

import android.graphics.RectF;

import java.nio.FloatBuffer;

import org.renrerix.gl.GLImageOrientation;
import org.renrerix.gl.GLSize;

/**
 * Works out the quad for drawing a source texture cropped and turned upright into the whole
 * output: the vertices cover the output; the texture coordinates pick the crop rect (normalized, in
 * the upright image, y down) out of the source, after the decoder's own crop (preCropRect,
 * normalized in the source). [flipY] reads the source with y up instead of down.
 */
public class GLVerticeCoordinateCropBuilderImpl {
    private final boolean mFlipY;
    private RectF mPreCropRect;
    private RectF mCropRect;
    private GLSize mOutputSize;

    public GLVerticeCoordinateCropBuilderImpl(boolean flipY) {
        mFlipY = flipY;
    }

    public void setPreCropRect(RectF preCropRect) {
        mPreCropRect = preCropRect;
    }

    public void setCropRect(RectF cropRect) {
        mCropRect = cropRect;
    }

    public void setOutputSize(GLSize outputSize) {
        mOutputSize = outputSize;
    }

    /**
     * Fills [vertices] and [textureCoordinates] (4 points each) for a source of [inputSize] shown
     * turned by [orientation].
     */
    public void calculate(GLSize inputSize, GLImageOrientation orientation, FloatBuffer vertices, FloatBuffer textureCoordinates) {
        RectF crop = mCropRect != null ? mCropRect : new RectF(0f, 0f, 1f, 1f);
        // Upright-image points (y down) of the quad's corners: bottom-left, bottom-right,
        // top-left, top-right.
        float[][] corners = {
                {crop.left, crop.bottom},
                {crop.right, crop.bottom},
                {crop.left, crop.top},
                {crop.right, crop.top},
        };
        float[] coords = new float[8];
        for (int i = 0; i < 4; i++) {
            float[] source = toSource(corners[i][0], corners[i][1], orientation);
            float x = source[0];
            float y = source[1];
            if (mPreCropRect != null) {
                x = mPreCropRect.left + x * mPreCropRect.width();
                y = mPreCropRect.top + y * mPreCropRect.height();
            }
            coords[i * 2] = x;
            coords[i * 2 + 1] = mFlipY ? y : 1f - y;
        }
        textureCoordinates.position(0);
        textureCoordinates.put(coords).position(0);
        vertices.position(0);
        vertices.put(ViewCoordinates.imageVertices).position(0);
    }

    /** The source point shown at upright point (x, y): the upright image is the source turned clockwise. */
    private static float[] toSource(float x, float y, GLImageOrientation orientation) {
        GLImageOrientation o = orientation == null ? GLImageOrientation.Up : orientation;
        float sx;
        float sy;
        switch (o.degrees) {
            case 90:
                sx = y;
                sy = 1f - x;
                break;
            case 180:
                sx = 1f - x;
                sy = 1f - y;
                break;
            case 270:
                sx = 1f - y;
                sy = x;
                break;
            default:
                sx = x;
                sy = y;
                break;
        }
        if (o.mirrored) {
            sx = 1f - sx;
        }
        return new float[]{sx, sy};
    }
}
