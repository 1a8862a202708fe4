/*
 * Draws the input texture into the target framebuffer through one of three filters, chosen by
 * relightProperty: the strength filter when it is active, the region blur when it has a custom
 * adjustment, otherwise the plain filter. Each path draws a full-frame quad with an identity
 * matrix. The filters and relightProperty are assigned from outside, setSize only records the
 * size, and release destroys each live filter and the texture.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;

import app.blur.RegionBlurFilter;
import app.edit.RelightProperty;
import app.filter.gpu.StrengthFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.MatrixUtils;
import base.GlFilter;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;

public final class TextureRenderer extends ContextFilter {

    public GlFilter filter;

    public StrengthFilter strengthFilter;

    public RegionBlurFilter blurFilter;

    // ==== 资源句柄 ====

    /**
     * GPU 纹理对象，持有纹理 id。
     */
    public GlTextureInfo textureInfo;

    public String label;

    // ==== 交互与控制 ====

    /**
     * 补光属性，决定使用哪种滤镜渲染。
     */
    public RelightProperty relightProperty;

    public TextureRenderer(Context context) {
        super(context);
    }

    @Override
    public final boolean render(int texture, int bufferId) {
        // isActive is checked first, so a custom adjustment is ignored while relighting is active.
        if (relightProperty.isActive()) {
            // -------------------- 补光效果渲染 --------------------
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferId);
            strengthFilter.framebuffer = bufferId;
            strengthFilter.setSize(width, height);
            GLES20.glViewport(0, 0, width, height);
            strengthFilter.setMatrix(MatrixUtils.IDENTITY);
            strengthFilter.draw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        } else if (relightProperty.hasCustomAdjustment()) {
            // -------------------- 自定义调整效果渲染 --------------------
            ((GlFilter) blurFilter).framebuffer = bufferId;
            blurFilter.blendMode = bufferId;
            blurFilter.outputWidth = width;
            blurFilter.outputHeight = height;
            blurFilter.setMatrix(MatrixUtils.IDENTITY);
            blurFilter.draw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        } else {
            // -------------------- 默认绘制 --------------------
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferId);
            filter.setBlendMode(bufferId);
            filter.setSize(width, height);
            GLES20.glViewport(0, 0, width, height);
            filter.setMatrix(MatrixUtils.IDENTITY);
            filter.draw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }
        return true;
    }


    /**
     * Only records the size; the filters receive it in render.
     */
    @Override
    public final void setSize(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public final void release() {
        if (GlUtils.isAlive(blurFilter)) {
            GlUtils.destroy(blurFilter);
            blurFilter = null;
        }
        if (GlUtils.isAlive(strengthFilter)) {
            GlUtils.destroy(strengthFilter);
            strengthFilter = null;
        }
        if (GlUtils.isAlive(filter)) {
            GlUtils.destroy(filter);
            filter = null;
        }
        // Only the texture is released here; the relight property is left untouched, while label
        // is reset to empty.
        GlUtils.releaseTexture(textureInfo);

        label = "";
    }
}
