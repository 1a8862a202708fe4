/*
 * Draws a full-screen quad from a single input texture on texture unit 0. At init it looks up the
 * locations of the threshold, blur radius and texel size uniforms.
 */
package gpu.effect;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

import java.nio.FloatBuffer;

public final class ThresholdBlurProgram extends GlFilter {


  public int thresholdLocation;
  public int blurRadiusLocation;
  public int texelWidthLocation;
  public int texelHeightLocation;

  public ThresholdBlurProgram(Context context, String vertexShader, String fragmentShaderCode) {
    super(context, vertexShader, fragmentShaderCode);
  }

  @Override
  public final void onDraw(
          int textureId,
          FloatBuffer vertexBuffer,
          FloatBuffer textureBuffer
  ) {
    // Pending tasks run with this program already current. Nothing is drawn until initialization
    // has finished.
    GLES20.glUseProgram(programId);
    runPendingOnDrawTasks();

    if (!isInitialized) {
      return;
    }

    // Each buffer is rewound to position 0 and read as two floats per vertex.
    vertexBuffer.position(0);
    GLES20.glVertexAttribPointer(vertexLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    GLES20.glEnableVertexAttribArray(vertexLocation);
    textureBuffer.position(0);
    GLES20.glVertexAttribPointer(
            textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
    GLES20.glEnableVertexAttribArray(textureCoordLocation);
    // The texture is bound and its sampler set to unit 0 only when neither textureId nor the
    // wutFlags location is -1.
    if (textureId != -1 && wutFlags != -1) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      GLES20.glUniform1i(wutFlags, 0);
    }
    // Four vertices as a triangle strip cover the quad. glFinish blocks until the GPU has
    // completed the draw. The attributes and texture binding are then reset.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glFinish();
    GLES20.glDisableVertexAttribArray(vertexLocation);
    GLES20.glDisableVertexAttribArray(textureCoordLocation);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
  }

  @Override
  public final void onInit() {
    super.onInit();
    thresholdLocation = GLES20.glGetUniformLocation(programId, "threshold");
    blurRadiusLocation = GLES20.glGetUniformLocation(programId, "blurRadius");
    texelWidthLocation = GLES20.glGetUniformLocation(programId, "texelWidth");
    texelHeightLocation = GLES20.glGetUniformLocation(programId, "texelHeight");
  }

}
