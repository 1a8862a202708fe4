/*
 * Draws the input texture together with a second texture, texture2Id, in one pass of a
 * caller-supplied fragment shader. The fixed vertex shader applies uMVPMatrix to the position and
 * passes two texture-coordinate sets through. The second set comes from a constant full-frame
 * buffer built in the constructor. onInit looks up the extra locations, and onDraw binds both
 * textures, sets alpha and draws the quad.
 */
package base;

import android.content.Context;
import android.opengl.GLES20;

import geometry2.TextureCoords;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TwoInputFilter extends GlFilter {


    /**
     * Always 1.0, and sent only if the fragment shader declares "alpha".
     */
    public final float alpha = 1.0F;
    /**
     * Stays -1 until it is assigned, and is bound as the second input on every draw.
     */
    public int texture2Id = -1;
    public boolean isReady = false;

    public int alphaLocation = -1;

    public int texture2Location;
    public int texCoord2Location;
    public final FloatBuffer texCoord2Buffer;
    public TwoInputFilter(Context context, String fragmentShader) {
        super(
                context, "attribute vec4 position;\n" +
                        "uniform mat4 uMVPMatrix;\n"+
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
                        "}", fragmentShader
        );
        float[] textureCords = TextureCoords.forFitMode(FitMode.NORMAL, false, false);
        // Direct, native-order storage at 4 bytes per float lets GL read the coordinates through a
        // pointer. Rewinding to 0 after put makes reads start at the first value.
        texCoord2Buffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoord2Buffer.put(textureCords).position(0);
    }

    /**
     * Draws the first input texture together with the second texture in one pass.
     */
   @Override
   public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        onDrawPrepare();

        //check whether it's already inited
        if (!isInitialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        int slot = texture2Id;
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // Unit 0 is set up only when there is an input texture and the shader samples it.
        if (textureId != -1 && textureLocation != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }

        setExtraUniforms();
        // The second coordinate attribute is optional, and -1 means the shader lacks it.
        if (texCoord2Location != -1) {
            GLES20.glEnableVertexAttribArray(texCoord2Location);
        }
        // The second texture is bound on a separate unit from the first, and the sampler below is
        // given 3 to read it.
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, slot);
        GLES20.glUniform1i(texture2Location, 3);
        if (texCoord2Location != -1) {
            texCoord2Buffer.position(0);
            // The second texture is always sampled with the constant coordinates, not with
            // textureBuffer.
            GLES20.glVertexAttribPointer(texCoord2Location, 2, 5126, false, 0, texCoord2Buffer);
        }
        GLES20.glDrawArrays(5, 0, 4);
        // Disabling the arrays keeps this draw's attribute state from carrying into the next draw.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        if (texCoord2Location != -1) {
            GLES20.glDisableVertexAttribArray(texCoord2Location);
        }

        //unbind the texture
        GLES20.glBindTexture(3553, 0);

    }




    @Override
    public final void setExtraUniforms() {
        if (alphaLocation != -1) {
            GLES20.glUniform1f(alphaLocation, alpha);
        }
    }




    @Override
    public void onInit() {
        super.onInit();

        // A name the program does not declare yields -1, which the alphaLocation and
        // texCoord2Location checks then skip.
        alphaLocation = GLES20.glGetUniformLocation(programId, "alpha");
        texCoord2Location = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        texture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");

    }


}
