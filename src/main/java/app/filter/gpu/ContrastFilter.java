/*
 * Applies a fragment shader with a float contrast uniform and an extra texture filled from a
 * Bitmap. setBitmap uploads the image into bitmapTexture and passes its texture id to setTexture.
 * destroy releases that texture after the superclass cleanup, but only while the texture reports
 * itself valid.
 */
package app.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl2.GlTextureInfo;
import factory.EffectFilter;

/**
 * 对比度滤镜 - 处理两个参数：
 * - contrast: 对比度（浮点数 uniform）
 * - bitmap: 加载到纹理的 bitmap
 */
public final class ContrastFilter extends EffectFilter {
    public float contrast;
    public int contrastLocation;
    public GlTextureInfo bitmapTexture;

    public ContrastFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }

    @Override
    public final void destroy() {
        super.destroy();
        GlTextureInfo texture = bitmapTexture;
        if (texture.isValid()) {
            texture.release();
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(programId, "contrast");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // 设置 contrast 参数
        contrast = contrast;
        // The contrast value is sent as it is, with no clamping.
        setFloat(contrast, contrastLocation);
    }

    @Override
    public final void setBitmap(Bitmap bitmap) {
        // 加载 bitmap 到纹理
        GlTextureInfo texture = bitmapTexture;
        // bitmapTexture is dereferenced without a check, so it must be non-null before this call.
        // texId is read only after loadBitmap has run.
        texture.loadBitmap(bitmap, false);

        setTexture(texture.texId, false);
    }
}
