/*
 * Base for these blur and glitch filters. It gives ThirdTextureFilter a vertex shader that passes
 * three texture coordinate sets straight through, along with the caller's fragment shader. It
 * holds a strength value and finds the frontBackType, intensity and length uniforms. updateLength
 * turns strength into the length uniform, and subclasses override it with their own scaling.
 */
package app.blur2;

import android.content.Context;
import android.opengl.GLES20;

import factory.ThirdTextureFilter;
import logging.Logger2;

public class ShaderFilter extends ThirdTextureFilter {
  public float strength;
  public int frontBackTypeLocation;
  public int intensityLocation;
  public int lengthLocation;

  public ShaderFilter(Context context, String fragment) {
    super(
        context,
        "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "attribute vec4 inputTextureCoordinate3;\n"
            + " \n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "varying vec2 textureCoordinate3;\n"
            + " \n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position =  position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 =  inputTextureCoordinate2.xy;\n"
            + "    textureCoordinate3 =  inputTextureCoordinate3.xy;\n"
            + "}",
        fragment);
  }

  /**
   * Length scales with strength and output width: strength 1 at width 1080 gives 109, and strength
   * 0.5 at width 2160 also gives 109. The logged value equals the value set.
   */
  public void updateLength() {
    Logger2.d("setLength", (strength * 109f / 1080f) * outputWidth);
    setFloat(strength * 109f / 1080f * outputWidth, lengthLocation);
  }

  @Override
  public void onInit() {
    super.onInit();

    // A uniform absent from a given fragment shader yields location -1, which GL ignores when set,
    // so one base can serve shaders that lack some of these uniforms.
    frontBackTypeLocation = GLES20.glGetUniformLocation(program, "frontBackType");
    intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
    lengthLocation = GLES20.glGetUniformLocation(program, "length");
  }
}
