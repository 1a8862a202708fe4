/*
 * Wraps a compute program and three storage buffers for a bloat pass; GpuBloatRenderer fills in
 * the program, the uniform locations and the buffer ids. Calls run in order: uploadBuffers makes
 * the program current and fills buffers 0 and 1, updateUniforms and resetLowDevice set uniforms on
 * that current program, and readResults dispatches, copies buffer 2 into a reusable direct float
 * buffer and then unbinds the program.
 */
package app.gpu;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLES31;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class BloatComputeShader {
   public ByteBuffer inputBuffer;
   public FloatBuffer inputFloatBuffer;
   public int program;
   public final int[] ssboIds;
   public final String shaderSource;
   public final int groupCount;
   public final int groupSize;
   public int uniformType;
   public int uniformStartPoint;
   public int uniformEndPoint;
   public int uniformRadius;
   public int uniformBloatScale;
   public int uniformIsLowDevice;
   public int uniformInputSize;

   public BloatComputeShader(Context context) {
      // Dispatch size is 150 by 10 by 1 work groups, 1500 in all.
      this.groupCount = Math.round(150.0F);
      this.groupSize = 10;
      // Index 0 holds the source floats, 1 the target floats and 2 the output that readResults
      // reads back; each is bound to the binding index equal to its position.
      this.ssboIds = new int[3];
      this.shaderSource = GPUImageNativeLibrary.getShader(context, 54);
   }

   // Dispatches the compute shader and reads the output buffer back as floats.
   public final FloatBuffer readResults(int count) {
      ByteBuffer buffer = this.inputBuffer;
      // The buffer only grows: for count 1000, a buffer under 4000 bytes is replaced and a larger
      // one is kept.
      if (buffer == null || this.inputFloatBuffer == null || buffer.capacity() < count * 4) {
         this.inputBuffer = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder());
         this.inputFloatBuffer = this.inputBuffer.asFloatBuffer();
      }

      int ssboId;
      for(int index = 0; index < this.ssboIds.length; ++index) {
         ssboId = this.ssboIds[index];
         GLES30.glBindBufferBase(37074, index, ssboId);
      }

      GLES31.glDispatchCompute(this.groupCount, this.groupSize, 1);
      GLES31.glMemoryBarrier(8192);
      GLES20.glBindBuffer(37074, this.ssboIds[2]);
      // Maps count * 4 bytes of the output buffer, which is count floats.
      ByteBuffer mapped = (ByteBuffer)GLES30.glMapBufferRange(37074, 0, count * 4, 1);
      // If mapping fails, the float buffer is returned without being refilled.
      if (mapped == null) {
         GLES30.glUnmapBuffer(37074);
         GLES20.glUseProgram(0);
         return this.inputFloatBuffer;
      } else {
         // The clear, put and flip sequence leaves position 0 and limit count, even when the
         // reused buffer is larger: capacity 2000 with count 1000 gives limit 1000.
         this.inputFloatBuffer.clear();
         FloatBuffer output = this.inputFloatBuffer;
         buffer = mapped.order(ByteOrder.nativeOrder());
         output.put(buffer.asFloatBuffer());
         this.inputFloatBuffer.flip();
         GLES30.glUnmapBuffer(37074);
         GLES20.glUseProgram(0);
         return this.inputFloatBuffer;
      }
   }

   public final void resetLowDevice() {
      int location = this.uniformIsLowDevice;
      if (location >= 0) {
         GLES20.glUniform1f(location, 0.0F);
      }

   }

   public final void uploadBuffers(FloatBuffer sourceBuffer, FloatBuffer targetBuffer) {
      GLES20.glUseProgram(this.program);
      GLES20.glBindBuffer(37074, this.ssboIds[0]);
      // All three buffers are sized from sourceBuffer's capacity, so targetBuffer must hold at
      // least as many floats; buffer 2 gets storage of that size with no data.
      GLES20.glBufferData(37074, sourceBuffer.capacity() * 4, sourceBuffer, 35048);
      GLES20.glBindBuffer(37074, this.ssboIds[1]);
      GLES20.glBufferData(37074, sourceBuffer.capacity() * 4, targetBuffer, 35048);
      GLES20.glBindBuffer(37074, this.ssboIds[2]);
      GLES20.glBufferData(37074, sourceBuffer.capacity() * 4, (Buffer)null, 35048);
   }

   public final void updateUniforms(int type, PointF startPoint, PointF nowPoint, float radius, float scale, float[] inputSize) {
      androidx.recyclerview.widget.LogHelpers.appendAndLog(new StringBuilder("updateUniformInfo type ").append(type).append(" startPoint ")
              .append(startPoint).append(" nowPoint ").append(nowPoint).append(" radius ").append(radius).append(" scale "), scale,
              "GPUComputeShader");
      float typeValue = (float)type;
      float[] start = new float[]{startPoint.x, startPoint.y};
      float[] end = new float[]{nowPoint.x, nowPoint.y};
      // A location below zero means the uniform is absent from the linked program, so that setter
      // is skipped.
      if (this.uniformType >= 0) {
         GLES20.glUniform1f(this.uniformType, typeValue);
      }

      if (this.uniformStartPoint >= 0) {
         GLES20.glUniform2fv(this.uniformStartPoint, 1, FloatBuffer.wrap(start));
      }

      if (this.uniformEndPoint >= 0) {
         GLES20.glUniform2fv(this.uniformEndPoint, 1, FloatBuffer.wrap(end));
      }

      if (this.uniformRadius >= 0) {
         GLES20.glUniform1f(this.uniformRadius, radius);
      }

      if (this.uniformBloatScale >= 0) {
         GLES20.glUniform1f(this.uniformBloatScale, scale);
      }

      if (this.uniformInputSize >= 0) {
         GLES20.glUniform2fv(this.uniformInputSize, 1, FloatBuffer.wrap(inputSize));
      }

   }
}
