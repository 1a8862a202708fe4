/*
 * Gives a GlFilter's shader two extra textures, each with its own coordinates. onInit runs the
 * base initialisation, then looks up the extra attribute and sampler locations. onDrawArraysPre
 * runs before each draw. It feeds fixed coordinate buffers to those attributes and binds whichever
 * extra textures are set. Callers set secondTextureId and thirdTextureId before drawing. onDestroy
 * releases any held GlTextureInfo objects and returns both ids to -1.
 */
package eliminate;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl2.GlTextureInfo;
import base.GlFilter;

/**
 * A filter over three textures: the input plus a second and a third texture (units 3 and 4), each
 * sampled with its own coordinates (inputTextureCoordinate2/3). A texture id of -1 leaves that
 * input unbound.
 */
public final class AppUtils extends GlFilter {
    /**
     * -1 is the unset value: onDrawArraysPre checks for it, and onDestroy restores it.
     */
    public int secondTextureId = -1;
    public int thirdTextureId = -1;
    public boolean secondTextureReady;
    public boolean thirdTextureReady;
    /**
     * onDestroy releases these and sets them to null.
     */
    public GlTextureInfo secondTextureInfo;
    public GlTextureInfo thirdTextureInfo;
    public float intensity = 1f;

    /**
     * Stays -1 until onInit runs, or if the program has no such name, since GL then returns -1.
     * onDrawArraysPre skips a -1 attribute.
     */
    private int secondCoordLocation = -1;
    private int thirdCoordLocation = -1;
    private int secondSamplerLocation = -1;
    private int thirdSamplerLocation = -1;
    private FloatBuffer secondCoords;
    private FloatBuffer thirdCoords;

    public AppUtils(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
        updateTextureBuffers();
    }

    /** Rebuilds the coordinates of the second and third textures (upright, whole texture). */
    public void updateTextureBuffers() {
        // Four (s, t) pairs, one per vertex. These are the values ChunkedUploadContinuation uses
        // for an unflipped, uncropped input.
        float[] coords = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
        // Uses direct buffers in native byte order, as glVertexAttribPointer needs for client-side
        // arrays. The 8 floats take 32 bytes.
        secondCoords = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        secondCoords.put(coords).position(0);
        thirdCoords = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        thirdCoords.put(coords).position(0);
    }

    @Override
    public void onInit() {
        // The lookups below read programId, so the base initialisation runs first.
        super.onInit();
        secondCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        thirdCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate3");
        secondSamplerLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        thirdSamplerLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
    }

    @Override
    public void onDrawArraysPre() {
        if (secondCoordLocation != -1) {
            GLES20.glEnableVertexAttribArray(secondCoordLocation);
            // Rewinds the buffer, because GL reads from its current position. Each vertex has 2
            // packed floats (stride 0).
            secondCoords.position(0);
            GLES20.glVertexAttribPointer(secondCoordLocation, 2, GLES20.GL_FLOAT, false, 0, secondCoords);
        }
        if (thirdCoordLocation != -1) {
            GLES20.glEnableVertexAttribArray(thirdCoordLocation);
            thirdCoords.position(0);
            GLES20.glVertexAttribPointer(thirdCoordLocation, 2, GLES20.GL_FLOAT, false, 0, thirdCoords);
        }
        if (secondTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId);
            // The sampler gets the unit number 3, not the GL_TEXTURE3 constant.
            GLES20.glUniform1i(secondSamplerLocation, 3);
        }
        if (thirdTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, thirdTextureId);
            GLES20.glUniform1i(thirdSamplerLocation, 4);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the texture infos first, then resets the ids, so a later onDrawArraysPre binds
        // neither old texture.
        if (secondTextureInfo != null) secondTextureInfo.release();
        if (thirdTextureInfo != null) thirdTextureInfo.release();
        secondTextureInfo = null;
        thirdTextureInfo = null;
        secondTextureId = -1;
        thirdTextureId = -1;
    }
}
