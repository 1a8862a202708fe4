/*
 * GlFilter that owns a BloatComputeShader and draws a mesh through frameA. The constructor logs
 * the device's compute limits, then compiles and links the compute program, looks up its uniforms
 * and generates its three buffers; it throws if compilation fails. onInitialized loads vertex and
 * texture coordinate arrays from ReshapeMeshData once, guarded by dataReady. renderStep then
 * overwrites a working copy of the vertices with reshapeProperty.inputMatrix and draws it.
 * onDestroy frees the GL objects and clears the arrays and dataReady, so a later onInitialized
 * loads again.
 */
package app.gpu;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.google.android.play.core.integrity.ReshapeMeshData;

import app.edit.ReshapeProperty;
import app.gl.GlUtils;
import base.GlFilter;
import debug.DebugLogger;
import factory.BlurFilter;
import factory.InputSizeFilter;
import logging.Logger2;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public final class GpuBloatRenderer extends GlFilter {
   public BloatComputeShader computeShader;
   public final int maxSize;
   public boolean dataReady;
   /**
    * Output width and height as floats, filled by onOutputSizeChanged.
    */
   public final float[] sizeBuffer;
   public BlurFilter frameA;
   public BlurFilter frameB;
   public boolean sourceReady;
   public final GlFilter sourceFilter;
   public boolean sizeReady;
   public ReshapeProperty reshapeProperty;
   /**
    * sourceArr and targetArr alias the ReshapeMeshData arrays; copyArray is a separate copy of the
    * vertices that renderStep overwrites.
    */
   public float[] sourceArr;
   public float[] copyArray;
   public float[] targetArr;
   public FloatBuffer sourceBuffer;
   public FloatBuffer targetBuffer;
   public FloatBuffer copyBuffer;

   public GpuBloatRenderer(Context context) {
      super(context);
      this.maxSize = 120000;
      this.dataReady = false;
      this.sizeBuffer = new float[2];
      this.sizeReady = false;
      this.sourceReady = false;
      Context filterContext = this.context;
      BloatComputeShader shader;
      // Always true here, because nothing earlier in construction assigns computeShader.
      if (this.computeShader == null) {
         shader = new BloatComputeShader(filterContext);
         int[] maxThreads = new int[1];
         int[] maxGroupCount = new int[3];
         int[] maxGroupSize = new int[3];
         // The queried limits are only logged and do not affect the dispatch size, which
         // BloatComputeShader fixes.
         GLES20.glGetIntegerv(37099, maxThreads, 0);
         GLES30.glGetIntegeri_v(37310, 0, maxGroupCount, 0);
         GLES30.glGetIntegeri_v(37310, 1, maxGroupCount, 1);
         GLES30.glGetIntegeri_v(37310, 2, maxGroupCount, 2);
         GLES30.glGetIntegeri_v(37311, 0, maxGroupSize, 0);
         GLES30.glGetIntegeri_v(37311, 1, maxGroupSize, 1);
         GLES30.glGetIntegeri_v(37311, 2, maxGroupSize, 2);
         Logger2.log(4, "GPUComputeShader", "Max threads per group (product of all dimensions): " + maxThreads[0]);
         StringBuilder builder = new StringBuilder();
         builder.append("Max workgroups allowed: ");
         builder.append(maxGroupCount[0]);
         builder.append("x");
         builder.append(maxGroupCount[1]);
         builder.append("x");
         builder.append(maxGroupCount[2]);
         Logger2.log(4, "GPUComputeShader", builder.toString());
         builder = new StringBuilder();
         builder.append("Max workgroup size per dimension: ");
         builder.append(maxGroupSize[0]);
         builder.append("x");
         builder.append(maxGroupSize[1]);
         builder.append("x");
         builder.append(maxGroupSize[2]);
         Logger2.log(4, "GPUComputeShader", builder.toString());
         int[] maxBufferSize = new int[1];
         GLES20.glGetIntegerv(37085, maxBufferSize, 0);
         builder = new StringBuilder();
         builder.append("Max Buffer size : ");
         builder.append(maxBufferSize[0]);
         Logger2.log(4, "GPUComputeShader", builder.toString());
         int shaderId = GLES20.glCreateShader(37305);
         GLES20.glShaderSource(shaderId, shader.shaderSource);
         GLES20.glCompileShader(shaderId);
         int[] compileStatus = new int[1];
         GLES20.glGetShaderiv(shaderId, 35713, compileStatus, 0);
         // When compilation fails, the log is written, the shader deleted and its id zeroed, which
         // leads to the RuntimeException below and aborts construction.
         if (compileStatus[0] == 0) {
            Logger2.log(3, "GPUComputeShader", "Error compiling shader: " + GLES20.glGetShaderInfoLog(shaderId));
            GLES20.glDeleteShader(shaderId);
            shaderId = 0;
         }

         if (shaderId != 0) {
            shader.program = GLES20.glCreateProgram();
            Logger2.log(4, "GPUComputeShader", " createProgram " + shader.program);
            GLES20.glAttachShader(shader.program, shaderId);
            GLES20.glLinkProgram(shader.program);
            // Uniform locations are queried after linking; updateUniforms and resetLowDevice skip
            // any that come back negative.
            shader.uniformType = GLES20.glGetUniformLocation(shader.program, "type");
            shader.uniformStartPoint = GLES20.glGetUniformLocation(shader.program, "startPoint");
            shader.uniformEndPoint = GLES20.glGetUniformLocation(shader.program, "endPoint");
            shader.uniformRadius = GLES20.glGetUniformLocation(shader.program, "radius");
            shader.uniformBloatScale = GLES20.glGetUniformLocation(shader.program, "bloatScale");
            shader.uniformIsLowDevice = GLES20.glGetUniformLocation(shader.program, "isLowDevice");
            shader.uniformInputSize = GLES20.glGetUniformLocation(shader.program, "inputSize");
            int[] ssboIds = shader.ssboIds;
            // Fills the shader's own final ssboIds array in place, so the shader object sees the
            // new ids.
            GLES20.glGenBuffers(3, ssboIds, 0);
            builder = new StringBuilder();
            builder.append(" createSSBO ");
            builder.append(Arrays.toString(ssboIds));
            Logger2.log(3, "GPUComputeShader", builder.toString());
            // GL errors here are logged and construction continues.
            int error = GLES20.glGetError();
            if (error != 0) {
               builder = new StringBuilder();
               builder.append("error ");
               builder.append(error);
               Logger2.log(3, "GPUComputeShader", builder.toString());
            }

            this.computeShader = shader;
         } else {
            throw new RuntimeException("Error creating shader.");
         }
      }

      // Reached only when the program was created; frameA is the filter that renderStep draws
      // with.
      this.sourceFilter = InputSizeFilter.getOrCreate(this.context, null);
      this.frameA = BlurFilter.obtain(this.frameA);
      this.frameB = BlurFilter.obtain(this.frameB);
   }

   @Override
   public final void onDestroy() {
      GlUtils.destroyFilter(this.sourceFilter);
      BlurFilter frame = this.frameA;
      if (frame != null) {
         frame.release();
         this.frameA = null;
      }

      frame = this.frameB;
      if (frame != null) {
         frame.release();
         this.frameB = null;
      }

      BloatComputeShader shader = this.computeShader;
      if (shader != null) {
         int[] ssboIds = shader.ssboIds;
         ByteBuffer byteBuffer = shader.inputBuffer;
         if (byteBuffer != null) {
            byteBuffer.clear();
            shader.inputBuffer = null;
         }

         FloatBuffer floatBuffer = shader.inputFloatBuffer;
         if (floatBuffer != null) {
            floatBuffer.clear();
            shader.inputFloatBuffer = null;
         }

         // The ids are copied before the shared array is zeroed so the buffers can still be
         // deleted; each binding index is unbound before deletion.
         int count = ssboIds.length;
         int[] idsToDelete = new int[count];

         int index;
         for(index = 0; index < ssboIds.length; ++index) {
            idsToDelete[index] = ssboIds[index];
         }

         for(index = 0; index < ssboIds.length; ++index) {
            ssboIds[index] = 0;
         }

         for(index = 0; index < count; ++index) {
            GLES30.glBindBufferBase(37074, index, 0);
         }

         GLES20.glDeleteBuffers(count, idsToDelete, 0);
         if (shader.program != -1) {
            StringBuilder builder = new StringBuilder(" destroy  mProgram ");
            DebugLogger.log(shader.program, "GPUComputeShader", builder);
            GLES20.glDeleteProgram(shader.program);
            // glFinish blocks until queued GL work, including these deletions, has completed.
            GLES20.glFinish();
         }

         this.computeShader = null;
      }

      // Dropping the arrays and clearing dataReady lets a later onInitialized load fresh mesh
      // data.
      this.sourceArr = null;
      this.copyArray = null;
      this.targetArr = null;
      this.sourceBuffer = null;
      this.targetBuffer = null;
      this.copyBuffer = null;
      this.dataReady = false;
   }

   @Override
   public final void onInitialized() {
      super.onInitialized();
      // If data is already loaded, the arrays and buffers are kept as they are.
      if (this.dataReady) {
         return;
      }

      Boolean hasData;
      // Both ReshapeMeshData.meshVertices and ReshapeMeshData.meshTexCoords must be non-null. Otherwise the renderer stays unloaded and
      // dataReady stays false.
      if (ReshapeMeshData.meshVertices == null || ReshapeMeshData.meshTexCoords == null) {
         hasData = Boolean.FALSE;
      } else {
         hasData = Boolean.TRUE;
      }

      if (!hasData) {
         this.dataReady = false;
      } else {
         this.sourceArr = ReshapeMeshData.meshVertices;
         this.targetArr = ReshapeMeshData.meshTexCoords;
         float[] source = this.sourceArr;
         // For example, 300 vertex floats give a 300-float copyArray that starts equal to
         // sourceArr.
         float[] copy = new float[source.length];
         this.copyArray = copy;
         System.arraycopy(source, 0, copy, 0, source.length);
         this.sourceBuffer = ReshapeMeshData.toFloatBuffer(this.sourceArr);
         this.targetBuffer = ReshapeMeshData.toFloatBuffer(this.targetArr);
         // The previous copyBuffer is handed in and the returned buffer replaces it.
         this.copyBuffer = ReshapeMeshData.refillFloatBuffer(this.copyBuffer, this.copyArray);
         this.dataReady = true;
      }
   }

   @Override
   public final void onOutputSizeChanged(int width, int height) {
      // super is not called; the size is stored in the fields and in sizeBuffer, so 1080 by 1920
      // becomes {1080.0, 1920.0}, the two-float form updateUniforms takes for inputSize.
      this.outputWidth = width;
      this.outputHeight = height;
      float[] size = this.sizeBuffer;
      size[0] = (float)width;
      size[1] = (float)height;
   }

   /**
    * Requires onInitialized to have loaded data and reshapeProperty to be set; inputMatrix must
    * not be longer than copyArray, or arraycopy throws. A shorter matrix replaces only the leading
    * values: with a 300-float copy and a 200-float matrix, entries 200 to 299 keep their earlier
    * values.
    */
   public final void renderStep(int texture) {
      GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
      float[] matrix = this.reshapeProperty.inputMatrix;
      System.arraycopy(matrix, 0, this.copyArray, 0, matrix.length);
      this.copyBuffer = ReshapeMeshData.refillFloatBuffer(this.copyBuffer, this.copyArray);
      // Draws with the updated vertices as positions and targetBuffer as texture coordinates.
      this.frameA.draw(texture, this.copyBuffer, this.targetBuffer);
   }
}
