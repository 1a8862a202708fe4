/*
 * draw needs an output framebuffer and a positive canvas size; on first use it builds the program
 * and texture through setUp, then draws the mark as one quad with premultiplied-alpha blending and
 * unbinds the framebuffer. The mark's size is read once in the constructor, so sizing still works
 * after the bitmap is recycled. If setUp fails, mProgram stays 0 and every draw tries it again.
 */
package org.renrerix.suit.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.renrerix.gl.GLFramebuffer;
import org.renrerix.gl.GLSize;

/**
 * Blends a watermark bitmap into the bottom-right corner of the engine's output framebuffer, at
 * its own pixel size (scaled down to fit a canvas smaller than it). The bitmap is uploaded on the
 * first draw and recycled then when [autoRecycle] is set.
 */
public class LottieWaterMarkFilter {
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
                    + "attribute vec2 inputTextureCoordinate;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "  gl_Position = position;\n"
                    + "  textureCoordinate = inputTextureCoordinate;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}\n";
    /**
     * Pairs each strip vertex with the bitmap row it shows: the bottom vertices take t = 1 because
     * the bitmap's top row is uploaded at t = 0, so the mark is not drawn upside down.
     */
    private static final float[] TEXTURE_COORDINATES = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private Bitmap mWaterMark;
    private final boolean mAutoRecycle;
    /**
     * Kept apart from the bitmap so the size stays known after autoRecycle frees it.
     */
    private final int mMarkWidth;
    private final int mMarkHeight;
    private GLFramebuffer mOutputFramebuffer;
    private GLSize mCanvasSize;
    private int mProgram;
    /**
     * Set together with mProgram in setUp; both stay 0 until it succeeds.
     */
    private int mTexture;

    public LottieWaterMarkFilter(Bitmap waterMark, boolean autoRecycle) {
        mWaterMark = waterMark;
        mAutoRecycle = autoRecycle;
        mMarkWidth = waterMark.getWidth();
        mMarkHeight = waterMark.getHeight();
    }

    public void setOutputFramebuffer(GLFramebuffer framebuffer) {
        mOutputFramebuffer = framebuffer;
    }

    public void setCanvasSize(GLSize canvasSize) {
        mCanvasSize = canvasSize;
    }

    /** Draws the mark into the output framebuffer (GL thread). */
    public void draw() {
        // With no target or an empty canvas nothing is drawn; the sizes below divide by the canvas
        // size.
        if (mOutputFramebuffer == null || mCanvasSize == null || !mCanvasSize.isSize()) {
            return;
        }
        if (mProgram == 0 && !setUp()) {
            return;
        }
        // Example: a 200x100 mark on a 100x400 canvas gives min(1, min(0.5, 4)) = 0.5, so it is
        // drawn 100x50; on a 720x1280 canvas the scale stays 1.
        float scale = Math.min(1f, Math.min(mCanvasSize.width / (float) mMarkWidth, mCanvasSize.height / (float) mMarkHeight));
        // The mark's corners in clip space, right and bottom edges on the canvas's.
        float w = 2f * mMarkWidth * scale / mCanvasSize.width;
        float h = 2f * mMarkHeight * scale / mCanvasSize.height;
        // For 200x100 on 720x1280: w = 400 / 720 ≈ 0.556 and h = 200 / 1280 = 0.15625, so the quad
        // spans x 0.444..1 and y -1..-0.844, in strip order bottom-left, bottom-right, top-left,
        // top-right.
        float[] vertices = {1f - w, -1f, 1f, -1f, 1f - w, -1f + h, 1f, -1f + h};

        mOutputFramebuffer.activateFramebuffer();
        GLES20.glUseProgram(mProgram);
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE for the source suits colors already multiplied by alpha, as GLUtils uploads
        // Android bitmaps; the output shows through wherever the mark's alpha is below 1.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        int position = GLES20.glGetAttribLocation(mProgram, "position");
        int coordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(position);
        // floats makes new direct buffers on each draw, rewound to 0, where glVertexAttribPointer
        // starts reading.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, floats(vertices));
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, floats(TEXTURE_COORDINATES));
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        // Blend is turned off and framebuffer 0 bound again, so later drawing starts from the
        // default state.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Compiles the program and uploads the mark; false when either fails. */
    private boolean setUp() {
        // A bitmap recycled by its owner before the first upload can't be used, and every draw
        // then returns here.
        if (mWaterMark == null || mWaterMark.isRecycled()) {
            return false;
        }
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return false;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // The shaders are deleted after the link either way; GL keeps them while the program holds
        // them.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return false;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Linear filtering without mipmaps and clamp-to-edge wrapping keep a texture of any bitmap
        // size complete in GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads the bitmap to level 0 with the format and type taken from the bitmap itself.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mWaterMark, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The handles are stored only now, so a failed setUp leaves mProgram at 0 for the next
        // draw to retry.
        mProgram = program;
        mTexture = ids[0];
        // Once uploaded the bitmap is no longer read; clearing mWaterMark keeps the recycled
        // bitmap from being used again.
        if (mAutoRecycle) {
            mWaterMark.recycle();
            mWaterMark = null;
        }
        return true;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Direct and in native byte order, as GL reads the floats straight from the buffer's memory.
     */
    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
