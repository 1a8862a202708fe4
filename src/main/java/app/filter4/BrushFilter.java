/*
 * Draws a set of brush stamps as textured quads over whatever framebuffer is bound. create builds
 * the program once and sets defaults. resize stores the output size and calls buildBrushBuffers,
 * which turns each point (a pixel center plus a radius) into two triangles with matching texture
 * coordinates. applyParams uploads the color, the clamped strength and the above-layer flag. draw
 * binds the brush texture and both buffers and issues one blended triangle draw, or does nothing
 * if any of them is missing. Changing points has no effect on drawing until buildBrushBuffers runs
 * again, for example through resize.
 */
package app.filter4;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.List;

import app.gl.GlUtils;
import app.gl.GlUtils2;
import geometry2.GlBlendState;
import app.makeup.Vector3f;
import app.gl2.GlTextureInfo;
import base.GlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class BrushFilter
  extends GlFilter
{
  public int brushTextureLocation;
  public int color;
  public int colorLocation;
  /**
   * Sent to the shader as an int uniform, 1 when true and 0 when false.
   */
  public boolean renderAboveLayer;
  public int renderAboveLayerLocation;
  /**
   * Clamped to [0, 1] in place by applyParams, so reading it after that returns the clamped value.
   */
  public float strength;
  public int strengthLocation;
  public FloatBuffer textureCoordBuffer;
  /**
   * Each entry's red and green are read as the stamp center in pixels and blue as its radius;
   * create starts this as an empty list, which makes buildBrushBuffers produce no geometry.
   */
  public List<Vector3f> points;
  public FloatBuffer vertexBuffer;
  /**
   * Counts vertices, not floats: it is the number of floats written to vertexBuffer divided by
   * two.
   */
  public int vertexCount;
  
  public BrushFilter(Context context, String vertexShader, String fragmentShader)
  {
    super(context, vertexShader, fragmentShader);
  }
  
  /**
   * Returns the given filter unchanged if GlUtils.isNonNull accepts it; otherwise builds,
   * configures and compiles a new one, so callers can pass their cached field every time.
   */
  public static BrushFilter create(Context context, BrushFilter filter)
  {
    if (GlUtils.isNonNull(filter)) {
      return filter;
    }
    // The vertex shader multiplies position by uMVPMatrix and forwards the texture coordinate's
    // xy; the fragment shader comes from the native library.
    filter = new BrushFilter(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(context, 45));
    filter.points = Collections.emptyList();
    // -1 is passed through GlUtils2.colorToFloatArray in applyParams like any other color int.
    filter.color = -1;
    filter.strength = 1.0F;
    filter.renderAboveLayer = false;
    filter.createProgram();
    return filter;
  }
  
  /**
   * Writes one (x, y) pair and returns the next free index, so calls can be chained; for example,
   * index 4 writes slots 4 and 5 and returns 6.
   */
  public static int putPoint(float[] floats, int index, float p1, float p2)
  {
    floats[index] = p1;
    floats[(index + 1)] = p2;
    return index + 2;
  }
  
  @Override
  public final void recycle()
  {
    this.brushTexture = null;
  }
  
  /**
   * draw runs only if this texture passes GlUtils.isTextureValid; recycle clears the reference.
   */
  public GlTextureInfo brushTexture;
  
  @Override
  public final void draw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer1)
  {
    GLES20.glUseProgram(this.program);
    runPendingOnDrawTasks();
    // Any missing piece skips the whole draw. This includes zero vertices, which buildBrushBuffers
    // produces when there is no size, no points, or no point with a positive radius.
    if ((this.initialized) && (this.vertexCount > 0) && (this.vertexBuffer != null) && (this.textureCoordBuffer != null) && (GlUtils.isTextureValid(this.brushTexture)))
    {
      // The buffer is rewound because the attribute pointer reads from the buffer's current
      // position.
      this.vertexBuffer.position(0);
      // Two floats per vertex, matching the pairs written by putPoint.
      GLES20.glVertexAttribPointer(this.positionHandle, 2, 5126, false, 0, this.vertexBuffer);
      GLES20.glEnableVertexAttribArray(this.positionHandle);
      this.textureCoordBuffer.position(0);
      GLES20.glVertexAttribPointer(this.textureCoordinateHandle, 2, 5126, false, 0, this.textureCoordBuffer);
      GLES20.glEnableVertexAttribArray(this.textureCoordinateHandle);
      // The sampler uniform below is given unit 3, so the unit activated here must stay in step
      // with it.
      GLES20.glActiveTexture(33987);
      GLES20.glBindTexture(3553, this.brushTexture.texId);
      GLES20.glUniform1i(this.brushTextureLocation, 3);
      // The blend state is saved before blending is enabled and given its own function, so the
      // caller's blend settings return at the restore call.
      GlBlendState.save();
      GLES20.glEnable(3042);
      GLES20.glBlendFunc(1, 771);
      // Each point with a positive radius contributes six vertices.
      GLES20.glDrawArrays(4, 0, this.vertexCount);
      GlBlendState.restore();
      GLES20.glDisableVertexAttribArray(this.positionHandle);
      GLES20.glDisableVertexAttribArray(this.textureCoordinateHandle);
      GLES20.glBindTexture(3553, 0);
    }
  }
  
  @Override
  public final void queryLocations()
  {
    super.queryLocations();
    this.brushTextureLocation = GLES20.glGetUniformLocation(this.program, "brushTexture");
    this.colorLocation = GLES20.glGetUniformLocation(this.program, "inputColor");
    this.strengthLocation = GLES20.glGetUniformLocation(this.program, "strength");
    this.renderAboveLayerLocation = GLES20.glGetUniformLocation(this.program, "renderAboveLayer");
  }
  
  @Override
  public final void applyParams()
  {
    super.applyParams();
    setUniformVec4(this.colorLocation, GlUtils2.colorToFloatArray(this.color));
    // For example, 1.5 becomes 1.0 and -0.2 becomes 0.0.
    this.strength = Math.max(0.0F, Math.min(1.0F, this.strength));
    setUniform1f(this.strength, this.strengthLocation);
    setUniform1i(this.renderAboveLayerLocation, this.renderAboveLayer ? 1 : 0);
  }
  
  @Override
  public final void resize(int w, int h)
  {
    this.outputWidth = w;
    this.outputHeight = h;
    // Vertex positions are normalized against the output size, so they must be rebuilt whenever
    // the size changes.
    buildBrushBuffers();
  }
  
  /**
   * When positive, these replace the output width and height as the divisors for pixel-to-device
   * conversion.
   */
  public int overrideWidth;
  public int overrideHeight;
  
  // Builds two triangles per brush point, in normalized device coordinates.
  public final void buildBrushBuffers()
  {
    // With no size or no points, both buffers are cleared so that draw skips.
    if ((this.outputWidth <= 0) || (this.outputHeight <= 0) || (this.points == null) || (this.points.isEmpty()))
    {
      this.vertexBuffer = null;
      this.textureCoordBuffer = null;
      this.vertexCount = 0;
      return;
    }
    // Each point needs 12 floats (6 vertices of 2 floats). Points with no positive radius leave
    // the tail unused, and only the first vi floats are copied out.
    float[] vtxBuf = new float[this.points.size() * 4 * 3];
    float[] uvBuf = new float[this.points.size() * 4 * 3];
    int vi = 0;
    int ui = 0;
    for (Vector3f pt : this.points)
    {
      float brushRadius = pt.blue;
      // A negative radius clamps to 0 and the point is skipped entirely.
      float max = Math.max(0.0F, brushRadius);
      if (max > 0.0F)
      {
        float l = pt.red - max;
        float r = pt.red + max;
        float b = pt.green - max;
        float t = pt.green + max;
        
        // Pixels map to device coordinates as value/size*2-1. For a center of (50, 30), radius 10
        // and a 200x100 output: l=-0.6, r=-0.4, b=-0.6, t=-0.2.
        l = l / Math.max(1.0F, this.overrideWidth > 0 ? this.overrideWidth : this.outputWidth) * 2.0F - 1.0F;
        r = r / Math.max(1.0F, this.overrideWidth > 0 ? this.overrideWidth : this.outputWidth) * 2.0F - 1.0F;
        b = b / Math.max(1.0F, this.overrideHeight > 0 ? this.overrideHeight : this.outputHeight) * 2.0F - 1.0F;
        t = t / Math.max(1.0F, this.overrideHeight > 0 ? this.overrideHeight : this.outputHeight) * 2.0F - 1.0F;
        
        // The first triangle is bottom-left, bottom-right, top-left; the second is top-left,
        // bottom-right, top-right. The texture coordinates follow the same corners, so the brush
        // texture spans the whole quad.
        vi = putPoint(vtxBuf, vi, l, b);
        ui = putPoint(uvBuf, ui, 0.0F, 0.0F);
        vi = putPoint(vtxBuf, vi, r, b);
        ui = putPoint(uvBuf, ui, 1.0F, 0.0F);
        vi = putPoint(vtxBuf, vi, l, t);
        ui = putPoint(uvBuf, ui, 0.0F, 1.0F);
        
        vi = putPoint(vtxBuf, vi, l, t);
        ui = putPoint(uvBuf, ui, 0.0F, 1.0F);
        vi = putPoint(vtxBuf, vi, r, b);
        ui = putPoint(uvBuf, ui, 1.0F, 0.0F);
        vi = putPoint(vtxBuf, vi, r, t);
        ui = putPoint(uvBuf, ui, 1.0F, 1.0F);
      }
    }
    // For example, three points with one zero radius give vi=24, so vertexCount=12.
    this.vertexCount = (vi / 2);
    // Points were present but none had a positive radius.
    if (this.vertexCount <= 0)
    {
      this.vertexBuffer = null;
      this.textureCoordBuffer = null;
      return;
    }
    // GL reads attribute data from direct, native-order memory, so each array is copied into a
    // buffer of vi*4 bytes (4 bytes per float).
    ByteBuffer vtxOut = ByteBuffer.allocateDirect(vi * 4);
    vtxOut.order(ByteOrder.nativeOrder());
    FloatBuffer fbVtxOut = vtxOut.asFloatBuffer();
    fbVtxOut.put(vtxBuf, 0, vi);
    fbVtxOut.position(0);
    this.vertexBuffer = fbVtxOut;
    ByteBuffer uvOut = ByteBuffer.allocateDirect(ui * 4);
    uvOut.order(ByteOrder.nativeOrder());
    FloatBuffer fbUvOut = uvOut.asFloatBuffer();
    fbUvOut.put(uvBuf, 0, ui);
    fbUvOut.position(0);
    this.textureCoordBuffer = fbUvOut;
  }
}
