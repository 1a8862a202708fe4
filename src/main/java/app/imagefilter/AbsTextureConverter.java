/*
 * Renders a texture into the output framebuffer through a model-view-projection matrix that crops
 * and recentres it onto the viewRect sub-rectangle. setSize must run before convert. It records
 * the output size, builds the matrix in the shared matrix array and copies it into mvpMatrix.
 * convert then draws into a square region sized to the larger output side.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.Matrix;

import app.edit.CropProperty;
import app.image.MatrixUtils;
import logging.Logger2;

public final class AbsTextureConverter extends BaseGlConverter {
    public CropProperty viewRect;
    public float[] matrix;

    public AbsTextureConverter(Context context) {
        super(context);
    }

    @Override
    public boolean convert(int textureId, int framebuffer) {
        Logger2.log("AbsTextureConverter", "......................convert....................");
        drawFrame(textureId, framebuffer);
        return true;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = this.outputWidth = width;
        this.height = this.outputHeight = height;

        // matrix must already be allocated and be no longer than mvpMatrix, because all of it is
        // copied there at the end. viewRect must be set with maxX above minX and maxY above minY,
        // or the scales below divide by zero or flip.
        float[] cachedMatrix = this.matrix;
        float[] identity = MatrixUtils.IDENTITY;
        Matrix.setIdentityM(cachedMatrix, 0);

        float scaleX = (float) this.width / (viewRect.maxX - viewRect.minX);
        float scaleY = (float) this.height / (viewRect.maxY - viewRect.minY);

        int modeSize = Math.max(this.width, this.height);
        MatrixUtils.scaleMatrix(cachedMatrix, scaleX / modeSize, scaleY / modeSize);

        float viewRectMinX = viewRect.minX;
        float viewRectMaxX = viewRect.maxX;

        // 变换后的X坐标
        float cropCenterX = (viewRectMaxX - viewRectMinX) / 2.0f + viewRectMinX - 0.5f;
        // 在归一坐标系上的偏移量
        float translationX = -(2.0f * cropCenterX * scaleX) / (float) modeSize;

        float viewRectMinY = viewRect.minY;
        float viewRectMaxY = viewRect.maxY;

        // 计算坐标Y
        float cropCenterY = ((viewRectMaxY - viewRectMinY) / 2.0f + viewRectMinY) - 0.5f;
        float translationY = (2.0f * cropCenterY * scaleY) / modeSize;

        // Example: width 1000, height 500 and viewRect x from 0.5 to 1.0 give scaleX = 1000 / 0.5
        // = 2000 and modeSize 1000, so the x scale is 2. Then cropCenterX = 0.25 + 0.5 - 0.5 =
        // 0.25 and translationX = -(2 × 0.25 × 2000) / 1000 = -1. Y uses the same formula without
        // the minus sign.
        MatrixUtils.translateMatrix(cachedMatrix, translationX, translationY);

        System.arraycopy(cachedMatrix, 0, this.mvpMatrix, 0, cachedMatrix.length);
    }

    @Override
    public final boolean drawFrame(int textureId, int framebuffer) {
        int maxSize = Math.max(width, height);
        // Centres a square of side max(width, height) on the output. For 1000×500 that gives x = 0
        // and y = -250, so the square overhangs the top and bottom. This square is why setSize
        // divides by modeSize.
        int x = (width - maxSize) / 2;
        int y = (height - maxSize) / 2;
        drawWithBuffers(textureId, framebuffer, x, y, maxSize, maxSize);
        return true;
    }
}
