/*
 * Builds soft per-eye masks for a face and caches them by face id. buildEyeMasks makes a solid
 * black texture once and gets a pupil triangulation mesh per eye from JniHandler. It draws the
 * black texture through each mesh into a transparent target, then blurs each result with a
 * GaussianBlurFilter. The mesh buffers, black texture and filters are instance state shared by
 * these steps, and the meshes are built for the width and height fields set by the caller. release
 * frees the texture, the blur filter and every cached mask.
 */
package app.fentarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.taltenia.libshottools.JniHandler;
import com.taltenia.libshottools.entity.MeshDeformationStruct;

import app.util.Pair2;

import app.filter.gpu.GaussianBlurFilter;

import app.edit.FaceDetectProperty;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.mesh.MeshFactory;
import factory.BlurFilter;
import factory.HorizontalFlipFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import logging.Logger2;

import java.nio.FloatBuffer;
import java.util.HashMap;

public final class GpuEyeballMaskCreator {
    public final Context context;
    public final GlRenderer glRenderer;
    /**
     * Masks keyed by face id. Entries stay owned here until release, so callers of buildEyeMasks
     * must not release what it returns.
     */
    public final HashMap leftCache = new HashMap();
    public final HashMap rightCache = new HashMap();

    public BlurFilter leftRenderer;
    public HorizontalFlipFilter rightRenderer;
    /**
     * GaussianBlurFilter created on first use and reused for every mask.
     */
    public GaussianBlurFilter triangulator;

    public FloatBuffer leftVertices;
    public FloatBuffer leftTexCoords;
    public FloatBuffer rightVertices;
    public FloatBuffer rightTexCoords;
    /**
     * Solid black texture that both meshes sample, made once at the output size of the first
     * build.
     */
    public GlTextureInfo sourceTexture;

    public int width;
    public int height;

    public GpuEyeballMaskCreator(Context context) {
        this.context = context;
        this.glRenderer = GlRenderer.getInstance(context);
    }

    /**
     * Blurs textureId with blur size 2.0 into a new pooled target of the output size, owned by the
     * caller. The filter is built once using the width and height fields, but it is resized to the
     * output size on every call before drawing.
     */
    public final RenderTarget2 renderTriangulation(int textureId, int outputWidth, int outputHeight) {
        if (!GlUtils.isReady(this.triangulator)) {
            this.triangulator = new GaussianBlurFilter(this.context);
            this.triangulator.onOutputSizeChanged(this.width, this.height);
            this.triangulator.setup();
        }

        RenderTarget2 target = FramebufferPool.getInstance(this.context).obtain(outputWidth, outputHeight);
        this.triangulator.onOutputSizeChanged(outputWidth, outputHeight);
        this.triangulator.setBlurSize(2.0F);
        GaussianBlurFilter blur = this.triangulator;
        int framebufferId = target.framebuffers[0];
        FloatBuffer vertexBuffer = GlQuadBuffers.vertexBuffer;
        FloatBuffer texCoordBuffer = GlQuadBuffers.texCoordBuffer;
        this.glRenderer.draw(blur, textureId, framebufferId, vertexBuffer, texCoordBuffer);
        // Unbinding afterwards keeps later drawing off the mask target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return target;
    }

    /**
     * Nulls the two mesh renderers and frees the blur filter and the black texture. It then
     * releases every cached mask through the releaser classes and empties both maps, so the next
     * build recreates everything.
     */
    public final void release() {
        if (GlUtils.isSet(this.leftRenderer)) {
            BlurFilter left = this.leftRenderer;
            left.getClass();
            this.leftRenderer = null;
        }

        if (GlUtils.isSet(this.rightRenderer)) {
            HorizontalFlipFilter right = this.rightRenderer;
            right.getClass();
            this.rightRenderer = null;
        }

        if (GlUtils.isReady(this.triangulator)) {
            GlUtils.releaseFilter(this.triangulator);
            this.triangulator = null;
        }

        GlUtils.releaseTexture(this.sourceTexture);
        PupilLeftReleaser leftReleaser = new PupilLeftReleaser();
        this.leftCache.forEach(leftReleaser);
        this.leftCache.clear();
        PupilRightReleaser rightReleaser = new PupilRightReleaser();
        this.rightCache.forEach(rightReleaser);
        this.rightCache.clear();
    }

    /**
     * Draws the texture through the left mesh with a BlurFilter, or the right mesh with a
     * HorizontalFlipFilter, each created once. The target is a pooled target cleared to
     * transparent black, so pixels the mesh never draws stay transparent. Returns null and logs
     * when the texture is invalid; otherwise the caller owns the target.
     */
    public final RenderTarget2 renderMask(GlTextureInfo textureInfo, boolean isLeft, int width, int height) {
        if (!GlUtils.isTextureValid(textureInfo)) {
            Logger2.log("GPUEyeballMaskCreator", "performTriangulationFrameBuffer: textureInfo is invalid");
            return null;
        } else {
            int textureId;
            FloatBuffer vertices;
            FloatBuffer texCoords;
            BlurFilter blurFilter;
            int[] framebuffers;
            if (isLeft) {
                textureId = textureInfo.texId;
                vertices = this.leftVertices;
                texCoords = this.leftTexCoords;
                if (!GlUtils.isSet(this.leftRenderer)) {
                    this.leftRenderer = new BlurFilter();
                    this.leftRenderer.init();
                }

                RenderTarget2 renderTarget = FramebufferPool.getInstance(this.context).obtain(width, height);
                framebuffers = renderTarget.framebuffers;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                blurFilter = this.leftRenderer;
                blurFilter.getClass();
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                this.leftRenderer.onDraw(textureId, vertices, texCoords);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return renderTarget;
            } else {
                textureId = textureInfo.texId;
                vertices = this.rightVertices;
                texCoords = this.rightTexCoords;
                if (!GlUtils.isSet(this.rightRenderer)) {
                    this.rightRenderer = new HorizontalFlipFilter();
                    this.rightRenderer.init();
                }

                RenderTarget2 renderTarget2 = FramebufferPool.getInstance(this.context).obtain(width, height);
                framebuffers = renderTarget2.framebuffers;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                HorizontalFlipFilter rightFilter = this.rightRenderer;
                rightFilter.getClass();
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                this.rightRenderer.onDraw(textureId, vertices, texCoords);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return renderTarget2;
            }
        }
    }

    /**
     * Returns the cached pair when both maps hold the face id; otherwise it builds, blurs and
     * caches both masks. For example, once a face with id 3 is built, every later call returns the
     * same two targets until release. When either blurred mask is invalid it returns null and
     * caches nothing, so the next call retries.
     */
    public final Pair2<RenderTarget2, RenderTarget2> buildEyeMasks(FaceDetectProperty faceProperty, int outputWidth, int outputHeight) {
        // get or create textures
        int faceId = faceProperty.faceId;
        // Both maps must hold the id; a hit on one side alone counts as a miss.
        if (this.leftCache.containsKey(faceId) && this.rightCache.containsKey(faceId)) {
            RenderTarget2 left = (RenderTarget2) this.leftCache.get(faceProperty.faceId);
            RenderTarget2 right = (RenderTarget2) this.rightCache.get(faceProperty.faceId);
            return new Pair2<>(left, right);

        }

        // solid black source texture that the pupil meshes are drawn from
        if (!GlUtils.isTextureValid(this.sourceTexture)) {
            // The texture is built only while invalid, so it keeps the size of the first build
            // even if later output sizes differ.
            Bitmap bm = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            canvas.drawRect(0, 0, outputWidth, outputHeight, paint);
            this.sourceTexture = new GlTextureInfo();
            this.sourceTexture.loadBitmap(bm, true);
        }
        // pointsB feeds the left mesh and pointsC the right one; both meshes use the width and
        // height fields, not the output size.
        MeshDeformationStruct[] libLeft = JniHandler.createPupilTriangulationMesh(width, height, faceProperty.pointsB);
        this.leftVertices = MeshFactory.toVertexBuffer(libLeft);
        this.leftTexCoords = MeshFactory.toBuffer(libLeft);

        MeshDeformationStruct[] libRight = JniHandler.createPupilTriangulationMesh(this.width, this.height, faceProperty.pointsC);
        this.rightVertices = MeshFactory.toVertexBuffer(libRight);
        this.rightTexCoords = MeshFactory.toBuffer(libRight);

        // render masks
        RenderTarget2 textureLeft = this.renderMask(this.sourceTexture, true, outputWidth, outputHeight);

        // apply gaussian blur
        RenderTarget2 target = null;
        // The unblurred mask is released once its blurred copy exists.
        if (GlUtils.isRenderTargetValid(textureLeft)) {
            target = this.renderTriangulation(textureLeft.textures[0], outputWidth, outputHeight);
            textureLeft.release();
        }
        // render right mask
        RenderTarget2 textureRight = this.renderMask(this.sourceTexture, false, outputWidth, outputHeight);
        RenderTarget2 target2 = null;
        if (GlUtils.isRenderTargetValid(textureRight)) {
            target2 = this.renderTriangulation(textureRight.textures[0], outputWidth, outputHeight);
            textureRight.release();
        }
        // check if both masks are valid:
        if (GlUtils.isRenderTargetValid(target) && GlUtils.isRenderTargetValid(target2)) {
            // Both masks are stored together, so the two-map hit check above stays consistent.
            leftCache.put(faceProperty.faceId, target);
            rightCache.put(faceProperty.faceId, target2);
            return new Pair2<>(target, target2);
        }
        return null;
    }

}
