/*
 * Declares the single mesh-building method, plus static helpers that flatten MeshDeformationStruct
 * arrays into direct native-order float buffers. Both helpers return an empty buffer for a null
 * array.
 */
package app.mesh;

import com.google.android.play.core.integrity.a0_2;
import com.taltenia.libshottools.entity.MeshDeformationStruct;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import meshdata.MeshDataUtils;

public interface MeshFactory<T> {

    a0_2 createMesh(MeshRequest<T> request);

    static FloatBuffer toFloatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    static FloatBuffer toVertexBuffer(MeshDeformationStruct[] deformationStructs) {
        if (deformationStructs == null) {
            return toFloatBuffer(new float[0]);
        }
        // Each struct takes two floats, x and then negated y. For example, vertex (0.5, 0.25) is
        // stored as 0.5, -0.25, which flips the y axis.
        float[] data = new float[deformationStructs.length * 2];
        int index = 0;
        for (MeshDeformationStruct struct : deformationStructs) {
            data[index++] = struct.getVertexCoordinate().x;
            data[index++] = -struct.getVertexCoordinate().y;
        }
        return toFloatBuffer(data);
    }

    static FloatBuffer toBuffer(MeshDeformationStruct[] deformations) {
        if (deformations == null) {
            return toFloatBuffer(new float[0]);
        }
        // The layout of the deformation data is whatever MeshDataUtils.toCoordinateArray produces.
        float[] data = MeshDataUtils.toCoordinateArray(deformations);
        return toFloatBuffer(data);
    }
}
