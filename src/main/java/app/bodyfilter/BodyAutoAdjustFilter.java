/*
 * Warps a GPU texture through a deformable mesh whose control segments are reshaped from
 * shapeParams, then passes the result through optional breast-bloating and point-pinch passes and
 * a plain output pass. create builds the group, or reuses a valid one, with its warp and output
 * filters. createPrecomputeData sizes the mesh from the device's maximum texture size and uploads
 * a position-index texture. buildFilterChain picks the later passes from adjustParams. Each onDraw
 * rewrites the segments, writes them into one row of the precompute texture, sets the warp
 * uniforms and renders the warp into a pooled framebuffer before the group draws. Mesh sizes live
 * both in fields and in the static LogUtils.unitsX, unitsY and lowDevice, which several methods
 * rewrite, so the methods depend on that shared state.
 */
package app.bodyfilter;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import androidx.transition.PointShiftForward;
import androidx.transition.PointShiftBackward;

import app.body.BodyAutoAdjustProperty;
import app.body.BodySegmentInfo;
import app.brush2.RegionInfoCache;
import app.gl.GlUtils;
import app.gl.GlUtils2;
import app.imageutil.SegmentUtils;
import app.mesh.BufferUtils;
import app.shape.outline.SegmentRefiner;
import base.FilterGroup;
import base.FitMode;
import base.GlFilter;
import com.taltenia.libshottools.JniHandler;
import com.taltenia.libshottools.entity.MeshDeformationStruct;
import com.taltenia.libshottools.entity.Segment;
import config.LogUtils;
import geometry2.GlErrorCheck;
import geometry2.TextureCoords;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import in.LineIntersection;
import io.PointMath;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;
import meshdata.MeshDataUtils;

/**
 * adjustParams must be set before onDraw, which reads it on every draw for the breast and pinch
 * checks. It must also be set before buildFilterChain. shapeParams is read only when the
 * precompute path runs with usingPreprocessTextureDirectly false.
 */
public final class BodyAutoAdjustFilter extends FilterGroup {
   private static final String TAG = "GPUImageBodyAutoAdjustFilter";
   /**
    * Supplies the control segments (at least 28 are indexed in onDraw), the breast and pinch
    * settings, and the enable flags that buildFilterChain and onDraw test against a 0.005
    * threshold.
    */
   public BodySegmentInfo adjustParams;
   /**
    * Holds one float per mesh element, counting 0, 1, 2 and so on; it is filled in
    * createPrecomputeData and handed to the warp filter on every precompute draw.
    */
   public FloatBuffer indexBuffer;
   public BreastBloatingFilter breastBloatingFilter;
   public PointPinchFilter bellySlimingFilter;
   public int detectId;
   public BodyWarpFilter deformationFilter;
   /**
    * meshWidth is unitsNumberX * 6 and meshHeight is unitsNumberY, the size of the position-index
    * texture: 300 × 70 normally, or 180 × 30 on a low device.
    */
   public int meshHeight;
   public GlRenderer deformationRenderer;
   public int unitsNumberY;
   public FloatBuffer texCoordBuffer;
   public int meshWidth;
   public int unitsNumberX;
   public FloatBuffer vertexBuffer;
   public GlFilter outputFilter;
   /**
    * A value of -1 means no position-index texture has been uploaded; onDestroy deletes this
    * texture and resets the field to -1.
    */
   public int positionIndexTextureId;
   public BodyAutoAdjustProperty shapeParams;
   /**
    * A value of -1 means no precompute texture exists, and onDraw then skips the mesh warp and
    * draws the input unchanged. In the segment path, onDraw writes the reshaped segments into this
    * texture's last row.
    */
   public int preComputeTextureId;
   public RegionInfoCache textureCache;
   /**
    * These are computed in createPrecomputeData and passed to the warp shader as
    * preComputeTexelUniform: 306 × 4261 normally, or 186 × 1861 on a low device.
    */
   public int preComputeTexelWidth;
   public int preComputeTexelHeight;
   /**
    * This is recomputed at the start of each precompute branch in onDraw and decides whether the
    * mesh warp is rendered or the input is passed straight to the group.
    */
   public boolean usePrecomputeTexture;
   /**
    * When true, onDraw leaves the segment data in the precompute texture untouched, sets only
    * uniforms, and always sends a precompute flag of 0.
    */
   public boolean usingPreprocessTextureDirectly;

   /**
    * Returns reference unchanged when GlUtils.isValid accepts it, so repeated calls can share one
    * instance. Otherwise it builds and initialises a new group. As a side effect it overwrites the
    * static LogUtils.unitsX and unitsY from the current lowDevice value.
    */
   public static BodyAutoAdjustFilter create(Context context, BodyAutoAdjustFilter reference) {
      if (GlUtils.isValid(reference)) {
         return reference;
      }
      BodyAutoAdjustFilter filter = new BodyAutoAdjustFilter(context);
      filter.detectId = -1;
      int unitX, unitY;
      // lowDevice is read as it stands now; createPrecomputeData may later set it to true and
      // recompute the unit counts.
      if (LogUtils.lowDevice) {
         LogUtils.unitsX = 30;
      } else {
         LogUtils.unitsX = 50;
      }
      unitX = LogUtils.unitsX;
      filter.unitsNumberX = unitX;
      if (LogUtils.lowDevice) {
         LogUtils.unitsY = 30;
      } else {
         LogUtils.unitsY = 70;
      }
      unitY = LogUtils.unitsY;
      filter.unitsNumberY = unitY;
      // For example, 50 units across gives meshWidth 300 and meshHeight 70; a low device gives 30
      // units and 180 × 30.
      filter.meshWidth = unitX * 6;
      filter.meshHeight = unitY;
      // The bare constructor would leave these ids at 0, so the -1 values set here are what onDraw
      // and onDestroy treat as "absent".
      filter.positionIndexTextureId = -1;
      filter.preComputeTextureId = -1;
      filter.preComputeTexelWidth = 0;
      filter.preComputeTexelHeight = 0;
      filter.usePrecomputeTexture = false;
      filter.usingPreprocessTextureDirectly = false;
      // The renderer draws the warp filter into a pooled framebuffer in onDraw.
      filter.deformationRenderer = GlRenderer.create(context);
      filter.textureCache = RegionInfoCache.getInstance();

      // The warp filter is built here only when the field does not already hold a valid one. Its
      // ids start at -1 and are set on every precompute draw.
      BodyWarpFilter defFilter = filter.deformationFilter;
      if (!GlUtils.isValid(defFilter)) {
         Context filterContext = filter.context;
         defFilter = new BodyWarpFilter(filterContext,
                 GPUImageNativeLibrary.getShader(filterContext,  40),
                 GPUImageNativeLibrary.getShader(filterContext,  29));
         defFilter.positionIndexTextureId = -1;
         defFilter.preComputeTextureId = -1;
         // Both buffers hold 32 bytes, which is 8 floats, or four 2D corners of a full quad.
         // Positions and texture coordinates use the same unflipped FitMode.NORMAL coordinates.
         float[] quadVertices = TextureCoords.getCoords(FitMode.NORMAL, false, false);
         ByteBuffer vertexBytes = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
         FloatBuffer vertexFloats = vertexBytes.asFloatBuffer();
         vertexFloats.put(quadVertices);
         ((Buffer) vertexFloats).flip();
         // The ByteBuffer is stored rather than the float view. The view has its own position, so
         // flipping it leaves the byte buffer at position 0 with all 32 bytes readable.
         defFilter.vertexBuffer = vertexBytes;
         float[] quadTexCoords = TextureCoords.getCoords(FitMode.NORMAL, false, false);
         ByteBuffer texCoordBytes = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
         FloatBuffer texCoordFloats = texCoordBytes.asFloatBuffer();
         texCoordFloats.put(quadTexCoords);
         ((Buffer) texCoordFloats).flip();
         defFilter.texCoordBuffer = texCoordBytes;
         defFilter.init();
      }
      filter.deformationFilter = defFilter;

      // The output pass is a plain GlFilter, added last by buildFilterChain so every chain ends
      // with it.
      GlFilter defaultFilter = filter.outputFilter;
      if (!GlUtils.isValid(defaultFilter)) {
         defaultFilter = new GlFilter(filter.context);
         defaultFilter.init();
      }
      filter.outputFilter = defaultFilter;

      // The group itself is initialised only after the warp and output filters exist.
      filter.init();
      return filter;
   }

   /**
    * The superclass cleanup runs first. Then each sub-filter is released and the GL ids are reset,
    * so a later onDraw finds preComputeTextureId at -1 and takes the undeformed fallback.
    */
   @Override
   public final void onDestroy() {
      super.onDestroy();
      Log.i(TAG, "onDestroy detectId " + detectId);
      Log.i(TAG, "onDestroy releaseFilter mImageDeformationFilter");
      GlUtils.release(deformationFilter);

      Log.i(TAG, "onDestroy releaseFilter mImageBreastBloatingFilter");
      GlUtils.release(breastBloatingFilter);

      Log.i(TAG, "onDestroy releaseFilter mImageBellySlimingFilter");
      GlUtils.release(bellySlimingFilter);

      Log.i(TAG, "onDestroy releaseFilter mOutImageFilter");
      GlUtils.release(outputFilter);

      // With preComputeTextureId reset below, onDraw no longer reaches the mesh render that reads
      // these buffers. A new createPrecomputeData call rebuilds them.
      vertexBuffer = null;
      texCoordBuffer = null;
      usePrecomputeTexture = false;
      Log.i(TAG, "onDestroy deleteTexture mGLPositionIndexTextureId " + positionIndexTextureId);
      // Only the position-index texture is deleted here. The precompute id is just set to -1,
      // which is enough to stop onDraw from using it.
      GlErrorCheck.deleteTexture(positionIndexTextureId);
      positionIndexTextureId = -1;
      Log.i(TAG, "onDestroy reset mGLPreComputeTextureId to " + -1);
      preComputeTextureId = -1;
   }

   /**
    * Nothing happens before init. The warp uniforms are prepared in one of two modes, then the
    * breast and pinch uniforms. Finally the input is either warped into a pooled framebuffer that
    * the group then draws from, or handed straight to the group when no precompute texture is set.
    */
   @Override
   public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
      if (!initialized) {
         return;
      }

      Log.i(TAG, "onPreDrawArrays detectId " + detectId + "textureId " + textureId);

      // Direct mode trusts whatever the precompute texture already holds. No segment math runs,
      // and the warp uniforms are set only when a precompute texture id and a valid warp filter
      // both exist.
      if (usingPreprocessTextureDirectly) {
         StringBuilder debugInfo = new StringBuilder();
         debugInfo.append("updateDeformationFilter 应用 更新形变参数：");
         debugInfo.append("mOutputWidth ").append(outputWidth);
         debugInfo.append(" mOutputHeight ").append(outputHeight);
         debugInfo.append(" mGLPositionIndexTextureId ").append(positionIndexTextureId);
         debugInfo.append(" mGLPreComputeTextureId ").append(preComputeTextureId);
         debugInfo.append(" preComputeTexelWidth ").append(preComputeTexelWidth);
         debugInfo.append(" preComputeTexelHeight ").append(preComputeTexelHeight);
         debugInfo.append(" mUnitsNumberX ").append(unitsNumberX);
         debugInfo.append(" mUnitsNumberY ").append(unitsNumberY);
         debugInfo.append(" usingPreprocessTextureDirectly ").append(
                 usingPreprocessTextureDirectly);
         Log.i(TAG, debugInfo.toString());
         // Only a missing texture id disables the warp here. In the other mode, empty segments
         // also disable it.
         usePrecomputeTexture = preComputeTextureId != -1;
         if (usePrecomputeTexture && GlUtils.isValid(deformationFilter)) {

            BodyWarpFilter defFilter = deformationFilter;
            defFilter.indexBuffer = indexBuffer;
            defFilter.outputWidth = outputWidth;
            defFilter.outputHeight = outputHeight;
            defFilter.setVec2(deformationFilter.outputSizeUniform, new float[] { outputWidth, outputHeight });
            // 33987 and 33988 are GL_TEXTURE3 and GL_TEXTURE4, the units made active before the
            // position-index and precompute texture ids are handed to the warp filter.
            // texturesChanged is set after each id changes.
            GLES20.glActiveTexture(33987);
            defFilter.positionIndexTextureId = positionIndexTextureId;
            defFilter.texturesChanged = true;
            defFilter.setFloat(60, defFilter.rowCountUniform);
            defFilter.setVec2(deformationFilter.meshSizeUniform, new float[] { meshWidth, meshHeight });
            GLES20.glActiveTexture(33988);
            defFilter.preComputeTextureId = preComputeTextureId;
            defFilter.texturesChanged = true;
            defFilter.setVec2(deformationFilter.preComputeSizeUniform, new float[] { outputWidth, outputHeight });
            defFilter.setVec2(deformationFilter.preComputeTexelUniform,
                    new float[] { preComputeTexelWidth, preComputeTexelHeight });
            defFilter.setInt(deformationFilter.unitsXUniform, unitsNumberX);
            defFilter.setInt(deformationFilter.unitsYUniform, unitsNumberY);
            // In direct mode the precompute flag is 0 regardless of shapeParams, unlike the other
            // branch, which sends 1 when every shape value is near zero.
            defFilter.setFloat(0.0f, deformationFilter.precomputeFlagUniform);
         }
      } else {
         // The warp needs both a precompute texture and a non-empty segment array. A null or
         // zero-length adjustParams.segments falls through to the undeformed draw at the end.
         usePrecomputeTexture = preComputeTextureId != -1 && null != adjustParams.segments
                 && adjustParams.segments.length != 0;
         if (usePrecomputeTexture) {
            BodyAutoAdjustProperty tempParams = this.shapeParams;
            Segment[] dataBytes = adjustParams.segments;

            // System.arraycopy copies only references. The steps below replace elements of this
            // local array with new Segment objects, so adjustParams.segments itself keeps its
            // original entries.
            Segment[] segments = null;
            if (null != dataBytes && dataBytes.length != 0) {
               segments = new Segment[dataBytes.length];
               System.arraycopy(dataBytes, 0, segments, 0, dataBytes.length);
            }
            StringBuilder debugInfo = new StringBuilder();
            debugInfo.append("updatePrecomputeDataHeader 更新控制线段数据到预处理数据的纹理 ");
            debugInfo.append(" Point1 ").append(segments[0].getPoint1().toString());
            debugInfo.append(" Point2 ").append(segments[0].getPoint2().toString());
            Log.d(TAG, debugInfo.toString());

            // A magnitude at or below 0.005 counts as zero. This block runs if either autoHead or
            // autoNeckLength is beyond that. For example, autoHead 0.003 with autoNeckLength 0
            // skips it.
            if (!(Math.abs(tempParams.autoHead) <= 0.005f) || !(Math.abs(tempParams.autoNeckLength) <= 0.005f)) {
               // Segments 0 to 11 form a closed ring of twelve points, each the first point of one
               // segment; index 11 links back to 0 when the ring is rebuilt.
               PointF standardControlPoints0 = segments[0].getPoint1();
               PointF standardControlPoints1 = segments[1].getPoint1();
               PointF standardControlPoints2 = segments[2].getPoint1();
               PointF standardControlPoints3 = segments[3].getPoint1();
               PointF standardControlPoints4 = segments[4].getPoint1();
               PointF standardControlPoints5 = segments[5].getPoint1();
               PointF standardControlPoints6 = segments[6].getPoint1();
               PointF standardControlPoints7 = segments[7].getPoint1();
               PointF standardControlPoints8 = segments[8].getPoint1();
               PointF standardControlPoints9 = segments[9].getPoint1();
               PointF standardControlPoints10 = segments[10].getPoint1();
               PointF standardControlPoints11 = segments[11].getPoint1();
               // The reference point is whatever LineIntersection.intersect returns for the line
               // through points 0 and 3 and the line through points 6 and 9. Every ring point's
               // offset from it drives the autoHead shift.
               PointF middle = LineIntersection.intersect(standardControlPoints0, standardControlPoints3,
                       standardControlPoints6, standardControlPoints9);

               PointF middleControlRegionPoints0 = PointMath.subtract(middle, standardControlPoints0);
               PointF middleControlRegionPoints1 = PointMath.subtract(middle, standardControlPoints1);
               PointF middleControlRegionPoints2 = PointMath.subtract(middle, standardControlPoints2);
               PointF middleControlRegionPoints3 = PointMath.subtract(middle, standardControlPoints3);
               PointF middleControlRegionPoints4 = PointMath.subtract(middle, standardControlPoints4);
               PointF middleControlRegionPoints5 = PointMath.subtract(middle, standardControlPoints5);
               PointF middleControlRegionPoints6 = PointMath.subtract(middle, standardControlPoints6);
               PointF middleControlRegionPoints7 = PointMath.subtract(middle, standardControlPoints7);
               PointF middleControlRegionPoints8 = PointMath.subtract(middle, standardControlPoints8);
               PointF middleControlRegionPoints9 = PointMath.subtract(middle, standardControlPoints9);
               PointF middleControlRegionPoints10 = PointMath.subtract(middle, standardControlPoints10);
               PointF middleControlRegionPoints11 = PointMath.subtract(middle, standardControlPoints11);

               // A negative x marks a point as absent. The whole ring is shifted only when point 0
               // is present, each point by autoHead with factor 0.05 along its own offset from the
               // reference point.
               if (standardControlPoints0.x >= 0.0f) {
                  standardControlPoints0 = PointShiftForward.shift(tempParams.autoHead, 0.05f,
                          middleControlRegionPoints0, standardControlPoints0);
                  standardControlPoints1 = PointShiftForward.shift(tempParams.autoHead, 0.05f,
                          middleControlRegionPoints1, standardControlPoints1);
                  standardControlPoints2 = PointShiftForward.shift(tempParams.autoHead, 0.05f,
                          middleControlRegionPoints2, standardControlPoints2);
                  standardControlPoints3 = PointShiftForward.shift(tempParams.autoHead, 0.05f,
                          middleControlRegionPoints3, standardControlPoints3);
                  standardControlPoints4 = PointShiftForward.shift(tempParams.autoHead, 0.05f,
                          middleControlRegionPoints4, standardControlPoints4);
                  standardControlPoints5 = PointShiftForward.shift(tempParams.autoHead, 0.05f,
                          middleControlRegionPoints5, standardControlPoints5);
                  standardControlPoints6 = PointShiftForward.shift(tempParams.autoHead, 0.05f,
                          middleControlRegionPoints6, standardControlPoints6);
                  standardControlPoints7 = PointShiftForward.shift(tempParams.autoHead, 0.05f,
                          middleControlRegionPoints7, standardControlPoints7);
                  standardControlPoints8 = PointShiftForward.shift(tempParams.autoHead, 0.05f,
                          middleControlRegionPoints8, standardControlPoints8);
                  standardControlPoints9 = PointShiftForward.shift(tempParams.autoHead, 0.05f,
                          middleControlRegionPoints9, standardControlPoints9);
                  standardControlPoints10 = PointShiftForward.shift(tempParams.autoHead,
                          0.05f,
                          middleControlRegionPoints10, standardControlPoints10);
                  standardControlPoints11 = PointShiftForward.shift(tempParams.autoHead,
                          0.05f,
                          middleControlRegionPoints11, standardControlPoints11);
               }

               // This vector is taken after the head shift, so the neck-length shift follows the
               // already-moved points 0 and 6. Every ring point moves along the same vector with
               // autoNeckLength and factor 0.05.
               PointF middleLine_0_6 = PointMath.subtract(standardControlPoints0, standardControlPoints6);

               if (standardControlPoints0.x >= 0.0f) {
                  standardControlPoints0 = PointShiftForward.shift(tempParams.autoNeckLength, 0.05f,
                          middleLine_0_6,
                          standardControlPoints0);
                  standardControlPoints1 = PointShiftForward.shift(tempParams.autoNeckLength, 0.05f,
                          middleLine_0_6,
                          standardControlPoints1);
                  standardControlPoints2 = PointShiftForward.shift(tempParams.autoNeckLength, 0.05f,
                          middleLine_0_6,
                          standardControlPoints2);
                  standardControlPoints3 = PointShiftForward.shift(tempParams.autoNeckLength, 0.05f,
                          middleLine_0_6,
                          standardControlPoints3);
                  standardControlPoints4 = PointShiftForward.shift(tempParams.autoNeckLength, 0.05f,
                          middleLine_0_6,
                          standardControlPoints4);
                  standardControlPoints5 = PointShiftForward.shift(tempParams.autoNeckLength, 0.05f,
                          middleLine_0_6, standardControlPoints5);
                  standardControlPoints6 = PointShiftForward.shift(tempParams.autoNeckLength, 0.05f,
                          middleLine_0_6, standardControlPoints6);
                  standardControlPoints7 = PointShiftForward.shift(tempParams.autoNeckLength, 0.05f,
                          middleLine_0_6, standardControlPoints7);
                  standardControlPoints8 = PointShiftForward.shift(tempParams.autoNeckLength, 0.05f,
                          middleLine_0_6, standardControlPoints8);
                  standardControlPoints9 = PointShiftForward.shift(tempParams.autoNeckLength, 0.05f,
                          middleLine_0_6, standardControlPoints9);
                  standardControlPoints10 = PointShiftForward.shift(tempParams.autoNeckLength,
                          0.05f,
                          middleLine_0_6, standardControlPoints10);
                  standardControlPoints11 = PointShiftForward.shift(tempParams.autoNeckLength,
                          0.05f,
                          middleLine_0_6, standardControlPoints11);
               }

               // The ring is rebuilt from the shifted points, segment i running from point i to
               // point i+1 and segment 11 closing back to point 0. The test uses point 0 as
               // shifted above.
               if (standardControlPoints0.x >= 0.0f) {
                  segments[0] = new Segment(standardControlPoints0, standardControlPoints1);
                  segments[1] = new Segment(standardControlPoints1, standardControlPoints2);
                  segments[2] = new Segment(standardControlPoints2, standardControlPoints3);
                  segments[3] = new Segment(standardControlPoints3, standardControlPoints4);
                  segments[4] = new Segment(standardControlPoints4, standardControlPoints5);
                  segments[5] = new Segment(standardControlPoints5, standardControlPoints6);
                  segments[6] = new Segment(standardControlPoints6, standardControlPoints7);
                  segments[7] = new Segment(standardControlPoints7, standardControlPoints8);
                  segments[8] = new Segment(standardControlPoints8, standardControlPoints9);
                  segments[9] = new Segment(standardControlPoints9, standardControlPoints10);
                  segments[10] = new Segment(standardControlPoints10, standardControlPoints11);
                  segments[11] = new Segment(standardControlPoints11, standardControlPoints0);
               }
            }

            // This block runs when any of autoNeckThickness, autoNeck, autoShoulders or autoArms
            // exceeds 0.005 in magnitude. It works on points 12 to 31 read from segments 12 to 27.
            if (!(Math.abs(tempParams.autoNeckThickness) <= 0.005f) || !(Math.abs(tempParams.autoNeck) <= 0.005f) || !(Math.abs(tempParams.autoShoulders) <= 0.005f) || !(Math.abs(tempParams.autoArms) <= 0.005f)) {
               // Each point is the second end of one segment, unless that x is negative, in which
               // case the first end of the next segment in its chain is used. The chains are 12,
               // 13, 14, 15, 20, 21 and 16, 17, 18, 19, 24, 25, plus 22, 23 and 26, 27. For
               // example, if segments[12].getPoint2().x is -1, point 13 becomes
               // segments[13].getPoint1().
               PointF standardControlPoints12 = segments[12].getPoint1();
               PointF standardControlPoints13 = segments[12].getPoint2();
               if (standardControlPoints13.x < 0.0f) {
                  standardControlPoints13 = segments[13].getPoint1();
               }
               PointF standardControlPoints14 = segments[13].getPoint2();
               if (standardControlPoints14.x < 0.0f) {
                  standardControlPoints14 = segments[14].getPoint1();
               }
               PointF standardControlPoints15 = segments[14].getPoint2();
               if (standardControlPoints15.x < 0.0f) {
                  standardControlPoints15 = segments[15].getPoint1();
               }
               PointF standardControlPoints16 = segments[15].getPoint2();
               if (standardControlPoints16.x < 0.0f) {
                  standardControlPoints16 = segments[20].getPoint1();
               }
               PointF standardControlPoints17 = segments[20].getPoint2();
               if (standardControlPoints17.x < 0.0f) {
                  standardControlPoints17 = segments[21].getPoint1();
               }
               PointF standardControlPoints18 = segments[21].getPoint2();
               PointF standardControlPoints19 = segments[22].getPoint1();
               PointF standardControlPoints20 = segments[22].getPoint2();
               if (standardControlPoints20.x < 0.0f) {
                  standardControlPoints20 = segments[23].getPoint1();
               }
               PointF standardControlPoints21 = segments[23].getPoint2();
               PointF standardControlPoints22 = segments[16].getPoint1();
               PointF standardControlPoints23 = segments[16].getPoint2();
               if (standardControlPoints23.x < 0.0f) {
                  standardControlPoints23 = segments[17].getPoint1();
               }
               PointF standardControlPoints24 = segments[17].getPoint2();
               if (standardControlPoints24.x < 0.0f) {
                  standardControlPoints24 = segments[18].getPoint1();
               }
               PointF standardControlPoints25 = segments[18].getPoint2();
               if (standardControlPoints25.x < 0.0f) {
                  standardControlPoints25 = segments[19].getPoint1();
               }
               PointF standardControlPoints26 = segments[19].getPoint2();
               if (standardControlPoints26.x < 0.0f) {
                  standardControlPoints26 = segments[24].getPoint1();
               }
               PointF standardControlPoints27 = segments[24].getPoint2();
               if (standardControlPoints27.x < 0.0f) {
                  standardControlPoints27 = segments[25].getPoint1();
               }
               PointF standardControlPoints28 = segments[25].getPoint2();
               PointF standardControlPoints29 = segments[26].getPoint1();
               PointF standardControlPoints30 = segments[26].getPoint2();
               if (standardControlPoints30.x < 0.0f) {
                  standardControlPoints30 = segments[27].getPoint1();
               }
               PointF standardControlPoints31 = segments[27].getPoint2();
               // Points 13 and 23 are shifted with opposite signs of autoNeckThickness and factor
               // 0.1 along the same 23-minus-13 vector, and only when both are present.
               PointF middleLine_23_13 = PointMath.subtract(standardControlPoints23, standardControlPoints13);

               if (!(!(standardControlPoints13.x >= 0.0f) || !(standardControlPoints23.x >= 0.0f))) {
                  standardControlPoints13 = PointShiftForward.shift(tempParams.autoNeckThickness, 0.1f, middleLine_23_13, standardControlPoints13);
                  standardControlPoints23 = PointShiftForward.shift(-tempParams.autoNeckThickness, 0.1f, middleLine_23_13, standardControlPoints23);
               }

               // The segments are rewritten right after the thickness shift. Then they are
               // rewritten again after the neck rotation, so each step keeps the joined segments
               // consistent.
               if (standardControlPoints12.x >= 0.0f && standardControlPoints13.x >= 0.0f) {
                  segments[12] = new Segment(standardControlPoints12, standardControlPoints13);
               }

               if (!(!(standardControlPoints13.x >= 0.0f) || !(standardControlPoints14.x >= 0.0f))) {
                  segments[13] = new Segment(standardControlPoints13, standardControlPoints14);
               }

               if (standardControlPoints22.x >= 0.0f && standardControlPoints23.x >= 0.0f) {
                  segments[16] = new Segment(standardControlPoints22, standardControlPoints23);
               }

               if (!(!(standardControlPoints23.x >= 0.0f) || !(standardControlPoints24.x >= 0.0f))) {
                  segments[17] = new Segment(standardControlPoints23, standardControlPoints24);
               }

               // These vectors are taken before points 13 and 14 or 23 and 24 are moved below, so
               // both neck adjustments on a side share one direction.
               PointF middleLine_12_14 = PointMath.subtract(standardControlPoints12, standardControlPoints14);
               PointF middleLine_22_24 = PointMath.subtract(standardControlPoints22, standardControlPoints24);

               if (!(!(standardControlPoints12.x >= 0.0f) || !(standardControlPoints14.x >= 0.0f))) {
                  // Point 13 gets an offset of autoNeck * 0.065 times the 12-minus-14 vector, then
                  // is rotated about point 12. For example, autoNeck 0.4 gives a scale of 0.026
                  // and an angle argument of -0.1047. The constant 0.2617994 is π/12.
                  PointF point = PointMath.add(standardControlPoints13, PointMath.scale(middleLine_12_14,
                          tempParams.autoNeck * 0.13f * 0.5f));
                  standardControlPoints13 = PointMath.rotate(point, standardControlPoints12, tempParams.autoNeck * -0.2617994f);
               }

               if (!(!(standardControlPoints12.x >= 0.0f) || !(standardControlPoints14.x >= 0.0f))) {
                  PointF point = PointShiftForward.shift(tempParams.autoNeck, 0.13f, middleLine_12_14, standardControlPoints14);
                  standardControlPoints14 = PointMath.rotate(point, standardControlPoints12, tempParams.autoNeck * -0.2617994f);
               }

               // The second side mirrors the first. It uses points 22 to 24 and a positive angle
               // argument, so the two sides turn in opposite directions for the same autoNeck.
               if (!(!(standardControlPoints22.x >= 0.0f) || !(standardControlPoints24.x >= 0.0f))) {
                  PointF point = PointMath.add(standardControlPoints23, PointMath.scale(middleLine_22_24,
                          tempParams.autoNeck * 0.13f * 0.5f));
                  standardControlPoints23 = PointMath.rotate(point, standardControlPoints22, tempParams.autoNeck * 0.2617994f);
               }

               if (!(!(standardControlPoints22.x >= 0.0f) || !(standardControlPoints24.x >= 0.0f))) {
                  PointF point = PointShiftForward.shift(tempParams.autoNeck, 0.13f, middleLine_22_24, standardControlPoints24);
                  standardControlPoints24 = PointMath.rotate(point, standardControlPoints22, tempParams.autoNeck * 0.2617994f);
               }

               // The neck segments 12 to 14 and 16 to 18 are rebuilt from the rotated points. Each
               // segment is replaced only when both of its ends are present.
               if (standardControlPoints12.x >= 0.0f && standardControlPoints13.x >= 0.0f) {
                  segments[12] = new Segment(standardControlPoints12, standardControlPoints13);
               }

               if (standardControlPoints13.x >= 0.0f && standardControlPoints14.x >= 0.0f) {
                  segments[13] = new Segment(standardControlPoints13, standardControlPoints14);
               }

               if (standardControlPoints14.x >= 0.0f && standardControlPoints15.x >= 0.0f) {
                  segments[14] = new Segment(standardControlPoints14, standardControlPoints15);
               }

               if (standardControlPoints22.x >= 0.0f && standardControlPoints23.x >= 0.0f) {
                  segments[16] = new Segment(standardControlPoints22, standardControlPoints23);
               }

               if (standardControlPoints23.x >= 0.0f && standardControlPoints24.x >= 0.0f) {
                  segments[17] = new Segment(standardControlPoints23, standardControlPoints24);
               }

               if (standardControlPoints24.x >= 0.0f && standardControlPoints25.x >= 0.0f) {
                  segments[18] = new Segment(standardControlPoints24, standardControlPoints25);
               }

               // These vectors are taken before any shoulder shift and are shared by each pair, so
               // the two ends of a pair move along one line.
               PointF middleLine_25_15 = PointMath.subtract(standardControlPoints25, standardControlPoints15);
               PointF middleLine_26_16 = PointMath.subtract(standardControlPoints26, standardControlPoints16);

               // Points 15 and 25 are moved by PointShiftBackward with opposite signs of
               // autoShoulders and factor 0.04, and only when both are present.
               if (!(!(standardControlPoints15.x >= 0.0f) || !(standardControlPoints25.x >= 0.0f))) {
                  standardControlPoints15 = PointShiftBackward.shift(tempParams.autoShoulders, 0.04f, middleLine_25_15, standardControlPoints15);
                  standardControlPoints25 = PointShiftBackward.shift(-tempParams.autoShoulders, 0.04f, middleLine_25_15, standardControlPoints25);
               }

               // Points 16 and 26 are pushed apart along their difference. For example, with
               // autoShoulders 1, point 16 at (0.4, 0.3) and point 26 at (0.6, 0.3), the vector
               // (0.2, 0) scaled by 0.02 gives (0.004, 0). Point 16 moves to (0.396, 0.3) and
               // point 26 to (0.604, 0.3).
               if (!(!(standardControlPoints16.x >= 0.0f) || !(standardControlPoints26.x >= 0.0f))) {
                  PointF point = PointMath.scale(middleLine_26_16, tempParams.autoShoulders * 0.04f * 0.5f);
                  standardControlPoints16 = PointMath.subtract(standardControlPoints16, point);
                  standardControlPoints26 = PointMath.subtract(standardControlPoints26, PointMath.scale(middleLine_26_16, -tempParams.autoShoulders * 0.04f * 0.5f));
               }

               // Segment 15 first keeps its old second end so the chain stays joined even when
               // point 16 is absent. If point 16 is present, the next check connects it.
               if (standardControlPoints14.x >= 0.0f && standardControlPoints15.x >= 0.0f) {
                  segments[14] = new Segment(standardControlPoints14, standardControlPoints15);
                  segments[15] = new Segment(standardControlPoints15, segments[15].getPoint2());
               }

               if (standardControlPoints15.x >= 0.0f && standardControlPoints16.x >= 0.0f) {
                  segments[15] = new Segment(standardControlPoints15, standardControlPoints16);
               }

               if (standardControlPoints16.x >= 0.0f && standardControlPoints17.x >= 0.0f) {
                  segments[20] = new Segment(standardControlPoints16, standardControlPoints17);
               }

               if (standardControlPoints24.x >= 0.0f && standardControlPoints25.x >= 0.0f) {
                  segments[18] = new Segment(standardControlPoints24, standardControlPoints25);
                  segments[19] = new Segment(standardControlPoints25, segments[19].getPoint2());
               }

               if (standardControlPoints25.x >= 0.0f && standardControlPoints26.x >= 0.0f) {
                  segments[19] = new Segment(standardControlPoints25, standardControlPoints26);
               }

               if (standardControlPoints26.x >= 0.0f && standardControlPoints27.x >= 0.0f) {
                  segments[24] = new Segment(standardControlPoints26, standardControlPoints27);
               }

               // Each of points 16, 17 and 18 moves by autoArms with factor 0.1 toward or away
               // from its partner among points 19, 20 and 21. Points 26 to 28 move the same way
               // relative to points 29 to 31. The partner points themselves stay fixed.
               PointF middleLine_19_16 = PointMath.subtract(standardControlPoints19, standardControlPoints16);
               PointF middleLine_20_17 = PointMath.subtract(standardControlPoints20, standardControlPoints17);
               PointF middleLine_21_18 = PointMath.subtract(standardControlPoints21, standardControlPoints18);
               PointF middleLine_29_26 = PointMath.subtract(standardControlPoints29, standardControlPoints26);
               PointF middleLine_30_27 = PointMath.subtract(standardControlPoints30, standardControlPoints27);
               PointF middleLine_31_28 = PointMath.subtract(standardControlPoints31, standardControlPoints28);

               if (standardControlPoints16.x >= 0.0f && standardControlPoints19.x >= 0.0f) {
                  standardControlPoints16 = PointShiftForward.shift(tempParams.autoArms, 0.1f, middleLine_19_16, standardControlPoints16);
               }

               if (standardControlPoints17.x >= 0.0f && standardControlPoints20.x >= 0.0f) {
                  standardControlPoints17 = PointShiftForward.shift(tempParams.autoArms, 0.1f, middleLine_20_17, standardControlPoints17);
               }

               if (standardControlPoints18.x >= 0.0f && standardControlPoints21.x >= 0.0f) {
                  standardControlPoints18 = PointShiftForward.shift(tempParams.autoArms, 0.1f, middleLine_21_18, standardControlPoints18);
               }

               if (standardControlPoints26.x >= 0.0f && standardControlPoints29.x >= 0.0f) {
                  standardControlPoints26 = PointShiftForward.shift(tempParams.autoArms, 0.1f, middleLine_29_26, standardControlPoints26);
               }

               if (standardControlPoints27.x >= 0.0f && standardControlPoints30.x >= 0.0f) {
                  standardControlPoints27 = PointShiftForward.shift(tempParams.autoArms, 0.1f, middleLine_30_27, standardControlPoints27);
               }

               if (standardControlPoints28.x >= 0.0f && standardControlPoints31.x >= 0.0f) {
                  standardControlPoints28 = PointShiftForward.shift(tempParams.autoArms, 0.1f, middleLine_31_28, standardControlPoints28);
               }

               // The chains are rebuilt from the moved points, segments 15, 20 and 21 on one side
               // and 19, 24 and 25 on the other. Again, a segment is replaced only when both of
               // its ends are present.
               if (standardControlPoints15.x >= 0.0f && standardControlPoints16.x >= 0.0f) {
                  segments[15] = new Segment(standardControlPoints15, standardControlPoints16);
               }

               if (!(!(standardControlPoints16.x >= 0.0f) || !(standardControlPoints17.x >= 0.0f))) {
                  segments[20] = new Segment(standardControlPoints16, standardControlPoints17);
               }

               if (standardControlPoints17.x >= 0.0f && standardControlPoints18.x >= 0.0f) {
                  segments[21] = new Segment(standardControlPoints17, standardControlPoints18);
               }

               if (standardControlPoints25.x >= 0.0f && standardControlPoints26.x >= 0.0f) {
                  segments[19] = new Segment(standardControlPoints25, standardControlPoints26);
               }

               if (!(!(standardControlPoints26.x >= 0.0f) || !(standardControlPoints27.x >= 0.0f))) {
                  segments[24] = new Segment(standardControlPoints26, standardControlPoints27);
               }

               if (standardControlPoints27.x >= 0.0f && standardControlPoints28.x >= 0.0f) {
                  segments[25] = new Segment(standardControlPoints27, standardControlPoints28);
               }
            }

            // The remaining shape values go to SegmentRefiner.refineSegments. Its return is not
            // read here, so any change it makes must reach the local segments array directly.
            if (!(Math.abs(tempParams.autoWaist) <= 0.005f) || !(Math.abs(tempParams.autoHip) <= 0.005f) || !(Math.abs(tempParams.autoHipLift) <= 0.005f) || !(Math.abs(tempParams.autoLegs) <= 0.005f) || !(Math.abs(tempParams.autoStraight) <= 0.005f)) {
               SegmentRefiner.refineSegments(tempParams, segments);
            }

            // 3553 is GL_TEXTURE_2D. The precompute texture must be bound before glTexSubImage2D
            // writes into it.
            GLES20.glBindTexture(3553, preComputeTextureId);
            // unitsY is recomputed from lowDevice so the row offset matches the layout that
            // createPrecomputeData used to size the texture.
            if (LogUtils.lowDevice) {
               LogUtils.unitsY = 30;
            } else {
               LogUtils.unitsY = 70;
            }
            // The segments are written as one row, 60 texels wide, of RGBA floats, which is room
            // for 240 values. The row is at y = (unitsY + 1) * 60: row 4260 of a 4261-row texture
            // normally, or row 1860 of 1861 on a low device.
            GLES20.glTexSubImage2D(3553, 0, 0, (LogUtils.unitsY + 1) * 60, 60, 1, 6408,
                    5126, FloatBuffer.wrap(SegmentUtils.flattenSegmentsCopy(segments)));

            debugInfo = new StringBuilder();
            debugInfo.append("updateDeformationFilter 更新形变参数：");
            debugInfo.append("mOutputWidth ").append(outputWidth);
            debugInfo.append(" mOutputHeight ").append(outputHeight);
            debugInfo.append(" mGLPositionIndexTextureId ").append(positionIndexTextureId);
            debugInfo.append(" mGLPreComputeTextureId ").append(preComputeTextureId);
            debugInfo.append(" preComputeTexelWidth ").append(preComputeTexelWidth);
            debugInfo.append(" preComputeTexelHeight ").append(preComputeTexelHeight);
            debugInfo.append(" mUnitsNumberX ").append(unitsNumberX);
            debugInfo.append(" mUnitsNumberY ").append(unitsNumberY);
            debugInfo.append(" usingPreprocessTextureDirectly ")
                    .append(usingPreprocessTextureDirectly);
            Log.i(TAG, debugInfo.toString());

            // These are the same uniforms as in direct mode. The difference is that the precompute
            // flag depends on shapeParams rather than always being 0.
            if (GlUtils.isValid(deformationFilter)) {

               BodyWarpFilter filter = this.deformationFilter;
               filter.indexBuffer = this.indexBuffer;
               filter.outputWidth = outputWidth;
               filter.outputHeight = outputHeight;
               filter.setVec2(deformationFilter.outputSizeUniform, new float[]{outputWidth, outputHeight});

               GLES20.glActiveTexture(33987);
               filter.positionIndexTextureId = positionIndexTextureId;
               filter.texturesChanged = true;
               filter.setFloat(60, filter.rowCountUniform);

               filter.setVec2(deformationFilter.meshSizeUniform,new float[]{meshWidth, meshHeight});

               GLES20.glActiveTexture(33988);
               filter.preComputeTextureId = preComputeTextureId;
               filter.texturesChanged = true;
               filter.setVec2(deformationFilter.preComputeSizeUniform, new float[]{outputWidth, outputHeight});

               filter.setVec2(deformationFilter.preComputeTexelUniform,new float[]{preComputeTexelWidth, preComputeTexelHeight});

               filter.setInt(deformationFilter.unitsXUniform, unitsNumberX);
               filter.setInt(deformationFilter.unitsYUniform, unitsNumberY);

               // The flag is 1 only when all eleven shape values are within 0.005 of zero. Any
               // single larger value, such as autoArms at 0.01, sends 0.
               BodyAutoAdjustProperty properties = this.shapeParams;
               boolean paramsZero =
                       Math.abs(properties.autoHead) <= 0.005f &&
                               Math.abs(properties.autoWaist) <= 0.005f &&
                               Math.abs(properties.autoHip) <= 0.005f &&
                               Math.abs(properties.autoHipLift) <= 0.005f &&
                               Math.abs(properties.autoLegs) <= 0.005f &&
                               Math.abs(properties.autoStraight) <= 0.005f &&
                               Math.abs(properties.autoArms) <= 0.005f &&
                               Math.abs(properties.autoShoulders) <= 0.005f &&
                               Math.abs(properties.autoNeck) <= 0.005f &&
                               Math.abs(properties.autoNeckThickness) <= 0.005f &&
                               Math.abs(properties.autoNeckLength) <= 0.005f;

               if (paramsZero) {
                  filter.setFloat(1.0f, deformationFilter.precomputeFlagUniform);
               } else {
                  filter.setFloat(0.0f, deformationFilter.precomputeFlagUniform);
               }
            }
         }
      }

      // The breast uniforms are sent only when the feature is enabled and its strength magnitude
      // exceeds 0.005, the same test buildFilterChain uses to add this filter. Both radii are
      // scaled by 1.2, so 0.1 becomes 0.12.
      if (adjustParams.breastEnabled && Math.abs(adjustParams.breastStrength) > 0.005f) {
         BreastBloatingFilter filter = this.breastBloatingFilter;
         filter.setVec2(breastBloatingFilter.sizeLocation, new float[]{outputWidth, outputHeight});

         PointF left = adjustParams.breastLeftPoint;
         PointF right = adjustParams.breastRightPoint;
         filter.setVec2(breastBloatingFilter.leftCenterLocation,     new float[]{left.x, left.y});
         filter.setVec2(breastBloatingFilter.rightCenterLocation,    new float[]{right.x, right.y});

         float radiusX = adjustParams.breastRadiusX * 1.2f;
         float radiusY = adjustParams.breastRadiusY * 1.2f;
         filter.setFloat(radiusX, breastBloatingFilter.leftRadiusLocation);
         filter.setFloat(radiusY, breastBloatingFilter.rightRadiusLocation);

         filter.setFloat(adjustParams.breastStrength, breastBloatingFilter.intensityLocation);
      }

      // The pinch uniforms follow the same enable and strength test that buildFilterChain uses for
      // adding the pinch filter. Radius and strength are passed unscaled.
      if (adjustParams.pinchEnabled && Math.abs(adjustParams.pinchStrength) > 0.005f) {
         PointPinchFilter filter = this.bellySlimingFilter;
         filter.setVec2(bellySlimingFilter.sizeUniform,   new float[]{outputWidth, outputHeight});

         PointF center = adjustParams.pinchCenter;
         filter.setVec2(bellySlimingFilter.centerUniform, new float[]{center.x, center.y});

         filter.setFloat(adjustParams.pinchRadius, bellySlimingFilter.radiusUniform);

         filter.setFloat(adjustParams.pinchStrength, bellySlimingFilter.strengthUniform);
      }

      // Without a usable precompute texture, the group draws the original texture and any breast
      // or pinch passes still apply.
      if (!usePrecomputeTexture) {
         Log.e(TAG, "onDraw skip deformation because precompute texture is invalid");
         super.onDraw(textureId, cubeBuffer, textureBuffer);
         return;
      }

      // The warp is rendered into a framebuffer taken from the pool at output size, using the mesh
      // vertex and texture-coordinate buffers from createPrecomputeData.
      FramebufferPool pool = FramebufferPool.getInstance(context);
      RenderTarget2 frameBuffer = pool.obtain(outputWidth, outputHeight);
      deformationRenderer.render(deformationFilter, textureId,
              frameBuffer.frameBufferIds[0],
              vertexBuffer,
              texCoordBuffer);
      // If the pooled framebuffer is usable, the group draws from its texture, which is released
      // back only after super.onDraw has read it. Otherwise the unwarped input is drawn.
      if (GlUtils.isUsable(frameBuffer)) {
         Log.i(TAG, "onDraw deformationFrameBuffer " + frameBuffer.textureIds[0]);
         super.onDraw(frameBuffer.textureIds[0], cubeBuffer, textureBuffer);
         frameBuffer.release();
      } else {
         Log.i(TAG, "onDraw using input textureId " + textureId);
         super.onDraw(textureId, cubeBuffer, textureBuffer);
      }
   }

   /**
    * Both filter lists are cleared and the chain is rebuilt in a fixed order: breast, pinch, then
    * output. A sub-filter is created and initialised only when its feature is active and it is not
    * already valid.
    */
   public final void buildFilterChain() {
      if (null != mergedFilters) {
         mergedFilters.clear();
      }
      if (null != filters) {
         filters.clear();
      }


      if (adjustParams.breastEnabled && Math.abs(adjustParams.breastStrength) > 0.005f) {
         if(!GlUtils.isValid(breastBloatingFilter )){
            breastBloatingFilter = new BreastBloatingFilter(context);
            breastBloatingFilter.init();
         }
         filters.add(breastBloatingFilter);
      }
      if (adjustParams.pinchEnabled && Math.abs(adjustParams.pinchStrength) > 0.005f) {
         if(!GlUtils.isValid(bellySlimingFilter )){
            // The vertex shader multiplies position by uMVPMatrix and passes the texture
            // coordinates through unchanged.
            String vertexShader = "uniform mat4 uMVPMatrix;attribute vec4 position;\n" +
                  "attribute vec4 inputTextureCoordinate;\n " +
                  "\n" +
                  "varying vec2 textureCoordinate;\n " +
                  "\n" +
                  "void main()\n" +
                  "{\n" +
                  "    gl_Position = uMVPMatrix * position;\n" +
                  "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                  "}";
            String fragmentShader =  GPUImageNativeLibrary.getShader(context,  7);
            bellySlimingFilter =
                  new PointPinchFilter(context, vertexShader,fragmentShader);
            bellySlimingFilter.init();
         }
         filters.add(bellySlimingFilter);
      }
      // The output filter takes the group's current mvpMatrix and is always the last pass.
      outputFilter.setMvpMatrix(mvpMatrix);
      addFilter(outputFilter);
   }

   /**
    * This method detects the device class from GL_MAX_TEXTURE_SIZE. It then sets the unit counts
    * and texel dimensions, builds the deform mesh, and uploads the position-index texture. It must
    * run on a thread with a current GL context.
    */
   @Override
   public final void createPrecomputeData() {
      super.createPrecomputeData();
      int[] maxTextureSizeBuffer = new int[1];
      GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSizeBuffer, 0);
      Log.i(TAG, "createPrecomputeData finish maxTextureSize " + maxTextureSizeBuffer[0]);
      Log.i(TAG, "createPrecomputeData finish maxTextureSize " + maxTextureSizeBuffer[0]);
      // A maximum texture size below 4201 marks the device as low for this and every later call.
      // This method never sets lowDevice back to false.
      if (maxTextureSizeBuffer[0] < 4201) {
         Log.e("BodyAdjustConfig", " is lowDevice true");
         Log.e("BodyAdjustConfig", " is lowDevice true");
         LogUtils.lowDevice = true;
      }

      if (LogUtils.lowDevice) {
         LogUtils.unitsX = 30;
      } else {
         LogUtils.unitsX = 50;
      }
      unitsNumberX = LogUtils.unitsX;
      if (LogUtils.lowDevice) {
         LogUtils.unitsY = 30;
      } else {
         LogUtils.unitsY = 70;
      }
      unitsNumberY = LogUtils.unitsY;
      Log.i(TAG, "createPrecomputeData finish mUnitsNumberX " + unitsNumberX + " mUnitsNumberY " + unitsNumberY);
      // For example, 50 × 70 units give a 300 × 70 mesh texture; a low device gives 180 × 30.
      meshWidth = unitsNumberX * 6;
      meshHeight = unitsNumberY;
      if (LogUtils.lowDevice) {
         LogUtils.unitsX = 30;
      } else {
         LogUtils.unitsX = 50;
      }
      // Normally 51 * 6 = 306. Because 60 / 306 is 0 with remainder 60, one row is needed; on a
      // low device, 31 * 6 = 186 also gives one row.
      int texelWidth = (LogUtils.unitsX + 1) * 6;
      // rows needed for 60 values at this texel width, rounded up
      int indexDataLength = 60 / texelWidth;
      if (60 % texelWidth != 0) {
         indexDataLength++;
      }
      if (LogUtils.lowDevice) {
         LogUtils.unitsY = 30;
      } else {
         LogUtils.unitsY = 70;
      }
      // The total height is 1 + 71 * 60 = 4261 rows normally, or 1 + 31 * 60 = 1861 on a low
      // device. The last row is where onDraw writes the segments.
      indexDataLength += (LogUtils.unitsY + 1) * 60;
      preComputeTexelWidth = texelWidth;
      preComputeTexelHeight = indexDataLength;
      // The native mesh supplies the vertex and texture-coordinate buffers for the warp render,
      // and its length sets the number of indices.
      MeshDeformationStruct[] mesh = JniHandler.createDeformMesh(unitsNumberX, unitsNumberY, 0.0f, 6, 60);
      vertexBuffer = BufferUtils.toFloatBuffer(MeshDataUtils.getVertices(mesh));
      texCoordBuffer = BufferUtils.toFloatBuffer(MeshDataUtils.getTexCoords(mesh));
      // Each mesh element gets its own index as a float value, so element i carries i.
      float[] indices = new float[mesh.length];
      for (int i = 0; i < indices.length; i++) {
         indices[i] = i;
      }
      indexBuffer = BufferUtils.toFloatBuffer(indices);
      // The index data is laid out as meshWidth × meshHeight and uploaded as a float texture. The
      // returned id is kept for onDraw and deleted in onDestroy.
      float[] indexData = MeshDataUtils.getIndexData(mesh, meshWidth, meshHeight);
      positionIndexTextureId = GlUtils2.uploadFloatTexture(FloatBuffer.wrap(indexData),
              meshWidth, meshHeight, positionIndexTextureId);
      Log.i(TAG, "buildDeformationPositionTexture mGLPositionIndexTextureId " + positionIndexTextureId);
   }

   /**
    * Only the superclass is set up here. The bare constructor leaves ids at 0 and no sub-filters,
    * while create fills them and sets the -1 markers.
    */
   public BodyAutoAdjustFilter(Context context) {
      super(context);

   }
}
