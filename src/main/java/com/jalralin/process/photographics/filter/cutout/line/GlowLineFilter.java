/*
 * Draws an outline triangle mesh into the filter's output using a glow shader configured from an
 * EffectParam and a list of colour stops. onProgramCreated looks up the attribute and uniform
 * locations. setLineColors packs up to ten RGBA stops and hands them to the base filter's uniform
 * setters. onDraw clears the target, uploads the effect values, and draws vertices as plain
 * triangles. The caller must set effectParam and vertices before each draw. No input texture is
 * bound, so inputTexId is ignored.
 */
package com.jalralin.process.photographics.filter.cutout.line;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.jalralin.process.R;
import com.jalralin.process.photographics.filter.effect.EffectParam;

import java.nio.FloatBuffer;
import java.util.List;

import base.Vec4UniformSetter;
import geometry2.GlErrorCheck;
import app.gl.GlUtils;
import app.glow.GlowFilter;
import app.glow.MeshData;

/**
 * 带光晕的线条滤镜
 */
public final class GlowLineFilter extends GlowFilter {

    /**
     * Read on every onDraw. diffuseColor and shineColor each need at least four values, because
     * glUniform4fv reads four floats from the copied array.
     */
    public EffectParam effectParam;

    /**
     * vertices holds x, y pairs, two floats per vertex. texCoords, when the shader uses it, is
     * read in parallel with the same layout.
     */
    public MeshData vertices;

    /**
     * Room for ten colour stops of four floats each; passing more than ten colours to
     * setLineColors overruns this array and throws.
     */
    public final float lineColorValues[] = new float[4*10];
    public final float lineColorProgress[] = new float[10];

    public int meshPositionHandle;
    public int meshTexCoordHandle;
    public int resolutionHandle;
    public int posTranHandle;
    public int startWidthHandle;
    public int endWidthHandle;
    public int startAlphaHandle;
    public int endAlphaHandle;
    public int thicknessHandle;
    public int diffusionHandle;
    public int diffuseColorHandle;
    public int shineColorHandle;
    public int lineColorsHandle;
    public int lineColorsProgressHandle;
    public int lineColorsCountHandle;


    public GlowLineFilter(Context context, String fs) {
        super(context,
                GlUtils.readRawResource(R.raw.gpu_glow_line_vs_filter, context), fs);
    }

    @Override
    public final void onDraw(int inputTexId, FloatBuffer vtxBuffer, FloatBuffer texBuffer) {
        // Both colour and depth are cleared, so every draw starts from a transparent target and a
        // fresh depth buffer.
        glViewport(0,0, outputWidth, outputHeight);
        glClearColor(0, 0, 0, 0);
        glClear(GL_DEPTH_BUFFER_BIT | GL_COLOR_BUFFER_BIT);
        glUseProgram(mGLProgId);
        glEnable(GL_DEPTH_TEST);
        glDepthFunc(GL_LESS);

        runPendingOnDrawTasks();

        if (!isInitialized) {
            return;
        }

        float startWidth = effectParam.startWidth;
        float endWidth = effectParam.endWidth;
        float startAlpha = effectParam.startAlpha;
        float endAlpha = effectParam.endAlpha;
        float thickness = (float) effectParam.thickness;
        float diffusion = (float) effectParam.diffusion;
        // The Double lists from the parsed JSON are copied into float arrays for the GL uniform
        // calls.
        float[] diffuseColor = new float[effectParam.diffuseColor.size()];
        int count = 0;
        for (Double value : effectParam.diffuseColor) {
            diffuseColor[count++] = value.floatValue();
        }
        float[] shineColor = new float[effectParam.shineColor.size()];
        count = 0;
        for (Double value : effectParam.shineColor) {
            shineColor[count++] = value.floatValue();
        }
        // posTran carries the output size as (width, height, 0).
        float[] posTran = new float[]{outputWidth, outputHeight, 0};
        glUniform2f(resolutionHandle, 1.0f * outputWidth, 1.0f * outputHeight);
        GlErrorCheck.check("glUniform2f");
        glUniform1f(startWidthHandle, startWidth);
        GlErrorCheck.check("glUniform2f");
        glUniform1f(endWidthHandle, endWidth);
        GlErrorCheck.check("glUniform2f");
        glUniform1f(startAlphaHandle, startAlpha);
        GlErrorCheck.check("glUniform2f");
        glUniform1f(endAlphaHandle, endAlpha);
        GlErrorCheck.check("glUniform2f");
        glUniform1f(thicknessHandle, thickness);
        GlErrorCheck.check("glUniform2f");
        glUniform1f(diffusionHandle, diffusion);
        GlErrorCheck.check("glUniform2f");

        // Each colour uniform is uploaded only if the shader declares it, since a missing uniform
        // has location -1.
        if (diffuseColorHandle != -1) {
            glUniform4fv(diffuseColorHandle, 1, diffuseColor, 0);
            GlErrorCheck.check("glUniform2f");
        }

        if (shineColorHandle != -1) {
            glUniform4fv(shineColorHandle, 1, shineColor, 0);
            GlErrorCheck.check("glUniform2f");
        }


        glUniform3fv(posTranHandle, 1, posTran, 0);
        GlErrorCheck.check("glUniform2f");

        // Both buffers are rewound, because GL reads from the buffer's current position.
        vertices.vertices.position(0);
        glVertexAttribPointer(meshPositionHandle, 2, GL_FLOAT, false, 0, vertices.vertices);
        glEnableVertexAttribArray(meshPositionHandle);
        GlErrorCheck.check("glVertexAttribPointer");
        if (meshTexCoordHandle >= 0) {
            vertices.texCoords.position(0);
            glVertexAttribPointer(meshTexCoordHandle, 2, GL_FLOAT, false, 0, vertices.texCoords);
            glEnableVertexAttribArray(meshTexCoordHandle);
            GlErrorCheck.check("glVertexAttribPointer");
        }
        // The vertex count is the float count divided by two. For example, a limit of 600 floats
        // gives 300 vertices, which is 100 triangles.
        glDrawArrays(GL_TRIANGLES, 0, vertices.vertices.limit() / 2);
        GlErrorCheck.check("glVertexAttribPointer");
        glDisableVertexAttribArray(meshPositionHandle);
        if (meshTexCoordHandle >= 0) {
            glDisableVertexAttribArray(meshTexCoordHandle);
        }
        // Depth testing is switched off again so later passes draw without it.
        glDisable(GL_DEPTH_TEST);
    }

    @Override
    public final void bindExtraTextures() {
    }

    @Override
    public final void onProgramCreated() {
        super.onProgramCreated();
        meshPositionHandle = GLES20.glGetAttribLocation(mGLProgId, "aPosition");
        meshTexCoordHandle = GLES20.glGetAttribLocation(mGLProgId, "aTexCoord");
        posTranHandle = GLES20.glGetUniformLocation(mGLProgId, "uPosTran");
        resolutionHandle = GLES20.glGetUniformLocation(mGLProgId, "uResolution");
        startWidthHandle = GLES20.glGetUniformLocation(mGLProgId, "uStartWidth");
        endWidthHandle = GLES20.glGetUniformLocation(mGLProgId, "uEndWidth");
        startAlphaHandle = GLES20.glGetUniformLocation(mGLProgId, "uStartAlpha");
        endAlphaHandle = GLES20.glGetUniformLocation(mGLProgId, "uEndAlpha");
        thicknessHandle = GLES20.glGetUniformLocation(mGLProgId, "uThickness");
        diffusionHandle = GLES20.glGetUniformLocation(mGLProgId, "uDiffusion");
        diffuseColorHandle = GLES20.glGetUniformLocation(mGLProgId, "uDiffuseColor");
        shineColorHandle = GLES20.glGetUniformLocation(mGLProgId, "uShineColor");
        int uColor = GLES20.glGetUniformLocation(mGLProgId, "uColor");
        int uAlpha = GLES20.glGetUniformLocation(mGLProgId, "uAlpha");
        lineColorsHandle = GLES20.glGetUniformLocation(mGLProgId, "lineColors");
        lineColorsProgressHandle = GLES20.glGetUniformLocation(mGLProgId, "lineColorsProgress");
        lineColorsCountHandle = GLES20.glGetUniformLocation(mGLProgId, "lineColorsCount");
    }


    @Override
    public final void onSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        new PointF((float) width, (float) height);
    }

    /**
     * Converts each ARGB int to normalised RGBA; for example, 0x33FFFFFF becomes (1, 1, 1, 0.2).
     * The shader's count comes from progress.size(), so colours and progress should have the same
     * length. Slots left over from an earlier, longer call keep their old values but fall outside
     * the count.
     */
    public final void setLineColors(List<Integer> colors, List<Float> progress) {
        for (int j = 0; j < colors.size(); j++) {
            final int color = colors.get(j);
            float[] floatColor = {Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f};
            lineColorValues[j * 4] = floatColor[0];
            lineColorValues[j * 4 + 1] = floatColor[1];
            lineColorValues[j * 4 + 2] = floatColor[2];
            lineColorValues[j * 4 + 3] = floatColor[3];

        }
        for (int j = 0; j < progress.size(); j++) {
            lineColorProgress[j] = progress.get(j);
        }
        if (lineColorsHandle >= 0) {
            addUniformSetter(new Vec4UniformSetter(lineColorsHandle, lineColorValues));
        }
        setFloatArray(lineColorsProgressHandle, lineColorProgress);
        setInt(lineColorsCountHandle, progress.size());
    }


}
