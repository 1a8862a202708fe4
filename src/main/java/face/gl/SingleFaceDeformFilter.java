/*
 * Deforms one face image with a mesh warp shader driven by a precomputed texture, then runs the
 * result through a group that holds only outputFilter once clearCache has run. The constructor
 * resets the shared caches and builds the warp filter. onInit builds the mesh buffers and mesh
 * texture and derives the sizes FaceAdjustWrapper hands to the shader. onDraw warps only when
 * hasPreprocessTexture is set, and detectId and preprocessTexture are chosen by FaceAdjustWrapper.
 */
package face.gl;

import android.content.Context;

import app.brush2.RegionInfoCache;
import app.brush2.SlotAllocator;
import app.gl.GlUtils;
import app.gl.GlUtils2;
import app.mesh.BufferUtils;

import base.FilterGroup;
import base.FitMode;
import base.GlFilter;

import com.taltenia.libshottools.JniHandler;
import com.taltenia.libshottools.entity.MeshDeformationStruct;

import factory.InputSizeFilter;

import geometry2.GlErrorCheck;
import geometry2.TextureCoords;

import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import precompute.PrecomputeConfig;

import meshdata.MeshDataUtils;

public final class SingleFaceDeformFilter extends FilterGroup {
    public final SlotAllocator faceDataHolder;
    public final RegionInfoCache textureMapper;
    public final GlRenderer gpuImage;
    public FaceWarpFilter shaderFilter;
    public FloatBuffer indexBuffer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureCoordBuffer;
    public int meshTexture = -1;
    public int preprocessTexture = -1;
    public GlFilter outputFilter;
    /**
     * vertexCount is six times the PrecomputeConfig grid width (a grid 8 wide gives 48), and
     * gridHeight is the grid height; together they size the mesh texture.
     */
    public final int vertexCount;
    public final int gridHeight;
    public int rowStride = 0;
    public int totalPoints = 0;
    public boolean hasPreprocessTexture = false;

    public int detectId = -1;
    public boolean usingPreprocessTextureDirectly = false;

    public SingleFaceDeformFilter(Context context) {
        super(context);
        final int width = PrecomputeConfig.getWidth();
        final int height = PrecomputeConfig.getHeight();
        this.vertexCount = width * 6;
        this.gridHeight = height;
        // Creates the SlotAllocator lazily, checking again under the class lock so two threads do
        // not both create it.
        if (SlotAllocator.instance == null) {
            synchronized (SlotAllocator.class) {
                if (SlotAllocator.instance == null) {
                    SlotAllocator.instance = new SlotAllocator();
                }
            }
        }

        faceDataHolder = SlotAllocator.instance;
        textureMapper = RegionInfoCache.getInstance();
        gpuImage = GlRenderer.getInstance(context);
        // Every construction empties the region cache and slot entries, so creating a new instance
        // drops whatever faces were cached before.
        textureMapper.clearAll();
        faceDataHolder.entries.clear();

        final Context context2 = this.context;
        FaceWarpFilter shaderFilter = this.shaderFilter;
        if (!GlUtils.isNotNull(shaderFilter)) {
            shaderFilter = new FaceWarpFilter(context2, GPUImageNativeLibrary.getShader(context2, 40), GPUImageNativeLibrary.getShader(context2, 29));
            shaderFilter.positionIndexTextureId = -1;
            shaderFilter.preComputeTextureId = -1;
            final FitMode mode = FitMode.NORMAL;
            float[] coords = TextureCoords.getCoords(mode, false, false);
            // Each 32-byte direct buffer holds 8 floats in native order. put and flip move only
            // the float view's position, so the stored ByteBuffer stays at position 0 with all 32
            // bytes readable. Both buffers get the same unflipped NORMAL coordinates.
            ByteBuffer textureBytes = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
            FloatBuffer textureBuffer = textureBytes.asFloatBuffer();
            textureBuffer.put(coords);
            textureBuffer.flip();
            shaderFilter.texCoord2Buffer = textureBytes;
            coords = TextureCoords.getCoords(mode, false, false);
            textureBytes = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
            textureBuffer = textureBytes.asFloatBuffer();
            textureBuffer.put(coords);
            textureBuffer.flip();
            shaderFilter.texCoord3Buffer = textureBytes;
            shaderFilter.init();
        }
        this.shaderFilter = shaderFilter;
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Builds the mesh natively from the PrecomputeConfig grid, then splits it into the vertex
        // and texture coordinate buffers used by the warp pass in onDraw.
        final MeshDeformationStruct[] array = JniHandler.createDeformMesh(PrecomputeConfig.getWidth(), PrecomputeConfig.getHeight(), 0.0f, 6, 108);
        vertexBuffer = BufferUtils.toFloatBuffer(MeshDataUtils.getVertices(array));
        textureCoordBuffer = BufferUtils.toFloatBuffer(MeshDataUtils.getTexCoords(array));
        // Each mesh entry gets its own list position as a float id, giving the shader a per-vertex
        // index buffer.
        final float[] ids = new float[array.length];
        for (int i = 0; i < array.length; ++i) {
            ids[i] = i;
        }
        this.indexBuffer = BufferUtils.toFloatBuffer(ids);
        meshTexture = GlUtils2.uploadFloatTexture(
                FloatBuffer.wrap(MeshDataUtils.getIndexData(array, this.vertexCount, this.gridHeight)),
                this.vertexCount,
                this.gridHeight,
                this.meshTexture
        );

        // rowStride is (grid width + 1) times 6, and totalPoints is ceil(108 / rowStride) plus 108
        // times (grid height + 1). For an 8 by 8 grid, rowStride is 54 and totalPoints is 2 + 972
        // = 974.
        final int width2 = (PrecomputeConfig.getWidth() + 1) * 6;
        final int pointsLength = ((108 % width2 == 0) ? (108 / width2) : (108 / width2 + 1)) + 108 * (PrecomputeConfig.getHeight() + 1);
        this.rowStride = width2;
        this.totalPoints = pointsLength;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlErrorCheck.deleteTexture(this.preprocessTexture);
        this.preprocessTexture = -1;
        GlErrorCheck.deleteTexture(this.meshTexture);
        this.meshTexture = -1;
        if (GlUtils.isNotNull(this.shaderFilter)) {
            GlUtils.release(this.shaderFilter);
            this.shaderFilter = null;
        }
        if (GlUtils.isNotNull(this.outputFilter)) {
            GlUtils.release(this.outputFilter);
            this.outputFilter = null;
        }
    }

    /**
     * Empties both filter lists and re-adds the reused or new outputFilter, so after each call the
     * chain holds that one filter.
     */
    public final void clearCache() {
        final ArrayList mergedFilters = this.mergedFilters;
        if (mergedFilters != null) {
            mergedFilters.clear();
        }

        final ArrayList filters = this.filters;
        if (filters != null) {
            filters.clear();
        }

        this.outputFilter = InputSizeFilter.getOrCreate(context, outputFilter);
        addFilter(outputFilter);
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Warps the input into a pooled buffer the size of this group, then runs the group over
        // that buffer and releases it; without a precomputed texture the warp is skipped.
        if (hasPreprocessTexture) {
            final FramebufferPool rendererPool = FramebufferPool.getInstance(this.context);
            final RenderTarget2 frameBuffer = rendererPool.obtain(this.width, this.height);
            gpuImage.drawFace(shaderFilter, textureId, frameBuffer.framebufferIds[0], vertexBuffer, textureCoordBuffer);
            super.onDraw(frameBuffer.textureIds[0], cubeBuffer, textureBuffer);
            frameBuffer.release();
        } else {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }
}
