/*
 * Draws a full-screen quad into a pooled framebuffer, scaling one texture's colour by a factor
 * read from the other. The factor is the first sampler's red channel, capped by its alpha. The
 * shader program is compiled on first use and kept in a field. context and drawer are never set
 * here, so the caller must assign both before calling render.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.gpu.PassThroughFilter;
import app.gl.GlUtils;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

public final class BlendRenderer {

    public Context context;
    public PassThroughFilter shaderProgram;
    public GlRenderer drawer;

    /**
     * Returns a newly obtained target of frameWidth by frameHeight, with the default framebuffer
     * bound again afterwards.
     */
    public final RenderTarget2 render(int textureId, int portraitTextureId, int frameWidth, int frameHeight) {
        Context context = this.context;

        PassThroughFilter shaderProgram = this.shaderProgram;
        // The program is compiled only when no valid one is stored, so repeated calls reuse it.
        if (!GlUtils.isFilterValid(shaderProgram)) {
            String vertex = "attribute vec4 position;\n" +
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
                    "}";
            // Worked example: a base texel of red 0.8 and alpha 0.5 gives a factor of 0.5, so the
            // blend colour (1, 0.6, 0.4, 1) comes out as (0.5, 0.3, 0.2, 0.5). A base red of 0
            // gives fully transparent output.
            String fragment = "////// Fragment Shader\n" +
                    "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "varying highp vec2 textureCoordinate2;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "\n" +
                    "vec4 unpremultiply(vec4 s) {\n" +
                    "    return vec4(s.rgb/max(s.a, 0.00001), s.a);\n" +
                    "}\n" +
                    "\n" +
                    "vec4 premultiply(vec4 s) {\n" +
                    "    return vec4(s.rgb * s.a, s.a);\n" +
                    "}\n" +
                    "void main()\n" +
                    "{\n" +
                    "    highp vec4 baseColor=texture2D(inputImageTexture, textureCoordinate);\n" +

                    "    highp vec4 blendColor=texture2D(inputImageTexture2, textureCoordinate);\n" +
                    "    float alpha = baseColor.r;\n" +
                    "    alpha=min(alpha, baseColor.a);\n" +
                    "    gl_FragColor=vec4(blendColor * alpha);\n" +
                    "}";

            shaderProgram = new PassThroughFilter(context, vertex, fragment);
            shaderProgram.init();
        }
        // Storing the program, whether new or existing, lets the next call skip compilation.
        this.shaderProgram = shaderProgram;

        final RenderTarget2 target =
                FramebufferPool.getInstance(context).obtain(frameWidth, frameHeight);

        // The output size is set on every call because frame sizes can differ between calls.
        shaderProgram.setOutputSize(frameWidth, frameHeight);
        shaderProgram.setInputTexture(textureId, true);

        // Draws the shared full-screen quad buffers into the target's framebuffer id.
        drawer.draw(shaderProgram, portraitTextureId, target.ids[0],
                GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

        // Unbinding returns rendering to the default framebuffer for whatever draws next.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return target;
    }
}
