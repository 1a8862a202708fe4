/*
 * Wraps a two-texture shader from the native library that reads four edge uniforms. obtain creates
 * and compiles it once with edge values 0, 1 and 1. queryLocations looks up the four uniforms by
 * name. setEdges stores the three values and uploads them, and applyParams repeats that upload
 * from the stored fields, so values set before the program is ready still reach it.
 */
package app.filter4;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import factory.EffectFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class SmoothEdgeFilter
  extends EffectFilter
{
  public int highestEdgeLocation;
  public int higherEdgeLocation;
  public float higherEdge;
  public int lowerEdgeLocation;
  public float lowerEdge;
  public int lowestEdgeLocation;
  public float lowestEdge;
  
  public SmoothEdgeFilter(Context context, String vertexShader, String fragmentShader)
  {
    super(context, vertexShader, fragmentShader);
  }
  
  /**
   * Returns the given filter if GlUtils.isNonNull accepts it; otherwise builds and compiles a new
   * one.
   */
  public static SmoothEdgeFilter obtain(Context paramContext, SmoothEdgeFilter filter)
  {
    if (GlUtils.isNonNull(filter)) {
      return filter;
    }
    filter = new SmoothEdgeFilter(paramContext, "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", GPUImageNativeLibrary.getShader(paramContext, 68));
    filter.lowestEdge = 0.0F;
    filter.lowerEdge = 1.0F;
    filter.higherEdge = 1.0F;
    filter.createProgram();
    return filter;
  }
  
  @Override
  public final void applyParams()
  {
    super.applyParams();
    setEdges(this.lowestEdge, this.lowerEdge, this.higherEdge);
  }
  
  /**
   * The values are stored before they are uploaded, so a later applyParams re-sends the same
   * values.
   */
  public final void setEdges(float lowest, float lower, float higher)
  {
    this.lowestEdge = lowest;
    this.lowerEdge = lower;
    this.higherEdge = higher;
    setUniform1f(0.0F, this.lowestEdgeLocation);
    setUniform1f(this.lowestEdge, this.lowerEdgeLocation);
    setUniform1f(this.lowerEdge, this.higherEdgeLocation);
    setUniform1f(this.higherEdge, this.highestEdgeLocation);
  }
  
  @Override
  public final void queryLocations()
  {
    super.queryLocations();
    // These locations must be found before setEdges uploads anything meaningful; both setEdges and
    // applyParams depend on them.
    this.lowestEdgeLocation = GLES20.glGetUniformLocation(this.program, "lowestEdge");
    this.lowerEdgeLocation = GLES20.glGetUniformLocation(this.program, "lowerEdge");
    this.higherEdgeLocation = GLES20.glGetUniformLocation(this.program, "higherEdge");
    this.highestEdgeLocation = GLES20.glGetUniformLocation(this.program, "highestEdge");
  }
}
