/*
 * Draws a deformation mesh with a caller-supplied program. onInit looks up the uniform and
 * attribute locations by name once the program is linked. onDraw binds the standard position and
 * texture coordinates, the optional extra attributes, the input on unit 0 and the two extra
 * textures, then issues one triangle-list draw. Only the two sampler uniforms are set by this
 * class; the other looked-up uniforms are left to callers. onDestroy releases the position-index
 * texture.
 */
package app.bodyfilter;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Mesh pass of the automatic body reshape: draws the deformation mesh as a triangle list, with one
 * position index per vertex (indexBuffer), the quad coordinates as two extra attributes
 * (vertexBuffer, texCoordBuffer) and the position-index and precompute textures on units 3 and 4.
 */
public final class BodyWarpFilter extends GlFilter {
    /**
     * Every location stays -1 until onInit, and also when the linked program lacks that name;
     * onDraw skips an extra attribute whose location is -1.
     */
    public int outputSizeUniform = -1;
    public int rowCountUniform = -1;
    public int meshSizeUniform = -1;
    public int preComputeSizeUniform = -1;
    public int preComputeTexelUniform = -1;
    public int unitsXUniform = -1;
    public int unitsYUniform = -1;
    public int precomputeFlagUniform = -1;
    public int positionIndexUniform = -1;
    public int preComputeUniform = -1;
    public int positionIndexAttrib = -1;
    public int vertexCoordAttrib = -1;
    public int texCoord2Attrib = -1;
    /** -1 while no texture has been supplied. */
    public int positionIndexTextureId = -1;
    public int preComputeTextureId = -1;
    /** Set when a caller swaps the extra textures; draw binds them every time anyway. */
    public boolean texturesChanged;
    /** One position index per mesh vertex. */
    public FloatBuffer indexBuffer;
    public ByteBuffer vertexBuffer;
    public ByteBuffer texCoordBuffer;

    public BodyWarpFilter(Context context, String vertex, String fragment) {
        super(context, vertex, fragment);
    }

    @Override
    public void onInit() {
        // super.onInit must run first because it produces the programId these lookups read.
        super.onInit();
        outputSizeUniform = GLES20.glGetUniformLocation(programId, "inputTextureSize");
        rowCountUniform = GLES20.glGetUniformLocation(programId, "segmentRowCount");
        meshSizeUniform = GLES20.glGetUniformLocation(programId, "inputPositionTextureSize");
        preComputeSizeUniform = GLES20.glGetUniformLocation(programId, "bodyTextureSize");
        preComputeTexelUniform = GLES20.glGetUniformLocation(programId, "inputPreComputeTextureSize");
        unitsXUniform = GLES20.glGetUniformLocation(programId, "xUnitsNumber");
        unitsYUniform = GLES20.glGetUniformLocation(programId, "yUnitsNumber");
        precomputeFlagUniform = GLES20.glGetUniformLocation(programId, "isShowOrigin");
        positionIndexUniform = GLES20.glGetUniformLocation(programId, "positionIndexTexture");
        preComputeUniform = GLES20.glGetUniformLocation(programId, "preComputeTexture");
        positionIndexAttrib = GLES20.glGetAttribLocation(programId, "aPositionIndex");
        vertexCoordAttrib = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        texCoord2Attrib = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate3");
    }

    /** Draws the whole mesh (vertex count = capacity / 2) with the extra attributes and textures. */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program is made current before the pending tasks run, so tasks that set uniforms act
        // on this program; an uninitialized filter then returns without drawing.
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        // Each buffer is rewound to 0 so GL reads from its first element whatever position earlier
        // reads left it at.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        // An extra attribute is bound only when both its buffer and its location exist; otherwise
        // its array stays disabled and the shader reads that attribute's constant value.
        if (indexBuffer != null && positionIndexAttrib != -1) {
            indexBuffer.position(0);
            GLES20.glVertexAttribPointer(positionIndexAttrib, 1, GLES20.GL_FLOAT, false, 0, indexBuffer);
            GLES20.glEnableVertexAttribArray(positionIndexAttrib);
        }
        if (vertexBuffer != null && vertexCoordAttrib != -1) {
            vertexBuffer.position(0);
            // GL reads these ByteBuffers as raw floats, so they must be in native byte order and
            // hold two floats per vertex for at least as many vertices as are drawn.
            GLES20.glVertexAttribPointer(vertexCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(vertexCoordAttrib);
        }
        if (texCoordBuffer != null && texCoord2Attrib != -1) {
            texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoord2Attrib, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(texCoord2Attrib);
        }
        if (textureId != -1 && textureUniform != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureUniform, 0);
        }
        // The extra textures use units 3 and 4 so they never displace the input on unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, positionIndexTextureId);
        GLES20.glUniform1i(positionIndexUniform, 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, preComputeTextureId);
        GLES20.glUniform1i(preComputeUniform, 4);
        texturesChanged = false;
        // The vertex count comes from cubeBuffer at two floats per vertex: a 600-float buffer
        // draws 300 vertices, that is 100 triangles, and indexBuffer then needs 300 floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, cubeBuffer.capacity() / 2);
        // Arrays are disabled after the draw so a later filter with fewer attributes does not read
        // these pointers.
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
        if (positionIndexAttrib != -1) GLES20.glDisableVertexAttribArray(positionIndexAttrib);
        if (vertexCoordAttrib != -1) GLES20.glDisableVertexAttribArray(vertexCoordAttrib);
        if (texCoord2Attrib != -1) GLES20.glDisableVertexAttribArray(texCoord2Attrib);
        // Only unit 0 is unbound and left active; units 3 and 4 keep their textures bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Deletes the position-index texture; the precompute texture belongs to the caller. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to -1 after deleting keeps a second onDestroy from deleting the name again.
        if (positionIndexTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{positionIndexTextureId}, 0);
            positionIndexTextureId = -1;
        }
    }
}
