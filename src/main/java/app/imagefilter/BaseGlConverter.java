/*
 * Draws a 2D texture as a quad into a framebuffer using a fixed pass-through shader pair.
 * initProgram compiles and links the program once, guarded by the inherited initialized flag, and
 * caches the attribute and uniform locations. drawWithBuffers binds the target framebuffer, feeds
 * the shared quad buffers and both matrices, draws a four-vertex strip and then rebinds the
 * default framebuffer. convert and drawFrame both reach drawWithBuffers over the inherited width
 * and height, so initProgram must have run on the GL thread before any draw. release deletes the
 * program and clears the flag so that initProgram can build it again.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import render.AbsGlRenderer;
import geometry2.GlQuadBuffers;

import java.nio.Buffer;

/** 基础纹理转换器，将 2D 纹理绘制到帧缓冲 */
public class BaseGlConverter extends AbsGlRenderer {
    /**
     * Filled by initProgram from the linked program; drawWithBuffers passes these values straight
     * to GL without checking them.
     */
    public int program, positionHandle;
    public int texCoordHandle, mvpHandle, stMatrixHandle;
    // Texture-coordinate transform (uSTMatrix); identity keeps the texture as is.
    public float[] stMatrix = app.image.MatrixUtils.IDENTITY;

    /** 取出并丢弃所有待处理的 GL 错误 */
    public static void checkGlError() {
        // Loops because glGetError returns one pending flag per call and several can be queued;
        // callers use it to clear error state, not to react to errors.
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {}
    }

    public BaseGlConverter(Context c) {
        super(c);
    }

    /**
     * Returns the shader name, or 0 after logging the info log and deleting the shader when
     * compilation fails; initProgram treats 0 as the signal to stop building.
     */
    public static int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        checkGlError();
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("AbsTextureConverter", "Could not compile shader " + type + ":");
            Log.e("AbsTextureConverter", " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    @Override
    public boolean convert(int texture, int framebuffer) {
        drawFrame(texture, framebuffer);
        return true;
    }
    public final void initProgram() {
        // Makes repeated calls free; release resets the flag so the next call builds a new
        // program.
        if(initialized){
            return;
        }
        // Texture coordinates are multiplied by uSTMatrix before sampling, so stMatrix can flip or
        // remap the sampled area, while positions go through mvpMatrix.
        String vertexSource =
            "uniform mat4 uMVPMatrix;\n" +

            "uniform mat4 uSTMatrix;\n" +

            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +

            "varying vec2 vTextureCoord;\n" +

            "void main() {\n" +
            " gl_Position = uMVPMatrix * aPosition;\n" +
            " vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";

        int vs = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = 0;
        // The fragment shader is compiled only when the vertex shader succeeded, and the program
        // is linked only when both did; otherwise program stays 0.
        if (vs != 0) {
            String fragmentSource = "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main ()\n" +
            "{\n" +
            "    lowp vec4 textureColor = texture2D(sTexture, vTextureCoord);\n" +
            "    \n" +
            "    gl_FragColor = textureColor;\n" +
            "}\n";
            fs = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        }
        int program = 0;
        if (fs != 0) {
            program = GLES20.glCreateProgram();
            checkGlError();
            if (program == 0) {
                Log.e("AbsTextureConverter", "Could not create program");
            }
            GLES20.glAttachShader(program, vs);
            checkGlError();
            GLES20.glAttachShader(program, fs);
            checkGlError();
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e("AbsTextureConverter", "Could not link program: ");
                Log.e("AbsTextureConverter", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Shaders attached to a program stay alive until the program is deleted, so they can be
        // flagged for deletion here; GL ignores a name of 0, so the failure paths reach this point
        // too.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        this.program = program;
        positionHandle = GLES20.glGetAttribLocation(this.program, "aPosition");
        mvpHandle = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
        texCoordHandle = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
        stMatrixHandle = GLES20.glGetUniformLocation(this.program, "uSTMatrix");
        initialized = true;
    }

    /**
     * Draws a 2D texture over the full output size into the given framebuffer
     */
    public boolean drawFrame(int texture, int fbo) {
        // Covers the whole output; for example width 1080 and height 1920 give the viewport (0, 0,
        // 1080, 1920) on fbo.
        drawWithBuffers(texture, fbo, 0, 0, width, height);
        return true;
    }

    public final void drawWithBuffers(
    int texture, int fbo, int x, int y, int w, int h) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        checkGlError();
        GLES20.glViewport(x, y, w, h);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        ((Buffer) GlQuadBuffers.vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(
        positionHandle, 2, GLES20.GL_FLOAT, false,
        0, GlQuadBuffers.vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        ((Buffer) GlQuadBuffers.texCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(
        texCoordHandle, 2, GLES20.GL_FLOAT, false,
        0, GlQuadBuffers.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
        // Four vertices as a triangle strip form two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError();
        GLES20.glDisableVertexAttribArray(positionHandle);
        checkGlError();
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        checkGlError();
        // Restores the default framebuffer so later GL calls do not draw into fbo.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public final void release() {
        // Clears initialized so initProgram compiles again; the handle fields keep their old
        // values until then.
        GLES20.glDeleteProgram(program);
        initialized = false;
    }
}
