/*
 * EffectFilter that draws through its own onDraw and sets a blend weight and a premultiplied flag
 * at initialisation. onInit looks up four uniform locations, and onInitialized writes 1.0 to
 * blendWeight and 1 or 0 to premultiplied. onDraw then makes the program current, binds the quad
 * and the input texture, and draws.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

import java.nio.FloatBuffer;

public final class BlendWeightFilter extends EffectFilter {

    public int blendWeightLocation, premultipliedLocation, usingInputLumLocation, inputLumLocation;
    /**
     * Uploaded once in onInitialized as 1 or 0.
     */
    public boolean premultiplied;

    public BlendWeightFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        blendWeightLocation = GLES20.glGetUniformLocation(programHandle, "blendWeight");
        premultipliedLocation = GLES20.glGetUniformLocation(programHandle, "premultiplied");
        usingInputLumLocation = GLES20.glGetUniformLocation(programHandle, "usingInputLum");
        inputLumLocation = GLES20.glGetUniformLocation(programHandle, "inputLum");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloat(1.0f, blendWeightLocation);
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program is made current before the pending tasks run, because glUniform calls inside
        // those tasks act on the current program.
        GLES20.glUseProgram(programHandle);
        runPendingOnDrawTasks();
        // When the filter is not initialised, queued tasks still run but nothing is drawn.
        if (!initialized) {
            return;
        }
        cubeBuffer.position(0);
        // Position and texture coordinates both use two floats per vertex, and each buffer is
        // rewound first so reading starts at element 0.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        // A textureId of -1 or a missing sampler uniform skips the bind, leaving whatever texture
        // unit 0 already holds.
        if (textureId != -1 && inputTextureHandle != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(inputTextureHandle, 0);
        }
        onDrawArraysPre();
        // Four vertices drawn as a triangle strip cover the quad. Afterwards the attributes are
        // disabled and the 2D texture binding is cleared.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
