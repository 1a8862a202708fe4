/*
 * Combines a list of saved mask images, plus an optional merge mask texture, into one mask and
 * draws it as this filter's output. Each saved mask is decoded, uploaded and blended into a
 * ping-pong pair of pooled render targets by a lazily built MaskBlendFilter; a present merge mask
 * gets one more pass on top. The final target's texture is drawn through this filter's
 * pass-through shader, then released. onOutputSizeChanged sets the size the targets use.
 */
package eliminate;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import base.GlFilter;
import com.jalralin.process.photographics.filter.remove.MaskData;
import geometry2.GlQuadBuffers;
import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import logging.Logger2;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class MaskEliminateFilter extends GlFilter {

    public Bitmap emptyBitmap;

    /**
     * Optional extra mask; a texId other than -1 makes onDraw add one final blend pass with it.
     */
    public GlTextureInfo mergeMaskTexture = new GlTextureInfo();
    public GlTextureInfo maskTexture = null;

    /**
     * Lazily holds a 1x1 transparent texture used as the blank starting image of the blend chain.
     */
    public final GlTextureInfo resultTexture = new GlTextureInfo();
    /**
     * Masks to combine in list order, each read through its mask path.
     */
    public final ArrayList<MaskData>
            masks = new ArrayList<>();

    public final boolean initialized;
    public MaskBlendFilter blendFilter;
    public volatile int maskTextureId = -1;

    public MaskEliminateFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
        initialized = true;
    }

    @Override
    public final void onDestroy() {
        GlUtils.releaseTexture(maskTexture);
        GlUtils.releaseTexture(mergeMaskTexture);
        GlUtils.releaseTexture(resultTexture);
        if (null != blendFilter) {
            blendFilter.destroy();
            blendFilter = null;
        }
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (GlUtils.isTextureValid(mergeMaskTexture)) {
            Logger2.log(3, "TAG", "mMergeMaskTextureInfo=" + mergeMaskTexture.texId);
        }
        initBlendFilter();
        RenderTarget2 renderTarget2 = null;
        // Targets are obtained only when there is something to blend; with no masks and no merge
        // texture the base pass draws texture -1.
        boolean hasMergeTexture = null != mergeMaskTexture && mergeMaskTexture.texId != -1;
        if (!masks.isEmpty() || hasMergeTexture) {

            Context context = this.context;

            // Two cleared targets of output size: one receives the current pass while the other
            // holds the previous result.
            RenderTarget2 renderTarget2Left = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
            GlUtils.clearFramebuffer(renderTarget2Left.framebufferIds[0]);

            RenderTarget2 renderTarget2Right = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
            GlUtils.clearFramebuffer(renderTarget2Right.framebufferIds[0]);

            if (maskTexture == null) {
                maskTexture = new GlTextureInfo();
            }

            // isFirst stays true until a mask actually draws, so masks that fail to decode or
            // upload do not use up the blank start.
            boolean isFirst = true;
            int reqSize = 512;

            // renderTarget2Right 始终保存最近一次的合成结果
            for (MaskData maskData : masks) {
                // Decoded with a required size of 512 and then passed through scaleToEvenWidth
                // with the same value; the resulting width and height become textureSize, the step
                // of the shader's one-texel offsets.
                Bitmap maskBitmap = BitmapLoader.decode(
                        context,
                        maskData.getMaskPath(),
                        reqSize,
                        false);

                if (!ImageUtils.isValid(maskBitmap)) {
                    continue;
                }
                Bitmap opaqueMaskBitmap = ImageUtils.scaleToEvenWidth(maskBitmap, reqSize);
                int width = opaqueMaskBitmap.getWidth();
                int height = opaqueMaskBitmap.getHeight();
                maskTexture.loadBitmap(opaqueMaskBitmap, true);
                ImageUtils.recycleBitmap(maskBitmap);

                if (maskTexture.texId != -1) {
                    int inputTexture;
                    // The first pass reads the blank texture; later passes read renderTarget2Right
                    // and swap the pair. With targets A (left) and B (right) and three masks, pass
                    // 1 writes B, pass 2 reads B and writes A, pass 3 reads A and writes B.
                    if (isFirst) {
                        // 首次以空白纹理作为输入
                        inputTexture = getResultTexture().texId;
                    } else {
                        // A fresh target replaces the spare if it is no longer valid, so the swap
                        // never hands back an unusable target.
                        if (!GlUtils.isTargetValid(renderTarget2Left)) {
                            renderTarget2Left = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
                            GlUtils.clearFramebuffer(renderTarget2Left.framebufferIds[0]);
                        }
                        inputTexture = renderTarget2Right.textureIds[0];
                        RenderTarget2 flip = renderTarget2Right;
                        renderTarget2Right = renderTarget2Left;
                        renderTarget2Left = flip;
                    }

                    blendFilter.outputFrameBuffer = renderTarget2Right.framebufferIds[0];
                    GLES20.glBindFramebuffer(36160, blendFilter.outputFrameBuffer);
                    GLES20.glViewport(0, 0, renderTarget2Right.width, renderTarget2Right.height);
                    // Channel type 1 makes the shader use the mask's 3x3-averaged red value as
                    // coverage.
                    blendFilter.setInteger(blendFilter.dstChannelTypeLocation, 1);
                    blendFilter.setFloatVec2(blendFilter.textureSizeLocation, new float[]{width, height});
                    blendFilter.setSecondTexture(maskTexture.texId, true);
                    blendFilter.onDraw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    isFirst = false;
                }
            }

            // The merge pass reads the blank texture when no mask was drawn, else the latest
            // result in renderTarget2Right, and writes into renderTarget2Left.
            if (hasMergeTexture) {
                int inputTexture;
                if (isFirst) {
                    inputTexture = getResultTexture().texId;
                    RenderTarget2 flip = renderTarget2Right;
                    renderTarget2Right = renderTarget2Left;
                    renderTarget2Left = flip;
                } else {
                    inputTexture = renderTarget2Right.textureIds[0];
                }
                blendFilter.outputFrameBuffer = renderTarget2Left.framebufferIds[0];
                GLES20.glBindFramebuffer(36160, blendFilter.outputFrameBuffer);
                GLES20.glViewport(0, 0, renderTarget2Left.width, renderTarget2Left.height);
                // Channel type 0 uses the merge texture's own alpha without averaging.
                blendFilter.setInteger(blendFilter.dstChannelTypeLocation, 0);
                blendFilter.setSecondTexture(mergeMaskTexture.texId, true);
                blendFilter.onDraw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                // The written target becomes the result and the other becomes the spare to
                // release.
                renderTarget2 = renderTarget2Left;
                renderTarget2Left = renderTarget2Right;
            } else {
                renderTarget2 = renderTarget2Right;
            }

            // Binding framebuffer 0 ends off-screen drawing before the spare target is released.
            GLES20.glBindFramebuffer(36160, 0);
            GlUtils.releaseTarget(renderTarget2Left);
        }

        if (null != renderTarget2) {
            // The result target is released only after the base draw, since that draw samples its
            // texture.
            super.onDraw(renderTarget2.textureIds[0], cubeBuffer, textureBuffer);
            renderTarget2.release();
        } else {
            super.onDraw(-1, cubeBuffer, textureBuffer);
        }
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        initBlendFilter();
        blendFilter.onOutputSizeChanged(width, height);
    }

    private static final String VERTEX_SHADER = "" +
            "uniform mat4 uMVPMatrix;" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = uMVPMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Pass-through shader: the final draw copies the accumulated mask unchanged.
     */
    private static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Creates the 1x1 blank bitmap once; erasing with 0 makes its single pixel fully transparent.
     */
    public final void createEmptyBitmap() {
        if (ImageUtils.isValid(emptyBitmap)) {
            return;
        }
        emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        emptyBitmap.eraseColor(0);
    }

    public final void initBlendFilter() {
        // The blend shader outputs src*(1-a)+a on every channel, a being the coverage; a previous
        // 0.5 with coverage 0.4 gives 0.5*0.6+0.4 = 0.7, so coverage never shrinks from pass to
        // pass.
        if (null == blendFilter) {
            (blendFilter = new MaskBlendFilter(context, "// Fragment Shader\n" +
                    "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "\n" +
                    "varying highp vec2 textureCoordinate2;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "uniform int dstChannelType;\n" +
                    "uniform vec2 textureSize;\n" +
                    "\n" +
                    "vec4 averageColor(sampler2D texture,vec2 uv){\n" +
                    "    vec4 sum=vec4(0.);\n" +
                    "    sum+=texture2D(texture,uv+vec2(-1.,-1.)/textureSize);\n" +
                    "    sum+=texture2D(texture,uv+vec2(-1.,0.)/textureSize);\n" +
                    "    sum+=texture2D(texture,uv+vec2(-1.,1.)/textureSize);\n" +
                    "    sum+=texture2D(texture,uv+vec2(0.,-1.)/textureSize);\n" +
                    "    sum+=texture2D(texture,uv);\n" +
                    "    sum+=texture2D(texture,uv+vec2(0.,1.)/textureSize);\n" +
                    "    sum+=texture2D(texture,uv+vec2(1.,-1.)/textureSize);\n" +
                    "    sum+=texture2D(texture,uv+vec2(1.,0.)/textureSize);\n" +
                    "    sum+=texture2D(texture,uv+vec2(1.,1.)/textureSize);\n" +
                    "    return sum/9.;\n" +
                    "}\n" +
                    "\n" +
                    "void main(){\n" +
                    "    vec2 uv=textureCoordinate;\n" +
                    "    vec4 srcColor=texture2D(inputImageTexture,uv);\n" +
                    "    vec4 blendColor=texture2D(inputImageTexture2,uv);\n" +
                    "    if(dstChannelType==1){\n" +
                    "        blendColor=averageColor(inputImageTexture2,uv);\n" +
                    "        blendColor=vec4(blendColor.r);\n" +
                    "    }\n" +
                    "    gl_FragColor=srcColor*(1.-blendColor.a)+vec4(blendColor.a);\n" +
                    "}"))
                    .init();
        }
    }

    /**
     * Returns the blank texture, uploading the 1x1 bitmap again whenever the texture is not valid.
     */
    public final GlTextureInfo getResultTexture() {
        if (GlUtils.isTextureValid(resultTexture)) {
            return resultTexture;
        }
        createEmptyBitmap();
        resultTexture.loadBitmap(emptyBitmap, false);
        return resultTexture;
    }
}
