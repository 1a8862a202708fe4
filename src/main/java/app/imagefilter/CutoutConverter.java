/*
 * Draws the cut-out editing result into a framebuffer, picking shader filters from the state held
 * in the group filter's config. Brush index 0 tints the preview bitmap with a colour effect, and
 * index 1 applies the brush mask with a remove-track filter. Any other index with non-empty text
 * runs matting, then the group, then an optional edge pass. Any other index with empty text draws
 * the group filter after refreshing its ring and outline inputs. setSize lazily builds the group
 * and must precede convert; cachedSource is re-uploaded from a bitmap on each pass that needs it.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;
import android.text.TextUtils;

import com.jalralin.process.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.edit.BrushProperty2;
import app.edit.ImageEditState;
import app.edit.TextProperty2;
import app.gl.GlUtils;
import app.gl.filter.CenterMaskFilter;
import app.gl.filter.EdgeMaskFilter;
import app.gl.filter.GroupFilter;
import app.gl.filter.MaskFilter;
import app.gl.filter.ProgressRingFilter;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import base.FitMode;
import base.GlFilter;
import eliminate.ColorEffectFilter;
import eliminate.RemoveTrackFilter;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import geometry2.TextureCoords;
import gpu.GlRenderer;
import gpu.RenderTarget2;

public final class CutoutConverter extends ContextFilter {
    public GroupFilter cutoutFilter;
    public RemoveTrackFilter maskFilter;
    public MaskFilter mattingFilter;
    public MaskFilter edgeFilter;
    public ColorEffectFilter colorFilter;
    /**
     * When valid, and when the brush config does not report itself unedited, this texture replaces
     * the incoming texture as the pass input. release frees it.
     */
    public final GlTextureInfo cachedMask = new GlTextureInfo();
    /**
     * Scratch texture refilled from a bitmap on each colour or brush-mask pass. The previous
     * upload is released first so the old texture id does not stay allocated.
     */
    public final GlTextureInfo cachedSource = new GlTextureInfo();

    public CutoutConverter(Context context) {
        super(context);
    }

    @Override
    public boolean convert(int textureId, int framebuffer) {
        GroupFilter filter = this.cutoutFilter;
        boolean changed = filter.config.isBrushUnedited();
        int inputTexture;

        GlTextureInfo mask = cachedMask;
        // inputTexture falls back to the incoming texture whenever isBrushUnedited() is true or
        // the cached mask has no valid texture. Otherwise the cached mask's texture is used.
        if (changed || !GlUtils.isTextureValid(mask)) {
            inputTexture = textureId;
        } else {
            inputTexture = mask.texId;
        }

        ImageEditState state = filter.config;
        BrushProperty2 brush = state.brush;
        int brushIndex = brush.index;

        GlTextureInfo src = cachedSource;
        // Index 0 returns true even when the preview bitmap is invalid; in that case nothing is
        // drawn into the framebuffer.
        if (brushIndex == 0) {
            Bitmap bitmap = state.preview;
            if (ImageUtils.isValid(bitmap)) {

                ColorEffectFilter colorFilter = this.colorFilter;
                int color = brush.color;
                colorFilter.color = color;
                // The packed ARGB colour is split into four floats from 0 to 1. For example,
                // 0x80FF0000 gives r 1, g 0, b 0 and a 128/255 ≈ 0.502.
                float r = Color.red(color) / 255.0F;
                float g = Color.green(colorFilter.color) / 255.0F;
                float b = Color.blue(colorFilter.color) / 255.0F;
                float a = Color.alpha(colorFilter.color) / 255.0F;
                colorFilter.setColorUniform(colorFilter.colorLocation, new float[]{r, g, b, a});
                colorFilter.setScale(brush.scale, colorFilter.scaleLocation);

                if (GlUtils.isTextureValid(src)) {
                    GlUtils.releaseResource(src);
                }
                src.loadBitmap(bitmap, false);
                int maskTex = src.texId;

                GLES20.glViewport(0, 0, this.width, this.height);

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
                colorFilter.outputFramebuffer = framebuffer;
                // The preview upload is handed over through setInputTexture, while onDraw receives
                // the chosen inputTexture.
                colorFilter.setInputTexture(maskTex, true);

                float[] matrix = MatrixUtils.IDENTITY;
                colorFilter.setMvpMatrix(matrix);
                FloatBuffer vertexBuffer = GlQuadBuffers.vertexBuffer;
                FloatBuffer texCoordBuffer = GlQuadBuffers.texCoordBuffer;

                colorFilter.onDraw(inputTexture, vertexBuffer, texCoordBuffer);
                return true;
            }
            return true;
        } else if (brushIndex == 1) {
            // The remove-track filter's third texture is the cached mask when it is valid.
            // Otherwise it is inputTexture, which in that case equals the incoming texture.
            int maskTextureId = GlUtils.isTextureValid(mask) ? mask.texId : inputTexture;

            RemoveTrackFilter maskFilter = this.maskFilter;
            maskFilter.setThirdTexture(maskTextureId);

            int type = brush.type;
            maskFilter.setFloat(type, maskFilter.paintTypeLocation);
            if (GlUtils.isTextureValid(src)) {
                GlUtils.releaseResource(src);
            }
            src.loadBitmap(brush.maskBitmap, false);
            // If brush.maskBitmap could not be uploaded, the track colour is set to 0 instead of
            // the brush colour.
            if (!GlUtils.isTextureValid(src)) {
                int color = 0;
                maskFilter.setTrackColor(color);
            } else {
                maskFilter.setTrackColor(brush.color);
            }
            int brushMaskTex = src.texId;

            GLES20.glViewport(0, 0, this.width, this.height);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
            maskFilter.outputFramebuffer = framebuffer;
            maskFilter.setInputTexture(brushMaskTex, true);

            float[] matrix = MatrixUtils.IDENTITY;
            maskFilter.setMvpMatrix(matrix);

            FloatBuffer vertexBuffer = GlQuadBuffers.vertexBuffer;
            FloatBuffer texCoordBuffer = GlQuadBuffers.texCoordBuffer;

            // This pass draws the original textureId rather than inputTexture, with the brush-mask
            // upload given as its input texture.
            maskFilter.onDraw(textureId, vertexBuffer, texCoordBuffer);
            return true;
        } else {
            TextProperty2 text = state.text;
            // Text branch: the matting filter is loaded from the text's colour index and text and
            // rendered offscreen from inputTexture. Its result becomes the input of the group's
            // background-matrix filter before the group runs.
            if (!text.isEmpty()) {
                TextProperty2 textProps = this.cutoutFilter.config.text;

                MaskFilter matting = this.mattingFilter;
                int alignment = textProps.getColorIndex();
                String fontName = textProps.getText();
                matting.loadMask(alignment, fontName);

                GlRenderer renderer = GlRenderer.getInstance(context);
                MaskFilter filter2 = this.mattingFilter;
                FloatBuffer vertexBuffer2 = GlQuadBuffers.vertexBuffer;
                FloatBuffer texCoordBuffer2 = GlQuadBuffers.texCoordBuffer;
                // renderFilter returns a render target that this method must recycle. Both targets
                // made in this branch are recycled before returning.
                RenderTarget2 mattingResult = renderer.renderFilter(filter2, inputTexture, vertexBuffer2, texCoordBuffer2);

                GroupFilter groupFilter = this.cutoutFilter;
                int targetTex = mattingResult.textureIds[0];
                if (GlUtils.isObjectValid(groupFilter.bgMatrixFilter)) {
                    boolean funcValue = true;
                    groupFilter.bgMatrixFilter.setInputTexture(targetTex, funcValue);
                }

                String fontName2 = textProps.getFontName();
                // With a font name, the group is rendered offscreen, and the edge filter, loaded
                // from the colour index and font name, draws that result into framebuffer. Without
                // a font name the group draws straight into framebuffer.
                if (!TextUtils.isEmpty(fontName2)) {

                    GlRenderer renderer1 = GlRenderer.getInstance(context);
                    GroupFilter modifiedGroup = this.cutoutFilter;
                    RenderTarget2 renderTarget = renderer1.renderFilter(modifiedGroup, inputTexture, vertexBuffer2, texCoordBuffer2);

                    MaskFilter edgeFilter = this.edgeFilter;
                    int alignment2 = textProps.getColorIndex();
                    String sourceTex = textProps.getFontName();
                    edgeFilter.loadMask(alignment2, sourceTex);
                    MaskFilter finalEdge = this.edgeFilter;

                    int textureId2 = renderTarget.textureIds[0];
                    int targetFbo = framebuffer;

                    drawWithFilter(finalEdge, textureId2, targetFbo);
                    renderTarget.recycle();
                } else {
                    GroupFilter groupFilterInstance = this.cutoutFilter;
                    int inputTex = inputTexture;
                    int fboId = framebuffer;
                    drawWithFilter(groupFilterInstance, inputTex, fboId);
                }
                mattingResult.recycle();
                return true;
            }
        }

        // Reached only for a brush index other than 0 or 1 together with empty text.
        GroupFilter cutoutFilter = this.cutoutFilter;
        boolean ringValid = GlUtils.isObjectValid(cutoutFilter.ringFilter);

        // The ring and outline filters both receive inputTexture on every call that gets here,
        // whether or not the ring setup below runs.
        if (ringValid) {
            int sourceTex2 = inputTexture;
            cutoutFilter.ringFilter.setThirdTexture(sourceTex2);
        }
        boolean outlineValid = GlUtils.isObjectValid(cutoutFilter.outlineFilter);
        if (outlineValid) {
            cutoutFilter.outlineFilter.lastTextureId = inputTexture;
        }

        boolean ringValid2 = GlUtils.isObjectValid(cutoutFilter.ringFilter);
        boolean ringValid3 = cutoutFilter.config.isBrushUnedited();

        // The ring's repeat count and background matrix are set only when the ring exists,
        // isBrushUnedited() is false and textureId is not -1. Otherwise those uniforms are not
        // updated on this call.
        if (ringValid2 && !ringValid3) {
            ProgressRingFilter ringFilter = cutoutFilter.ringFilter;

            if (textureId != -1) {
                float[] scale = new float[2];

                float scaleX = 1.0f;
                scale[0] = scaleX;
                float scaleY = 1.0f;
                scale[1] = scaleY;
                int scaleLoc = ringFilter.repeatCountLoc;

                ringFilter.setFloatVector(scaleLoc, scale);
                int nextTex = textureId;
                ringFilter.setInputTexture(nextTex, true);

                ImageEditState params = ringFilter.params;

                if (params != null) {
                    // 16 floats make a full 4×4 matrix. The background transform is copied into
                    // the ring's bgMatrix array, and a Matrix4f built from it is inverted, so the
                    // shader receives the inverse of the background transform.
                    int scaleLoc2 = 16;

                    float[] bgMatrix = params.background.getTransformMatrix();
                    float[] themeCache = ringFilter.bgMatrix;
                    System.arraycopy(bgMatrix, 0, themeCache, 0, scaleLoc2);
                    Matrix4f matrix4f = new Matrix4f(themeCache);
                    matrix4f.inverse();
                    float[] matrixArray = matrix4f.getArray();

                    int loc = ringFilter.bgMatrixLoc;
                    ringFilter.setMatrix(loc, matrixArray);
                }
            }
        }

        int sourceTex3 = inputTexture;
        int dstFbo = framebuffer;
        drawWithFilter(cutoutFilter, sourceTex3, dstFbo);
        return true;
    }

    @Override
    public void setSize(int width, int height) {
        // Unchanged sizes return early, so the group is built or resized only when the size
        // changes.
        if (this.width == width && this.height == height) return;
        this.width = width;
        this.height = height;

        GroupFilter current = this.cutoutFilter;
        // A missing or invalid group is replaced by a fresh one. Its filter list is created if
        // null, otherwise flattened again, and it gets a new ImageEditState and is initialised
        // before sizing.
        if (!GlUtils.isObjectValid(current)) {
            GroupFilter fresh = new GroupFilter(context);

            ArrayList<GlFilter> filters = fresh.filters;
            if (filters == null) {
                fresh.filters = new ArrayList<>();
            } else {
                fresh.rebuildFlatFilters();
            }

            float[] vertices = GlQuadBuffers.vertices;
            ByteBuffer vertexData = ByteBuffer.allocateDirect(32);
            FloatBuffer vertexFloat = vertexData.order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertexFloat.put(vertices);
            vertexFloat.position(0);

            FitMode mode = FitMode.NORMAL;
            float[] texCoords = TextureCoords.create(mode, false, true);
            ByteBuffer texCoordData = ByteBuffer.allocateDirect(texCoords.length * 4);
            FloatBuffer texCoordFloat = texCoordData.order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordFloat.put(texCoords);
            texCoordFloat.position(0);

            ImageEditState config = new ImageEditState();
            fresh.config = config;
            fresh.init();
            current = fresh;
        }

        this.cutoutFilter = current;
        current.setSize(width, height);
        // colorFilter must already be assigned, because it is sized here without a null check.
        this.colorFilter.setSize(width, height);
    }

    @Override
    public void release() {
        // Frees the five filters and both cached textures, then nulls the filter fields.
        GlUtils.releaseObject(cutoutFilter);
        GlUtils.releaseObject(mattingFilter);
        GlUtils.releaseObject(edgeFilter);
        GlUtils.releaseObject(colorFilter);
        GlUtils.releaseObject(maskFilter);
        GlUtils.releaseResource(cachedMask);
        GlUtils.releaseResource(cachedSource);

        cutoutFilter = null;
        mattingFilter = null;
        edgeFilter = null;
        colorFilter = null;
        maskFilter = null;
    }

    /**
     * Builds a mask filter from the text property's alignment: 3 selects the edge variant with the
     * screen fragment shader resource, and any other value selects the centre variant with the
     * normal one. The result is initialised and sized to the current output before it is returned.
     */
    public final MaskFilter createFilter(TextProperty2 config) {
        MaskFilter result;
        int alignment = config.getAlignment();
        if (alignment == 3) {
            EdgeMaskFilter edgeFilter = new EdgeMaskFilter(context,
                    GlUtils.readRawText(R.raw.gpu_cutout_effect_screen_fragment_filter, context));
            result = edgeFilter;
        } else {
            CenterMaskFilter normalFilter = new CenterMaskFilter(context,
                    GlUtils.readRawText(R.raw.gpu_cutout_effect_normal_fragment_filter, context));
            result = normalFilter;
        }
        result.init();
        int width = this.width;
        int height = this.height;

        result.setSize(width, height);
        return result;
    }

    /**
     * Shared full-frame draw. It binds fbo, names fbo as the filter's output, sets the viewport to
     * the whole stored size and draws the shared quad with the identity matrix.
     */
    public final void drawWithFilter(GlFilter filter, int textureId, int fbo) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        filter.setOutputFramebuffer(fbo);
        int w = width;
        int h = height;
        GLES20.glViewport(0, 0, w, h);

        float[] identity = MatrixUtils.IDENTITY;
        filter.setMvpMatrix(identity);
        FloatBuffer vertexBuffer = GlQuadBuffers.vertexBuffer;
        FloatBuffer texCoordBuffer = GlQuadBuffers.texCoordBuffer;
        filter.onDraw(textureId, vertexBuffer, texCoordBuffer);
    }
}
