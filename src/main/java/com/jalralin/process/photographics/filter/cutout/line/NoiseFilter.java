/*
 * Redraws an input texture through a distortion shader chosen at construction. setParams passes
 * the noise settings from an EffectParam to the base filter's uniform setters. onDraw binds this
 * filter's framebuffer and draws a four-vertex triangle strip over the input. uTime is always set
 * to 0, so the distortion is a fixed frame rather than an animation.
 */
package com.jalralin.process.photographics.filter.cutout.line;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.jalralin.process.R;
import com.jalralin.process.photographics.filter.effect.EffectParam;

import java.nio.FloatBuffer;

import geometry2.GlErrorCheck;
import app.gl.GlUtils;
import app.glow.GlowFilter;

public final class NoiseFilter extends GlowFilter {

    public int timeHandle;
    public int resolutionHandle;
    public int noiseSpeedHandle;
    public int noiseScaleHandle;
    public int distortionHandle;
    public int complexityHandle;
    public int directionHandle;
    public int aspectRatioHandle;

    /**
     * distortType 0 selects the inline fbm shader, 1 and 2 select raw-resource shaders, and any
     * other value selects a plain copy shader. In the inline shader, uComplexity octaves of
     * gradient noise are summed, each with 0.475 times the previous amplitude and a 2.616-times
     * larger offset. The sum is scaled by uDistortion, so uDistortion = 0 returns the input
     * unchanged. uDirection is in degrees; for example, 0 gives rot = (-1, 0), so the noise drifts
     * along -x as time × uNSpeed grows.
     */
    public NoiseFilter(Context context, int distortType) {
        super(context,
                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 uTexCoord;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    uTexCoord = inputTextureCoordinate.xy;\n}",
                distortType == 0 ? "precision highp float;\n\nvarying vec2 uTexCoord;\n\nuniform sampler2D uTexture;\n\nuniform float uDistortion;  // [0.0, 1.0]\nuniform float uDirection;\nuniform float uNScale;\nuniform float uNSpeed;\nuniform float uAspectRatio;\nuniform int uComplexity;\n\nuniform float uTime;\nuniform vec2 uResolution;\n\n#define PI 3.1415926535898\n\n\nvec2 random(vec2 st) {\n    st = vec2(dot(st, vec2(62.616,153.5594)), dot(st, vec2(83.7045,56.9315)));\n    return -1.0 + 2.0 * fract(sin(st) * 18.5453123);\n}\n\nvec2 gradientNoise(vec2 st) {\n    vec2 i = floor(st);\n    vec2 f = fract(st);\n\n    vec2 u = f * f * (3.0 - 2.0 * f);\n    return mix( mix( random(i + vec2(0.0,0.0)), random(i + vec2(1.0,0.0)), u.x ),\n    mix( random(i + vec2(0.0,1.0)), random(i + vec2(1.0,1.0)), u.x ), u.y );\n}\n\nvec2 fbm(vec2 st, vec2 fbmOff) {\n    st.x *= uAspectRatio * uResolution.x / uResolution.y;\n    st *= uNScale;\n\n    float amplitude = 0.5;\n    float frequency = 3.0;\n    float gain = 0.475;\n\n    vec2 value = vec2(0.0);\n    mat2 m = mat2(0.597, 0.54, -0.39, 0.72);\n    for (int i = 0; i < uComplexity; i++) {\n        vec2 temp = st + fbmOff;\n        vec2 r = sin(gradientNoise(temp) * PI * 1.593);\n        r = r * r * normalize(r);\n        value += amplitude * r;\n        st = m * st * frequency;\n        fbmOff *= 2.616;\n        amplitude *= gain;\n    }\n    return value;\n}\n\nvoid main() {\n    vec2 st = uTexCoord;\n    float time = mod(uTime, 10000.0);\n\n    float dir = uDirection * PI / 180.0;\n    vec2 rot = vec2(-cos(dir), -sin(dir));\n    vec2 offset = rot * time * uNSpeed;\n    vec2 pos = st + fbm(st + offset * 0.001, offset * vec2(0.0108, 0.012)) * uDistortion;\n\n    gl_FragColor = texture2D(uTexture, pos);\n}\n" :
                        distortType == 1 ? GlUtils.readRawResource(R.raw.gpu_noise_fire_fs_filter, context):
                distortType == 2 ?
                                GlUtils.readRawResource(R.raw.gpu_noise_fs_noise_direction_filter, context)
                                : "precision highp float;\nvarying highp vec2 uTexCoord;\n \nuniform sampler2D uTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(uTexture, uTexCoord);\n}");
        // The outline filter overrides this with setPhotoMode(true) after construction.
        setPhotoMode(false);
    }

    @Override
    public final void onDraw(int inputTexId, FloatBuffer vtxBuffer, FloatBuffer texBuffer) {
        // No viewport is set here, so the pass draws with whatever viewport is current.
        glBindFramebuffer(GL_FRAMEBUFFER, outputFramebuffer);
        GlErrorCheck.check("glBindFramebuffer");
        glUseProgram(mGLProgId);
        GlErrorCheck.check("glUseProgram");
        runPendingOnDrawTasks();

        if (!isInitialized) {
            return;
        }

        // The quad buffers hold two floats per vertex, and the strip below draws exactly four
        // vertices.
        vtxBuffer.position(0);
        glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vtxBuffer);
        glEnableVertexAttribArray(positionHandle);

        texBuffer.position(0);
        glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 0, texBuffer);
        glEnableVertexAttribArray(texCoordHandle);

        // A -1 input, or a shader with no uTexture, skips the bind.
        if (inputTexId != -1 && inputTextureHandle != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GL_TEXTURE_2D, inputTexId);
            GLES20.glUniform1i(inputTextureHandle, 0);
        }
        // 绘制顶点
        glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(positionHandle);
        glDisableVertexAttribArray(texCoordHandle);
        // The texture is unbound after the draw.
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    @Override
    public final void onProgramCreated() {
        super.onProgramCreated();
        // These lookups replace the base filter's handles with the names this vertex shader uses
        // (position, inputTextureCoordinate, uTexture).
        positionHandle = glGetAttribLocation(mGLProgId, "position");
        mvpMatrixLocation = glGetUniformLocation(mGLProgId, "uMVPMatrix");
        inputTextureHandle = glGetUniformLocation(mGLProgId, "uTexture");

        texCoordHandle = glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        distortionHandle = glGetUniformLocation(mGLProgId, "uDistortion");
        directionHandle = glGetUniformLocation(mGLProgId, "uDirection");
        noiseScaleHandle = glGetUniformLocation(mGLProgId, "uNScale");
        noiseSpeedHandle = glGetUniformLocation(mGLProgId, "uNSpeed");
        aspectRatioHandle = glGetUniformLocation(mGLProgId, "uAspectRatio");
        complexityHandle = glGetUniformLocation(mGLProgId, "uComplexity");
        timeHandle = glGetUniformLocation(mGLProgId, "uTime");
        resolutionHandle = glGetUniformLocation(mGLProgId, "uResolution");
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        new PointF((float) width, (float) height);
    }

    /**
     * setFloat here takes the value first and the handle second, unlike setInt and setVec2. The
     * resolution uses the size from the last onSizeChanged, so call this after sizing, as
     * drawOutline does before each noise pass.
     */
    public final void setParams(EffectParam effectParam) {
        float midu = (float) effectParam.distortion;
        float direction = (float) effectParam.direction;
        float size = (float) effectParam.noiseScale;
        float speed = (float) effectParam.noiseSpeed;
        int complexity = effectParam.complexity;
        float aspectRatio = (float) effectParam.aspectRatio;
        setFloat(midu, distortionHandle);
        setFloat(direction, directionHandle);
        setFloat(size, noiseScaleHandle);
        setFloat(speed, noiseSpeedHandle);
        setFloat(aspectRatio, aspectRatioHandle);
        setInt(complexityHandle, complexity);
        setFloat(0f, timeHandle);
        setVec2(resolutionHandle, new float[]{outputWidth, outputHeight});
    }
}
