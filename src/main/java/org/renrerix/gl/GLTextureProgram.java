/*
 * Each draw makes the program current, feeds the two float buffers as two-component attributes,
 * binds the texture to unit 0 and draws four strip vertices. The type picks one of two fragment
 * shaders, both linked with the same vertex shader. A failed compile or link leaves mProgram at 0,
 * so draw skips the frame and the next call tries to link again.
 */
package org.renrerix.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws a texture (2D or external OES) over a quad given by vertex and texture coordinate buffers
 * (4 points, triangle strip) into the bound framebuffer. Compiled on first use, on the GL thread.
 */
public class GLTextureProgram extends GLProgram {

    /**
     * TEXTURE_EXT samples through samplerExternalOES and binds to GL_TEXTURE_EXTERNAL_OES;
     * TEXTURE_2D uses an ordinary sampler2D and GL_TEXTURE_2D.
     */
    public enum ProgramType {
        TEXTURE_2D,
        TEXTURE_EXT
    }

    /**
     * Passes the position through unchanged, so vertices must already be in clip space, and hands
     * each texture coordinate on to the fragment shader.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
                    + "attribute vec2 inputTextureCoordinate;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "  gl_Position = position;\n"
                    + "  textureCoordinate = inputTextureCoordinate;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}\n";
    /**
     * The extension line has to come before any other code for samplerExternalOES to compile.
     */
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform samplerExternalOES inputImageTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}\n";

    private final ProgramType mType;
    /**
     * Program handle; 0 means not linked yet or linking failed.
     */
    private int mProgram;

    public GLTextureProgram() {
        this(ProgramType.TEXTURE_2D);
    }

    public GLTextureProgram(ProgramType type) {
        mType = type;
    }

    /** Compiles the program if needed and makes it current. */
    public void useProgram() {
        if (mProgram == 0) {
            // Only the fragment shader differs by type, and the kept handle lets later calls skip
            // compiling.
            mProgram = link(VERTEX_SHADER, mType == ProgramType.TEXTURE_EXT ? FRAGMENT_SHADER_EXT : FRAGMENT_SHADER_2D);
        }
        GLES20.glUseProgram(mProgram);
    }

    public void draw(int texture, FloatBuffer vertices, FloatBuffer textureCoordinates) {
        useProgram();
        // useProgram leaves 0 here when linking failed, so nothing is drawn.
        if (mProgram == 0) {
            return;
        }
        int target = mType == ProgramType.TEXTURE_EXT ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        int position = GLES20.glGetAttribLocation(mProgram, "position");
        int coordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        // glVertexAttribPointer with a Buffer reads from its current position, so both buffers are
        // rewound first.
        vertices.position(0);
        textureCoordinates.position(0);
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, tightly packed (stride 0): each buffer holds 8 floats for the 4
        // points.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureCoordinates);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        // The sampler reads unit 0, where the texture was just bound.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 0);
        // Four vertices in strip order make the two triangles of the quad, e.g. bottom-left,
        // bottom-right, top-left, top-right as in ViewCoordinates.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays and unbinding the texture leaves no state behind for later drawing
        // to pick up.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(target, 0);
    }

    /** 0 when a shader doesn't compile or the program doesn't link. */
    private static int link(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Deleting the shaders after linking only flags them; GL frees them once the program no
        // longer holds them.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // A failed link deletes the program so no handle is left behind, and 0 goes back to
        // useProgram.
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A shader that fails to compile is deleted at once and reported as 0.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
