package app.shape;

/**
 * Kind of mesh the makeup mesh factory builds. MakeupMeshFactory switches on the ordinal, so the
 * order matters: a point-to-point triangulation first, then the contour (blush) mesh.
 */
public enum MeshType {
    Triangulation,
    Contour
}
