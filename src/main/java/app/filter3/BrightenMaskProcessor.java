/*
 * Builds the masks that BrightenFilter's non-AI branch combines. renderRegionMask needs the mesh
 * holder's vertex and texture buffers set first; it draws a region's asset through that mesh into
 * a full-size pool target and, for a positive blur, blurs it into a scaled target and releases the
 * full-size one. blendMasks unions two targets into a new one and releases both inputs. The size
 * fields are filled by the caller, and the filter fields are created on first use and released by
 * BrightenFilter.onDestroy.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;

import app.brush2.MatrixCache;
import app.filter.gpu.AlphaColorReplaceFilter;
import app.filter.gpu.DualAlphaTextureVariantFilter;
import app.filter.gpu.GaussianBlurFilter;
import app.filter.gpu.MaskUnionFilter;
import app.filter.gpu.UnderColorAdditionFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import factory.BlurFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import logging.Logger2;

import java.nio.FloatBuffer;
import java.util.HashMap;

public final class BrightenMaskProcessor {
    
    /**
     * Renders a local-region mask from the triangulation mesh, optionally blurs it, and returns the final mask target.
     */
    public RenderTarget2 renderRegionMask(final int regionType, final int fullWidth, final int fullHeight, final int scaledWidth, final float blurStrength, final int scaledHeight) {
        BufferHolder holder = meshState;
        Context holderContext = holder.context;
        // 区域类型对应的遮罩贴图
        String maskPath;
        // Region types map to asset paths: 1 eyebrows, 2 eyes, 4 nose, 5 mouth; any other value
        // leaves the path null and the method returns null without drawing.
        switch (regionType) {
            case 1:
                maskPath = "touchup/touchup_mask_eyebrows.pen";
                break;
            case 2:
                maskPath = "touchup/touchup_mask_eyes.pen";
                break;
            case 4:
                maskPath = "touchup/touchup_mask_nose.pen";
                break;
            case 5:
                maskPath = "touchup/touchup_mask_mouth.pen";
                break;
            default:
                maskPath = null;
                break;
        }
        HashMap maskTextures = holder.cache;
        RenderTarget2 maskTarget;
        if (TextUtils.isEmpty(maskPath)) {
            maskTarget = null;
        } else {
            // 遮罩贴图按路径缓存，首次使用时加载
            GlTextureInfo textureInfo;
            // Asset textures are cached by path on the mesh holder, so each asset is decoded and
            // uploaded once per holder.
            if (maskTextures.containsKey(maskPath)) {
                textureInfo = (GlTextureInfo) maskTextures.get(maskPath);
            } else {
                Bitmap bitmap = BitmapLoader.load(0, 512, holderContext, maskPath, true);
                textureInfo = new GlTextureInfo();
                textureInfo.loadBitmap(bitmap, true);
                maskTextures.put(maskPath, textureInfo);
            }
            if (!GlUtils.isTextureValid(textureInfo)) {
                Logger2.log("AITouchBrightenMashDeformation", "performTriangulationFrameBuffer: textureInfo is invalid");
                maskTarget = null;
            } else {
                FloatBuffer vertexBuffer = holder.vertexBuffer;
                FloatBuffer textureBuffer;
                // Both mesh buffers must already be set by the caller; with either missing the
                // method logs and returns null.
                if (vertexBuffer != null && (textureBuffer = holder.texCoordBuffer) != null) {
                    int maskTexture = textureInfo.texId;
                    // The holder's filter draws the asset texture through the mesh, placing it
                    // along the face contour within a frame-sized target.
                    if (!GlUtils.isFilterValid(holder.blurFilter)) {
                        holder.blurFilter = new BlurFilter();
                        holder.blurFilter.setup();
                    }
                    // 按三角化网格把遮罩贴图绘制到全尺寸 frame buffer
                    maskTarget = FramebufferPool.getInstance(holderContext).acquire(fullWidth, fullHeight);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, maskTarget.frameBufferIds[0]);
                    GLES20.glViewport(0, 0, fullWidth, fullHeight);
                    GLES20.glClearColor(0f, 0f, 0f, 0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    holder.blurFilter.draw(maskTexture, vertexBuffer, textureBuffer);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                } else {
                    Logger2.log("AITouchBrightenMashDeformation", "performTriangulationFrameBuffer: mesh buffer is invalid");
                    maskTarget = null;
                }
            }
        }
        if (!GlUtils.isTargetValid(maskTarget)) {
            return null;
        }
        // A blur strength of zero or less returns the full-size target as is, and the caller owns
        // it.
        if (blurStrength <= 0) {
            return maskTarget;
        }

        int inputTex = maskTarget.textureIds[0];
        // 创建或复用模糊 filter，并输出到缩小尺寸的 frame buffer
        if (!GlUtils.isPresent(strengthFilter)) {
            strengthFilter = new GaussianBlurFilter(appContext);
            strengthFilter.init();
        }
        
        // The blur writes at the scaled size, e.g. 320x180 for a 1280x720 frame, so the mask is
        // also downsampled.
        RenderTarget2 scaledTarget = FramebufferPool.getInstance(appContext).acquire(scaledWidth, scaledHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, scaledTarget.frameBufferIds[0]);
        GLES20.glViewport(0, 0, scaledWidth, scaledHeight);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        strengthFilter.setBlurSize(blurStrength);
        strengthFilter.onOutputSizeChanged(scaledWidth, scaledHeight);
        renderer.render(strengthFilter, inputTex, scaledTarget.frameBufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

        // 解绑 frame buffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The full-size target is released after being sampled, so only the scaled target leaves
        // this method.
        if (GlUtils.isTargetValid(maskTarget)) {
            maskTarget.release();
        }
        // 返回模糊后的 mask
        return scaledTarget;
    }

    /**
     * Combines two mask targets with the {@link MaskUnionFilter} and releases the inputs.
     */
    public RenderTarget2 blendMasks(RenderTarget2 target1, RenderTarget2 target2, int width, int height) {
        // outTarget stays null unless both inputs are valid, so one invalid input makes the union
        // fail.
        RenderTarget2 outTarget = null;
        Context ctx = appContext;
        if (GlUtils.isTargetValid(target1) && GlUtils.isTargetValid(target2)) {
            // create blend filter 
            blendFilter = MaskUnionFilter.create(ctx, blendFilter);
            // create the out target
            outTarget = FramebufferPool.getInstance(ctx).acquire(width, height);

            // active the outTarget
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outTarget.frameBufferIds[0]);
            GLES20.glViewport(0, 0, width, height);
            // 清理 frame buffer
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            blendFilter.onOutputSizeChanged(width, height);

            // texture2 作为 blend 的第二路输入
            blendFilter.setInputTexture(target2.textureIds[0], true);

            // 将 target1 的纹理渲染到 outTarget 上
            int inputTex = target1.textureIds[0];
            renderer.render(blendFilter, inputTex, outTarget.frameBufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            // 解绑 frame buffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        // release not used FrameBuffer
        if (GlUtils.isTargetValid(target1)) {
            target1.release();
        }
        if (GlUtils.isTargetValid(target2)) {
            target2.release();
        }
        return outTarget;
    }
    
    /**
     * Frame size the scaled size was last computed for; both start at 0, so the first frame of
     * nonzero size triggers the computation.
     */
    public int lastWidth;
    public int lastHeight;
    /**
     * Target size for blurred region masks, at most 320 on the longer side once computed.
     */
    public int scaledWidth;
    public int scaledHeight;

    public Context appContext;
    public MatrixCache textureCache;
    public GlRenderer renderer;
    public BufferHolder meshState;

    /**
     * Filters created on first use and reused across calls; BrightenFilter.onDestroy releases and
     * nulls all five.
     */
    public MaskUnionFilter blendFilter;
    public GaussianBlurFilter strengthFilter;
    public DualAlphaTextureVariantFilter maskBlendFilter;
    public AlphaColorReplaceFilter smoothFilter;
    public UnderColorAdditionFilter edgeFilter;
}
