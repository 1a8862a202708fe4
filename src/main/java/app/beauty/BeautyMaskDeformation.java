/*
 * Picks a face-region mask image by index, turns it into a GL texture and draws it through a
 * contour mesh into a pooled framebuffer the size of the frame. Textures are cached by asset path,
 * and the deformer is created on first use. Both are shared across calls until release frees them.
 * updateMesh must run before renderMask for the mask to be drawn; until then renderMask hands back
 * a cleared, fully transparent target. All GLES20 calls need a current GL context on the calling
 * thread.
 */
package app.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Size;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import logging.Logger2;
import app.mesh.MeshFactoryRegistry;
import app.mesh.MeshRequest;
import app.shape.MeshType;
import com.google.android.play.core.integrity.a0_2;
import factory.BlurFilter;
import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.HashMap;

public final class BeautyMaskDeformation {

    public final HashMap<String, GlTextureInfo> textureCache = new HashMap<>();

    public BlurFilter deformer;

    public final Context context;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureCoordBuffer;

    public BeautyMaskDeformation(Context context) {
        this.context = context;
    }

    /**
     * Types 0 to 6 each map to one mask asset, and any other value returns null. On success the
     * result is a pooled target of frameWidth by frameHeight, and the default framebuffer is bound
     * again on return.
     */
    public final RenderTarget2 renderMask(int type, int frameWidth, int frameHeight) {
        final String assetPath;
        switch (type) {
            case 0:
                assetPath = "touchup/touchup_mask_forehead.pen";
                break;
            case 1:
                assetPath = "touchup/touchup_mask_eyebrows.pen";
                break;
            case 2:
                assetPath = "touchup/touchup_mask_eyes.pen";
                break;
            case 3:
                assetPath = "touchup/touchup_mask_cheeks.pen";
                break;
            case 4:
                assetPath = "touchup/touchup_mask_nose.pen";
                break;
            case 5:
                assetPath = "touchup/touchup_mask_mouth.pen";
                break;
            case 6:
                assetPath = "touchup/touchup_mask_chin.pen";
                break;
            default:
                assetPath = null;
        }
        // An out-of-range type leaves assetPath null, so no texture or framebuffer is touched.
        if (TextUtils.isEmpty(assetPath)) return null;

        HashMap<String, GlTextureInfo> textureCache = this.textureCache;
        Context context = this.context;

        // Mask textures are loaded once per asset and cached
        GlTextureInfo textureInfo;
        // A texture that fails the validity check below stays in the map, so later calls for that
        // path keep returning null until release clears the cache.
        if (textureCache.containsKey(assetPath)) {
            textureInfo = textureCache.get(assetPath);
        } else {
            Bitmap bitmap = BitmapLoader.loadAsset(0, 512, context, assetPath, true);
            textureInfo = new GlTextureInfo();
            textureInfo.loadBitmap(bitmap, true);
            textureCache.put(assetPath, textureInfo);
        }
        if (!GlUtils.isTextureValid(textureInfo)) {
            Logger2.debug("BeautyFilterMashDeformation", "performTriangulationFrameBuffer: textureInfo is invalid");
            return null;
        }

        FloatBuffer vertexBuffer = this.vertexBuffer;
        FloatBuffer textureCoordBuffer = this.textureCoordBuffer;
        // With no mesh yet (before updateMesh, or after release), callers still get an empty mask
        // of the requested size rather than null.
        if (vertexBuffer == null || textureCoordBuffer == null) {
            Logger2.debug("BeautyFilterMashDeformation", "performTriangulationFrameBuffer: mesh buffer is invalid");
            final RenderTarget2 target =
                    FramebufferPool.getInstance(context).obtain(frameWidth, frameHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.ids[0]);

            GLES20.glViewport(0, 0, frameWidth, frameHeight);

            // Clearing to zero alpha makes every pixel the mesh does not cover count as no mask.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            return target;
        }

        final int textureId = textureInfo.texId;
        BlurFilter deformer = this.deformer;
        // The deformer is built on first use, or whenever the validity check rejects the stored
        // one, and is kept in the field for later calls.
        if (!GlUtils.isBlurFilterValid(deformer)) {
            deformer = new BlurFilter();
            deformer.init();
            this.deformer = deformer;
        }

        final RenderTarget2 target =
                FramebufferPool.getInstance(context).obtain(frameWidth, frameHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.ids[0]);

        GLES20.glViewport(0, 0, frameWidth, frameHeight);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Draws the mask texture with the mesh's vertex and texture-coordinate buffers into the
        // target bound above.
        deformer.draw(textureId, vertexBuffer, textureCoordBuffer);

        // Unbinding keeps later draws by other code from landing in the mask target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return target;
    }

    /**
     * Builds a Contour mesh sized to the box, for example a 200 by 300 box gives Size(200, 300),
     * from the pen points and delta with no extra points. The mesh's first element replaces the
     * vertex buffer and its second the texture coordinates, and both are used on the next
     * renderMask call.
     */
    public final void updateMesh(PointF[] pen, float delta, Rect boundingBox) {
        a0_2 mesh = MeshFactoryRegistry.createMesh(
                new MeshRequest<>(
                        MeshType.Contour,
                        new Size(boundingBox.width(), boundingBox.height()),
                        pen, delta, new PointF[0]));
        this.vertexBuffer = (FloatBuffer) mesh.first;
        this.textureCoordBuffer = (FloatBuffer) mesh.second;
    }

    /**
     * Frees the deformer and every cached texture, then drops the mesh. The next renderMask
     * reloads its asset and returns a blank target until updateMesh runs again.
     */
    public final void release() {
        BlurFilter deformer = this.deformer;
        if (GlUtils.isBlurFilterValid(deformer)) {
            deformer.release();
            this.deformer = null;
        }

        HashMap<String, GlTextureInfo> arrayMap = this.textureCache;
        for (GlTextureInfo entity : arrayMap.values()) {
            GlUtils.releaseTexture(entity);
        }
        arrayMap.clear();

        vertexBuffer = null;
        textureCoordBuffer = null;
    }
}
