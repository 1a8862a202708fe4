/*
 * Draws a textured triangle mesh on top of the base GlFilter program, adding a per-vertex float
 * attribute and two extra textures on units 3 and 4, each with its own texture-coordinate stream.
 * onInit looks up the locations, and callers fill the public buffers and texture ids. draw then
 * binds everything and issues one glDrawArrays call, and release deletes the two extra textures.
 * draw waits with glFinish, so it blocks until the GPU has finished the draw.
 */
package face.gl;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class FaceWarpFilter extends GlFilter {

    public int contourCountUniform;
    public int xUnitsUniform;
    public int yUnitsUniform;
    public int showOriginUniform;
    public int positionIndexUniform;
    /**
     * Texture ids use -1 for none, and release checks for that before deleting.
     */
    public int positionIndexTextureId;
    /**
     * One float per vertex, read through the aPositionIndex attribute. It must hold at least as
     * many values as the vertex buffer has vertices.
     */
    public FloatBuffer positionIndexBuffer;
    public boolean released;
    public int preComputeTextureId;
    public int texCoord2Location;
    public int texCoord3Location;
    public int preComputeUniform;
    /**
     * These size, count and flag uniform locations are only looked up in onInit; no code here sets
     * their values.
     */
    public int inputSizeUniform;
    public int inputPositionSizeUniform;
    public int faceSizeUniform;
    public int inputPreComputeSizeUniform;
    public ByteBuffer texCoord2Buffer;
    public ByteBuffer texCoord3Buffer;
    public int positionIndexAttrib;
    // Set when a caller swaps the extra textures; draw binds them every time anyway.
    public boolean textureChanged;

    public FaceWarpFilter(Context context, String vertex, String fragment) {
        super(context, vertex, fragment);
    }


    @Override
    public final void release() {
        if (!released) {
            if (positionIndexTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{positionIndexTextureId}, 0);
                positionIndexTextureId = -1;
            }
            if (preComputeTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{preComputeTextureId}, 0);
            }
        }
    }

    @Override
    public final void draw(final int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
        // The program is bound and pending tasks run before the initialized check, so queued tasks
        // run with this program bound even when the draw is skipped.
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }

        // Each buffer is rewound before use because glVertexAttribPointer reads from the buffer's
        // current position.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);

        GLES20.glVertexAttribPointer(positionIndexAttrib, 1, GLES20.GL_FLOAT, false,
                0, positionIndexBuffer);
        GLES20.glEnableVertexAttribArray(positionIndexAttrib);

        // The main texture is bound to unit 0 only when both the id and the uniform location are
        // valid.
        if (textureId != -1 && textureUniform != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureUniform, 0);
        }
        bindExtraTextures();
        // The vertex count is the vertex buffer's float capacity divided by two (x, y). For
        // example, 12 floats give 6 vertices, which is two triangles. The other attribute streams
        // must cover that many vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexBuffer.capacity() / 2);
        GLES20.glFinish();

        // All five attribute arrays are disabled after the draw. The 2D binding is cleared on the
        // active unit, which is unit 4 after bindExtraTextures.
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
        GLES20.glDisableVertexAttribArray(positionIndexAttrib);
        GLES20.glDisableVertexAttribArray(texCoord2Location);
        GLES20.glDisableVertexAttribArray(texCoord3Location);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }

    @Override
    public final void bindExtraTextures() {
        // Unit 3 carries positionIndexTextureId with texCoord2Buffer, and unit 4 carries
        // preComputeTextureId with texCoord3Buffer, two floats per vertex each.
        GLES20.glEnableVertexAttribArray(texCoord2Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, positionIndexTextureId);
        GLES20.glUniform1i(positionIndexUniform, 3);
        texCoord2Buffer.position(0);
        GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 0, texCoord2Buffer);

        GLES20.glEnableVertexAttribArray(texCoord3Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, preComputeTextureId);
        GLES20.glUniform1i(preComputeUniform, 4);
        texCoord3Buffer.position(0);
        GLES20.glVertexAttribPointer(texCoord3Location, 2, GLES20.GL_FLOAT, false, 0, texCoord3Buffer);
    }

    @Override
    public final void onInit() {
        // Any name missing from the shaders yields location -1. The arrays enabled here are
        // enabled again during each draw.
        super.onInit();
        texCoord2Location = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        positionIndexUniform = GLES20.glGetUniformLocation(programId, "positionIndexTexture");// positionIndex位置
        GLES20.glEnableVertexAttribArray(texCoord2Location);

        texCoord3Location = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate3");
        preComputeUniform = GLES20.glGetUniformLocation(programId, "preComputeTexture");// preCompute位置
        GLES20.glEnableVertexAttribArray(texCoord3Location);

        positionIndexAttrib = GLES20.glGetAttribLocation(programId, "aPositionIndex");
        GLES20.glEnableVertexAttribArray(positionIndexAttrib);

        inputSizeUniform = GLES20.glGetUniformLocation(programId, "inputTextureSize");
        inputPositionSizeUniform = GLES20.glGetUniformLocation(programId, "inputPositionTextureSize");
        faceSizeUniform = GLES20.glGetUniformLocation(programId, "faceTextureSize");
        inputPreComputeSizeUniform = GLES20.glGetUniformLocation(programId, "inputPreComputeTextureSize");

        contourCountUniform = GLES20.glGetUniformLocation(programId, "contourCount");
        xUnitsUniform = GLES20.glGetUniformLocation(programId, "xUnitsNumber");
        yUnitsUniform = GLES20.glGetUniformLocation(programId, "yUnitsNumber");
        showOriginUniform = GLES20.glGetUniformLocation(programId, "isShowOrigin");

    }

}
