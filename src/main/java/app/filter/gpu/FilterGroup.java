/*
 * Abstract GlFilter that holds a list of child filters and forwards output size and transform to
 * them. The constructor makes sure the list exists, then calls initFilters, where subclasses add
 * their children. onOutputSizeChanged records the size on the group and passes it to every child.
 * setMvpMatrix hands the given matrix to the first child and an identity matrix to the rest.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.Matrix;

import base.FitMode;
import base.GlFilter;
import geometry2.GlQuadBuffers;
import geometry2.TextureCoords;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * 支持多个滤镜合并成一个组成渲染
 */
public abstract class FilterGroup extends GlFilter {

    public ArrayList<GlFilter> extraFilters;
    public ArrayList<GlFilter> filters;

    public FilterGroup(Context context) {
        super(context);
        if (filters == null) {
            filters = new ArrayList<>();
        }
        initFilters();
        // 顶点和纹理坐标缓冲区创建后未被保存
        float[] vertices = GlQuadBuffers.QUAD_VERTICES;
        ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices).position(0);
        float[] textureCoords = TextureCoords.createTextureBuffer(FitMode.NORMAL, false, true);
        ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(textureCoords).position(0);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        // Unlike setMvpMatrix, this loop does not skip null entries, so every child must be
        // non-null here.
        for (GlFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    /**
     * 只有滤镜链中的第一个滤镜获得设置的矩阵，而接下来的滤镜，则设置矩阵为Matrix.setIdentityM。
     */
    @Override
    public final void setMvpMatrix(float[] matrix) {
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        for (GlFilter filter : filters) {
            if (filter == null) {
                continue;
            }
            // The comparison is by reference, so the same instance listed again later also gets
            // the real matrix. An empty list never reaches get(0).
            if (filter == filters.get(0)) {
                filter.setMvpMatrix(matrix);
            } else {
                filter.setMvpMatrix(identity);
            }
        }
    }

    public abstract void initFilters();
}
