/*
 * Shader program built on a four-texture filter. It looks up six uniform locations at init and
 * pushes five float uniforms before each draw: intensity, paintType, isActive, alpha and
 * operationAlpha.
 */
package gpu.effect;

import android.content.Context;
import android.opengl.GLES20;

import factory.FourthTextureFilter;

public final class BlendPaintProgram extends FourthTextureFilter {
  public int inputColorLocation;
  public int intensityLocation;

  public int paintTypeLocation;
  public int isActiveLocation;
  public int alphaLocation;
  public int operationAlphaLocation;

  public float intensity;
  public float paintType;
  public float isActive;
  public float alpha;
  public float operationAlpha;
  public String name;

  public BlendPaintProgram(Context cxt, String vertexShader, final String fragmentShader) {
    super(cxt, vertexShader, fragmentShader);
  }

  /**
   * Runs after super.onInit because every lookup reads programId. A uniform name missing from the
   * shader yields -1.
   */
  @Override
  public final void onInit() {
    super.onInit();
    inputColorLocation = GLES20.glGetUniformLocation(programId, "inputColor");
    intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");

    paintTypeLocation = GLES20.glGetUniformLocation(programId, "paintType");
    isActiveLocation = GLES20.glGetUniformLocation(programId, "isActive");
    alphaLocation = GLES20.glGetUniformLocation(programId, "alpha");
    operationAlphaLocation = GLES20.glGetUniformLocation(programId, "operationAlpha");
  }


  /**
   * Values are read from the public fields on every draw, so changing a field takes effect on the
   * next frame. setFloat takes the value first and the location second.
   */
  @Override
  public final void onPreDraw() {
    super.onPreDraw();
    final var intensity = this.intensity;
    final var intensityLocation = this.intensityLocation;
    setFloat(intensity, intensityLocation);

    final var targetPaintType = this.paintType;
    final var paintTypeLocation = this.paintTypeLocation;
    setFloat(targetPaintType, paintTypeLocation);

    final var isDeleteState = this.isActive;
    final var isActiveLocation = this.isActiveLocation;
    setFloat(isDeleteState, isActiveLocation);

    final var alpha = this.alpha;
    final var alphaLocation = this.alphaLocation;
    setFloat(alpha, alphaLocation);

    var myOperationAlpha = this.operationAlpha;
    var operationAlphaLocation = this.operationAlphaLocation;
    setFloat(myOperationAlpha, operationAlphaLocation);
  }
}
