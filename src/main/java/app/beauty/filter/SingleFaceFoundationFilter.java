/*
 * Draws a face foundation effect on each frame. It lazily loads a mask texture from
 * faceParams.label and a solid color texture from faceParams.color, then blurs the mask once into
 * a cached framebuffer. When that framebuffer and both textures are valid, it runs three passes
 * through pooled temporary framebuffers: a shader pass mixing the input with the color texture, a
 * mask pass driven by the blurred mask's red channel, and an alpha pass scaled by
 * faceParams.strength. The result is handed to the optional over-blend filter as its second
 * texture before the group's own draw runs. onDestroy releases the filters, the textures and the
 * cached framebuffer.
 */
package app.beauty.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import app.edit.ColorProperty;
import app.edit.FaceDetectProperty;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.filter.gpu.AlphaFilter;
import app.filter.gpu.NativeShaderFilter;
import app.filter.gpu.NonPremultipliedBlendFilter;
import app.filter.gpu.PremultipliedOverBlendFilter;
import app.mesh.MeshFactory;

import base.FilterGroup;

import factory.BlurFilter;

import geometry2.GlQuadBuffers;

import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

import logging.Logger2;

public final class SingleFaceFoundationFilter extends FilterGroup {

    /**
     * Color string last uploaded into colorTexture; onDraw compares against it so the solid bitmap
     * is rebuilt only when the color changes.
     */
    public String lastColor;
    public BlurFilter faceMaskFilter;

    public ColorProperty faceParams;
    public FaceDetectProperty landmarkData;
    public GlTextureInfo colorTexture, maskTexture;
    /**
     * Holds the blurred face mask at output size; it is kept across frames and rebuilt only after
     * it has been recycled or nulled.
     */
    public RenderTarget2 framebuffer;

    /**
     * Geometry used only for the one-time mask blur draw; the three per-frame passes use
     * GlQuadBuffers instead.
     */
    public FloatBuffer vertexCoords, textureCoords;

    public NativeShaderFilter blurFilter;
    public NonPremultipliedBlendFilter blendFilter;
    public AlphaFilter opacityFilter;
    /**
     * Only read and released in this class, so it must be assigned from outside to receive the
     * pass result.
     */
    public PremultipliedOverBlendFilter sharpenFilter;

    /**
     * Must be assigned before onDraw reaches the pass branch, since every pass renders through it.
     */
    public GlRenderer drawer;

    public SingleFaceFoundationFilter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        // The group is torn down first; each filter owned here is then released only if still
        // active, and its field is nulled so a later onDraw recreates it.
        super.onDestroy();

        if (GlUtils.isBlurFilterActive(this.faceMaskFilter)) {
            this.faceMaskFilter.release();
            this.faceMaskFilter = null;
        }

        if (GlUtils.isFilterActive(this.blurFilter)) {
            this.blurFilter.destroy();
            this.blurFilter = null;
        }

        if (GlUtils.isFilterActive(this.blendFilter)) {
            GlUtils.destroyFilter(this.blendFilter);
            this.blendFilter = null;
        }

        if (GlUtils.isFilterActive(this.opacityFilter)) {
            GlUtils.destroyFilter(this.opacityFilter);
            this.opacityFilter = null;
        }

        if (GlUtils.isFilterActive(this.sharpenFilter)) {
            GlUtils.destroyFilter(this.sharpenFilter);
            this.sharpenFilter = null;
        }

        // Both textures are handed to releaseTexture without an activity check, unlike the filters
        // above.
        GlUtils.releaseTexture(this.maskTexture);
        GlUtils.releaseTexture(this.colorTexture);

        if (GlUtils.isFramebufferValid(this.framebuffer)) {
            this.framebuffer.recycle();
            this.framebuffer = null;
        }

        // Only the references are dropped here; the coordinate buffers hold no GL resources of
        // their own.
        this.vertexCoords = null;
        this.textureCoords = null;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertices, FloatBuffer textures) {

        final GlTextureInfo colorTexture = this.colorTexture;
        final String label = this.faceParams.label;
        final Context context = this.context;
        // Output size of this group; every temporary framebuffer and the cached mask buffer are
        // allocated at this size.
        final int srcW = this.outputWidth, srcH = this.outputHeight;

        final GlTextureInfo maskTexture = this.maskTexture;
        if (!GlUtils.isTextureValid(maskTexture)) {
            // The mask bitmap is named by faceParams.label; if loading fails, the texture stays
            // invalid and the frame falls through to a plain draw.
            Bitmap b = BitmapLoader.load(0, 512, context, label, true);
            if (ImageUtils.isValid(b)) {
                maskTexture.loadBitmap(b, true);
            } else {
                Logger2.log("GPUImageSingleFaceFoundationFilter", " general mask texture error ");
            }
        }
        final String color = this.faceParams.color;
        // faceParams.color must be non-null and accepted by Color.parseColor, or these calls
        // throw; for example, the same color on two frames uploads the bitmap once.
        if (!GlUtils.isTextureValid(colorTexture) || !color.equals(this.lastColor)) {
            colorTexture.loadBitmap(ImageUtils.createSolidBitmap(Color.parseColor(color), Bitmap.Config.ARGB_4444), true);
            this.lastColor = color;
        }

        if (GlUtils.isTextureValid(maskTexture)) {
            // The mask blur runs only when no valid cached framebuffer exists, so its cost is paid
            // once per mask rather than per frame.
            if (!GlUtils.isFramebufferValid(this.framebuffer)) {
                final int maskTex = maskTexture.texId;
                final RenderTarget2 framebuffer = this.framebuffer;
                final FloatBuffer vertexCoords = this.vertexCoords, textureCoords = this.textureCoords;

                BlurFilter blurFilter = this.faceMaskFilter;
                // The filter that ensure returns is stored back so later frames reuse it and
                // onDestroy can release it.
                blurFilter = BlurFilter.ensure(blurFilter);
                this.faceMaskFilter = blurFilter;
                // The target is taken from the pool at the current output size; a buffer of a
                // different size is recycled before a new one is obtained.
                final RenderTarget2 newBuffer;
                if (!GlUtils.isFramebufferValid(framebuffer)) {
                    newBuffer = FramebufferPool.getInstance(context).obtain(srcW, srcH);
                } else if (framebuffer.width != srcW || framebuffer.height != srcH) {
                    framebuffer.recycle();
                    newBuffer = FramebufferPool.getInstance(context).obtain(srcW, srcH);
                } else {
                    newBuffer = framebuffer;
                }

                // Renders the blurred mask into the chosen buffer: bind it, match the viewport to
                // the output, clear to transparent black, draw, then rebind the default
                // framebuffer so later draws do not land in the mask buffer.
                GLES20.glBindFramebuffer(36160, newBuffer.framebufferIds[0]);
                GLES20.glViewport(0, 0, srcW, srcH);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(16640);
                blurFilter.draw(maskTex, vertexCoords, textureCoords);
                GLES20.glBindFramebuffer(36160, 0);

                // Cached so the check at the top of this branch skips the blur on following
                // frames.
                this.framebuffer = newBuffer;
            }
        } else {
            // Without a usable mask, any cached blurred mask is dropped so a later valid mask gets
            // a fresh blur.
            if (GlUtils.isFramebufferValid(this.framebuffer)) {
                this.framebuffer.recycle();
                this.framebuffer = null;
            }
        }

        // All three passes need the cached mask plus both textures; otherwise the frame is drawn
        // by the group unchanged.
        if (GlUtils.isFramebufferValid(this.framebuffer) && GlUtils.isTextureValid(maskTexture) && GlUtils.isTextureValid(colorTexture)) {
            final int colorTex = colorTexture.texId;

            NativeShaderFilter nativeShaderFilter = this.blurFilter;
            // Created and initialized lazily, then stored, so one instance serves every frame
            // until onDestroy.
            if (!GlUtils.isFilterActive(nativeShaderFilter)) {
                nativeShaderFilter = new NativeShaderFilter(context);
                nativeShaderFilter.init();
            }
            this.blurFilter = nativeShaderFilter;

            // Each pass gets its own pooled buffer at output size, because the next pass samples
            // the previous pass's texture.
            final RenderTarget2 tempBlurFrameBuffer = FramebufferPool.getInstance(context).obtain(srcW, srcH);
            // Pass one renders the incoming frame with the solid color texture as a second input,
            // over the full-screen quad rather than the caller's geometry.
            nativeShaderFilter.setSecondTexture(colorTex, true);
            nativeShaderFilter.onOutputSizeChanged(srcW, srcH);
            this.drawer.render(nativeShaderFilter, textureId, tempBlurFrameBuffer.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            // Rebinding the default framebuffer after each pass keeps later GL calls from writing
            // into a temporary buffer.
            GLES20.glBindFramebuffer(36160, 0);

            final int blurTex = tempBlurFrameBuffer.textureIds[0];
            // blurTex is pass one's output; faceBuffer is the cached blurred mask, sampled as the
            // second input of pass two.
            final int faceBuffer = this.framebuffer.textureIds[0];

            NonPremultipliedBlendFilter nonPremultipliedBlendFilter = this.blendFilter;
            if (!GlUtils.isFilterActive(nonPremultipliedBlendFilter)) {
                // Both textures are sampled at the first coordinate set. Where the mask's red is
                // 0, the pixel becomes fully transparent; otherwise, depending on the
                // premultiplied uniform, the base color is scaled by red or keeps its rgb with red
                // as alpha. For base (1, 0.8, 0.6, 1) and red 0.5, the results are (0.5, 0.4, 0.3,
                // 0.5) or (1, 0.8, 0.6, 0.5).
                nonPremultipliedBlendFilter = new NonPremultipliedBlendFilter(context, "attribute vec4 position;\n" +
                        "uniform mat4 uMVPMatrix;" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = uMVPMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "}", "////// Fragment Shader\n" +
                        "precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "varying highp vec2 textureCoordinate2;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "\n" +
                        "uniform int premultiplied;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    highp vec4 baseColor=texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    highp vec4 blendColor=texture2D(inputImageTexture2, textureCoordinate);\n" +
                        "    highp vec4 resultColor=baseColor;\n" +
                        "    if (blendColor.r==0.) {\n" +
                        "        resultColor=vec4(0.0, 0.0, 0.0, 0.);\n" +
                        "    } else {\n" +
                        "       if (premultiplied == 1) {\n" +
                        "            resultColor=baseColor * blendColor.r;\n" +
                        "       } else {\n" +
                        "           resultColor = vec4(baseColor.rgb, blendColor.r);\n" +
                        "       }\n" +
                        "    }\n" +
                        "    gl_FragColor=resultColor;\n" +
                        "}");
                nonPremultipliedBlendFilter.init();
            }
            this.blendFilter = nonPremultipliedBlendFilter;

            final RenderTarget2 tempFaceMaskFrameBuffer = FramebufferPool.getInstance(context).obtain(srcW, srcH);
            nonPremultipliedBlendFilter.setSecondTexture(faceBuffer, true);
            nonPremultipliedBlendFilter.onOutputSizeChanged(srcW, srcH);
            // Pass two: pass one's output goes through the mask, and the result is written to its
            // own buffer.
            this.drawer.render(nonPremultipliedBlendFilter, blurTex, tempFaceMaskFrameBuffer.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            GLES20.glBindFramebuffer(36160, 0);

            final int blendTex = tempFaceMaskFrameBuffer.textureIds[0];

            final float strength = this.faceParams.strength;
            AlphaFilter alphaFilter = this.opacityFilter;
            if (!GlUtils.isFilterActive(alphaFilter)) {
                alphaFilter = new AlphaFilter(context);
                alphaFilter.init();
            }
            this.opacityFilter = alphaFilter;

            final RenderTarget2 tempOpacityFrameBuffer = FramebufferPool.getInstance(context).obtain(srcW, srcH);
            // Pass three scales opacity by strength and is marked non-premultiplied on both the
            // Java field and the shader uniform, so the two stay in step.
            this.opacityFilter.setAlpha(strength);
            this.opacityFilter.premultiplied = false;
            this.opacityFilter.setInteger(this.opacityFilter.premultipliedLocation, 0);
            // The output size is written straight into the fields here, where the other passes
            // call onOutputSizeChanged.
            this.opacityFilter.outputWidth = srcW;
            this.opacityFilter.outputHeight = srcH;
            this.drawer.render(this.opacityFilter, blendTex, tempOpacityFrameBuffer.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            GLES20.glBindFramebuffer(36160, 0);

            final int opacityTex = tempOpacityFrameBuffer.textureIds[0];
            PremultipliedOverBlendFilter premultipliedOverBlendFilter = this.sharpenFilter;
            // The pass result reaches the over-blend filter only if that filter is active;
            // otherwise the three passes run, but super.onDraw gets nothing from them.
            if (GlUtils.isFilterActive(premultipliedOverBlendFilter)) {
                premultipliedOverBlendFilter.setSecondTexture(opacityTex, true);
                premultipliedOverBlendFilter.onOutputSizeChanged(srcW, srcH);
            }

            // The temporary buffers are recycled only after this draw, because opacityTex, handed
            // to the over-blend filter above, lives in one of them.
            super.onDraw(textureId, vertices, textures);

            if (GlUtils.isFramebufferValid(tempBlurFrameBuffer)) {
                tempBlurFrameBuffer.recycle();
            }
            if (GlUtils.isFramebufferValid(tempFaceMaskFrameBuffer)) {
                tempFaceMaskFrameBuffer.recycle();
            }
            if (GlUtils.isFramebufferValid(tempOpacityFrameBuffer)) {
                tempOpacityFrameBuffer.recycle();
            }

        } else {

            super.onDraw(textureId, vertices, textures);

        }

    }

    // Moves the first 1008 floats to the end; other buffers are returned unchanged.
    public static FloatBuffer rotateVertexBuffer(FloatBuffer vertices) {
        // A duplicate is read from position 0, so the caller's position and limit are left
        // untouched.
        FloatBuffer buff = vertices.duplicate();
        buff.position(0);
        int remaining = buff.remaining();
        // Only buffers longer than 1008 floats whose length is a multiple of 6 are rotated; for
        // 1014 floats, elements 1008 to 1013 move to the front and the first 1008 follow.
        if (remaining > 1008 && remaining % 6 == 0) {
            float[] vertexArray = new float[remaining];
            buff.get(vertexArray);
            float[] floats = new float[vertexArray.length];
            System.arraycopy(vertexArray, 1008, floats, 0, vertexArray.length - 1008);
            System.arraycopy(vertexArray, 0, floats, floats.length - 1008, 1008);
            // A rotated buffer is a new buffer from MeshFactory; in every other case the caller's
            // buffer object itself is returned.
            vertices = MeshFactory.toFloatBuffer(floats);
        }
        return vertices;
    }

}
