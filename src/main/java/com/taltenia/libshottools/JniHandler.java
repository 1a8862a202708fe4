/*
 * Declares the Java entry points into the native shotTools library, which builds deformation
 * meshes and precomputed float data. Every method is static and native. The Java side passes
 * sizes, ratios and point arrays straight through without checking them. It receives either
 * MeshDeformationStruct arrays or float arrays, depending on the method.
 */
package com.taltenia.libshottools;

import android.graphics.PointF;

import com.taltenia.libshottools.entity.MeshDeformationStruct;

public class JniHandler {
    static {
        // Runs once when the class is first initialized; if the library cannot be loaded, the
        // error from System.loadLibrary surfaces at that first use and none of the native methods
        // becomes callable.
        System.loadLibrary("shotTools");
    }

    public static native MeshDeformationStruct[] createReshapeMesh(int width, int height, float ratio);

    public static native MeshDeformationStruct[] createPupilTriangulationMesh(int width, int height, PointF[] mappedCoords);

    public static native MeshDeformationStruct[] createDeformMesh(int width, int height, float ratio, int leftCoordCount, int rightCoordCount);

    public static native MeshDeformationStruct[] createTriangulationMesh(int width, int height,
                                                                         int gridSize,
                                                                         PointF[] sourcePoints,
                                                                         PointF[] targetPoints);

    /**
     * Unlike the other mesh builders, this one takes no width or height; its three leading int
     * arguments are named as indices, and all interpretation of them happens in native code.
     */
    public static native MeshDeformationStruct[]
    createEyeTriangulationMesh(int leftEyeIndex, int rightEyeIndex, int eyePairIndex, PointF[] leftEyePoints, PointF[] rightEyePoints, boolean isLower);
    public static native MeshDeformationStruct[] createContourBlushTriangulationMesh(int width, int height, PointF[] mappedCoords,
                                                                   float angle);

    /**
     * Returns float[] rather than mesh structs and receives an existing precomputedData array;
     * whether that array is filled in place or only read is decided by the native code.
     */
    public static native float[] createFacePrecomputeData(int width,
                                                          int height, int numRanges, int numBoxes,
                                                          float deformationRatio1,
                                                          float deformationRatio2,
                                                          float deformationRatio3,
                                                          float deformationRatio4,
                                                          float temporalWeight,
                                                          float[] precomputedData);
    /**
     * Has the same parameter list and return type as createFacePrecomputeData, so arguments
     * swapped between the two calls still compile.
     */
    public static native float[] createBodyPrecomputeData(int width,
                                                          int height, int numRanges, int numBoxes,
                                                          float deformationRatio1,
                                                          float deformationRatio2,
                                                          float deformationRatio3,
                                                          float deformationRatio4,
                                                          float temporalWeight,
                                                          float[] precomputedData);

    public static native MeshDeformationStruct[] createAITouchTriangulationMesh(int width,
                                                                        int height,
                                                                        PointF[] processedCoords,
                                                                        float rotationRadians);

    public static native MeshDeformationStruct[] createPupilLocationTriangulationMesh(int width, int height, PointF[] coords,
                                                                                      float direction,
                                                                                      boolean useAlternateGrid);
}
