package meshdata;

import android.graphics.PointF;

import com.taltenia.libshottools.entity.MeshDeformationStruct;

/**
 * Flattens the native meshes (MeshDeformationStruct arrays) into the float arrays the GL buffers
 * and textures take, two floats (x, y) per element, in mesh order.
 */
public final class MeshDataUtils {

    /** Used when the native call gives no mesh: nothing is drawn. */
    public static final MeshDeformationStruct[] FALLBACK_MESH = new MeshDeformationStruct[0];

    private MeshDataUtils() {
    }

    /** True for a non-empty array with no null or non-finite point. */
    public static boolean hasValidPoints(PointF[] points) {
        if (points == null || points.length == 0) {
            return false;
        }
        for (PointF point : points) {
            if (point == null || !Float.isFinite(point.x) || !Float.isFinite(point.y)) {
                return false;
            }
        }
        return true;
    }

    public static float[] getVertices(MeshDeformationStruct[] mesh) {
        float[] data = new float[mesh.length * 2];
        for (int i = 0; i < mesh.length; i++) {
            PointF p = mesh[i].getVertexCoordinate();
            data[i * 2] = p.x;
            data[i * 2 + 1] = p.y;
        }
        return data;
    }

    /** The texture coordinates, unchanged. */
    public static float[] getTexCoords(MeshDeformationStruct[] mesh) {
        float[] data = new float[mesh.length * 2];
        for (int i = 0; i < mesh.length; i++) {
            PointF p = mesh[i].getTextureCoordinate();
            data[i * 2] = p.x;
            data[i * 2 + 1] = p.y;
        }
        return data;
    }

    public static float[] toCoordinateArray(MeshDeformationStruct[] mesh) {
        return getTexCoords(mesh);
    }

    /**
     * The position-index texture (two floats per texel, width x height texels): texel i holds the
     * grid index (column, row) of mesh element i; texels past the mesh, or elements without an
     * index, stay 0.
     */
    public static float[] getIndexData(MeshDeformationStruct[] mesh, int width, int height) {
        float[] data = new float[width * height * 2];
        int count = Math.min(mesh.length, width * height);
        for (int i = 0; i < count; i++) {
            PointF index = mesh[i].getCoordinateIndex();
            if (index != null) {
                data[i * 2] = index.x;
                data[i * 2 + 1] = index.y;
            }
        }
        return data;
    }
}
