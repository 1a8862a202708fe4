/*
 * Draws an outline around a cutout image. On each sized drawFrame it captures the input texture to
 * a bitmap once, then rebuilds the outline texture when needed. Styles 10 and 11 use GPU outline
 * filters whose output maskFilter composites over lastTextureId into a pooled result. Other styles
 * rasterise a StickerOutline on an offscreen canvas and upload it. The chosen texture id is kept
 * in frameBufferId, handed to setOutputTexture, and drawn by the base EffectFilter. prepare must
 * run before setSize and drawFrame, and config must be set before drawFrame.
 */
package app.gl.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.opengl.GLES20;

import app.filter.gpu.PremultipliedOverBlendFilter;

import com.jalralin.process.R;
import com.jalralin.process.photographics.filter.cutout.line.GPUOutlineCurrentFilter;
import com.jalralin.process.photographics.filter.cutout.line.GPUOutlineFireFilter;

import app.edit.ColorProperty2;
import app.edit.ImageEditState;

import factory.EffectFilter;

import geometry2.GlErrorCheck;

import app.gl.GlUtils;

import gpu.FrameRenderer;
import gpu.GlRenderer;
import gpu.RenderTarget;
import gpu.RenderTarget2;

import app.image.ImageUtils;

import java.nio.FloatBuffer;

import app.outline.StickerOutline;

import app.gl2.GlTextureInfo;

public final class CutoutOutlineFilter extends EffectFilter {

    /**
     * Owned texture that holds the canvas-drawn outline. It is freed on every rebuild and in
     * release.
     */
    public final GlTextureInfo texture = new GlTextureInfo();

    public final float[] matrix = new float[16];

    public PremultipliedOverBlendFilter maskFilter;

    /**
     * Canvas outline renderer. It is reused while its type matches config.frame.style and replaced
     * otherwise.
     */
    public StickerOutline layerRenderer;

    public RenderTarget offscreen;

    public GPUOutlineFireFilter fireFilter;
    public GPUOutlineCurrentFilter currentFilter;

    /**
     * Capture of the input texture. It is taken once and reused until ImageUtils.isValid rejects
     * it, and it is recycled in release.
     */
    public Bitmap cachedBitmap;

    /**
     * When non-null, this owns the current outline texture and is recycled instead of
     * frameBufferId being deleted.
     */
    public RenderTarget2 lastResult = null;

    public int blendMatrixLoc;

    public int needLagerLoc;

    /**
     * Texture that animated outlines are composited over. It is passed to renderWithFilter but
     * never assigned within this class.
     */
    public int lastTextureId = -1;

    /**
     * Holds the texture id of the current outline; -1 means no outline has been built yet.
     */
    public int frameBufferId = -1;

    /**
     * While true, every sized drawFrame rebuilds the outline.
     */
    public boolean dirty = true;

    /**
     * Scratch matrix lent to BitmapDrawer for the dashed 1.05 scale.
     */
    public final Matrix transform = new Matrix();

    public ImageEditState config;

    public CutoutOutlineFilter(Context context) {
        super(context, GlUtils.readRawResource(R.raw.gpu_cutout_outline_filter, context));
    }

    @Override
    public final void prepare() {
        super.prepare();

        // maskFilter is recreated on every prepare. The two animated filters are built only when
        // null and are kept until release clears them.
        maskFilter = new PremultipliedOverBlendFilter(context);
        maskFilter.init();

        if (fireFilter == null) {
            fireFilter = new GPUOutlineFireFilter(context);
            fireFilter.init();
        }
        if (currentFilter == null) {
            currentFilter = new GPUOutlineCurrentFilter(context);
            currentFilter.init();
        }

        needLagerLoc = GLES20.glGetUniformLocation(program, "needLager");
        blendMatrixLoc = GLES20.glGetUniformLocation(program, "mBlendMatrix");
    }

    @Override
    public final void setSize(int width, int height) {
        super.setSize(width, height);
        // maskFilter exists only after prepare, so setSize must not be called before prepare.
        maskFilter.setSize(width, height);
    }

    @Override
    public final void drawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer texBuffer) {
        // With a zero size nothing is rebuilt, and the base draw below uses whatever output
        // texture was set before.
        if (width > 0 && height > 0) {
            if (!ImageUtils.isValid(cachedBitmap)) {
                final FrameRenderer frameRenderer = FrameRenderer.getInstance(context);
                // The third argument is the longer side clamped to 720. For 1080x1920 it is
                // min(1920, 720) = 720; for 400x300 it stays 400.
                frameRenderer.setSize(width, height, Math.min(Math.max(width, height), 720));
                cachedBitmap = frameRenderer.captureBitmap(textureId);
            }

            Bitmap bitmap = this.cachedBitmap;
            int outlineTextureId = frameBufferId;
            // Painting; styles 10 and 11 are animated and redrawn every frame
            int style;
            // style is read here only when an outline exists and dirty is false, because
            // short-circuiting skips the assignment otherwise. That is why the branches below read
            // config.frame.style again.
            if (outlineTextureId == -1 || dirty || (style = config.frame.style) == 10 || style == 11) {
                // A pooled previous result is recycled. Otherwise frameBufferId holds a plain
                // texture id or -1 and is deleted directly.
                if (lastResult != null) {
                    lastResult.recycle();
                    lastResult = null;
                } else {
                    GlErrorCheck.deleteTexture(frameBufferId);
                }
                frameBufferId = -1;
                GlTextureInfo texture = this.texture;
                // The owned upload texture is freed too, so switching from a canvas style to an
                // animated style leaves no stale texture behind.
                GlUtils.releaseTexture(texture);

                final Context context = this.context;
                if (config.frame.style == 10) {
                    fireFilter.createOutlinePath(bitmap);
                    GPUOutlineFireFilter cutoutOutline = fireFilter;
                    cutoutOutline.color = config.frame.color;
                    cutoutOutline.setSize(bitmap.getWidth(), bitmap.getHeight());
                    // The outline is drawn at the bitmap's size into a temporary target.
                    // maskFilter then composites that target over lastTextureId into a pooled
                    // result that becomes the outline.
                    RenderTarget2 temp = fireFilter.drawOutline(vertexBuffer, texBuffer);

                    maskFilter.setOutputTexture(temp.textureIds[0], true);

                    lastResult = GlRenderer.getInstance(context).renderWithFilter(maskFilter, lastTextureId, vertexBuffer, texBuffer);
                    // temp is recycled only after renderWithFilter has sampled it.
                    temp.recycle();

                    outlineTextureId = lastResult.textureIds[0];
                } else if (config.frame.style == 11) {
                    currentFilter.createOutlinePath(bitmap);
                    // The assignment compiles only because GPUOutlineCurrentFilter is a
                    // GPUOutlineFireFilter, so both styles share color, setSize and drawOutline.
                    GPUOutlineFireFilter cutoutOutline = currentFilter;
                    cutoutOutline.color = config.frame.color;
                    cutoutOutline.setSize(bitmap.getWidth(), bitmap.getHeight());
                    RenderTarget2 temp = currentFilter.drawOutline(vertexBuffer, texBuffer);

                    maskFilter.setOutputTexture(temp.textureIds[0], true);

                    lastResult = GlRenderer.getInstance(context).renderWithFilter(maskFilter, lastTextureId, vertexBuffer, texBuffer);
                    temp.recycle();

                    outlineTextureId = lastResult.textureIds[0];
                } else {
                    // Create offscreen
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    if (offscreen == null) {
                        offscreen = new RenderTarget();
                        offscreen.init();
                    }
                    // The reused offscreen target is released and resized to the bitmap on every
                    // rebuild, so its size always matches the current capture.
                    offscreen.release();
                    offscreen.resize(width, height);

                    ColorProperty2 outline = config.frame;
                    StickerOutline layerRenderer = this.layerRenderer;
                    // A style change replaces the renderer. reset and setParams then run on every
                    // rebuild, so colour or parameter edits are picked up.
                    if (layerRenderer == null || layerRenderer.type != outline.style) {
                        layerRenderer = StickerOutline.create(outline.style, context);
                        this.layerRenderer = layerRenderer;
                    }
                    layerRenderer.reset();
                    layerRenderer.setParams(outline);

                    // Rasterize offscreen
                    BitmapDrawer drawer = new BitmapDrawer(this, bitmap);
                    // Clearing with colour 0 in CLEAR mode empties the reused canvas, so the
                    // previous outline does not show through.
                    offscreen.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    drawer.draw(offscreen.canvas);

                    // Upload bitmap
                    texture.loadBitmap(offscreen.bitmap, true);
                    outlineTextureId = texture.texId;
                }
            }

            // The chosen texture is stored so static styles reuse it on later frames without
            // rebuilding. It is set as shared: this filter frees it itself (lastResult back to the
            // pool, texture and frameBufferId deleted), so the base class must not delete it.
            frameBufferId = outlineTextureId;
            setOutputTexture(outlineTextureId, true);
        }

        // The filter's framebuffer is bound and the viewport set even when the size check above
        // failed.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
        super.drawFrame(textureId, vertexBuffer, texBuffer);
    }

    @Override
    public final void release() {
        super.release();

        GlUtils.releaseFilter(fireFilter);
        fireFilter = null;
        GlUtils.releaseFilter(currentFilter);
        currentFilter = null;
        GlUtils.releaseFilter(maskFilter);
        this.maskFilter = null;

        // The last pooled result is recycled, or else the texture stored as the last outline is
        // deleted, as well as the owned texture.
        if (lastResult != null) {
            lastResult.recycle();
            lastResult = null;
        } else {
            GlErrorCheck.deleteTexture(frameBufferId);
        }
        GlUtils.releaseTexture(texture);

        // Reset to -1 so that, after prepare runs again, the next drawFrame builds a fresh
        // outline.
        frameBufferId = -1;
        ImageUtils.recycleBitmap(cachedBitmap);
        FrameRenderer.getInstance(context).release();
        RenderTarget offscreen = this.offscreen;
        if (offscreen != null) {
            offscreen.release();
        }
    }

}
