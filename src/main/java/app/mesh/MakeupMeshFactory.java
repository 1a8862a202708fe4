/*
 * Turns a mesh request into a vertex buffer and a deformation buffer wrapped in an a0_2. It picks
 * a native triangulation call from the ordinal of the request's MeshType and substitutes a
 * fallback or empty deformation array when that call yields nothing. It then flattens the
 * deformation array twice through the MeshFactory helpers.
 */
package app.mesh;

import android.graphics.PointF;
import android.util.Size;

import com.google.android.play.core.integrity.a0_2;
import com.taltenia.libshottools.JniHandler;
import com.taltenia.libshottools.entity.MeshDeformationStruct;

import java.nio.FloatBuffer;

import app.shape.MeshType;
import meshdata.MeshDataUtils;
import logging.Logger2;

public final class MakeupMeshFactory implements MeshFactory<MeshType> {

    @Override
    public a0_2 createMesh(MeshRequest<MeshType> request) {
        MeshType type = request.makeupType;
        Size size = request.outputSize;
        PointF[] source = request.sourcePoints;
        PointF[] target = request.targetPoints;
        float intensity = request.intensity;
        // Only the point count is logged, and a null source array logs as 0 rather than failing
        // here.
        var sourceSize = source == null ? 0 : source.length;
        Logger2.log("MakeupBufferFactory", "createMeshData: " + type + " " + size + " " + sourceSize +
                " " + intensity);

        MeshDeformationStruct[] meshData;
        // Switches on ordinal, so reordering MeshType constants changes which branch runs.
        switch (type.ordinal()) {
            case 1:
                // Ordinal 1 skips the native call and uses MeshDataUtils.FALLBACK_MESH when either
                // output dimension is zero or negative, when the source points fail
                // hasValidPoints, or when the native call returns null.
                var contourMesh = size.getWidth() <= 0 || size.getHeight() <= 0 || !MeshDataUtils.hasValidPoints(source) ? null :
                        JniHandler.createContourBlushTriangulationMesh(size.getWidth(),
                                size.getHeight(),
                                source,
                                intensity);
                meshData = contourMesh == null ? MeshDataUtils.FALLBACK_MESH : contourMesh;
                break;
            case 0:
                // Ordinal 0 calls the native triangulation with both source and target points and
                // performs no size or point check first.
                meshData = JniHandler.createTriangulationMesh(size.getWidth(), size.getHeight(), 0, source, target);
                break;
            default:
                throw new IllegalArgumentException("Unsupported makeup type: " + type);
        }

        // A null from the ordinal-0 branch becomes an empty array, so the result holds two empty
        // buffers instead of failing.
        if (meshData == null) {
            meshData = new MeshDeformationStruct[0];
        }
        FloatBuffer vertexBuffer = MeshFactory.toVertexBuffer(meshData);
        FloatBuffer deformationBuffer = MeshFactory.toBuffer(meshData);
        return new a0_2(vertexBuffer, deformationBuffer);
    }
}
