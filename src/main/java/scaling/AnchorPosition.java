package scaling;

/**
 * The point of the view a video scale pivots on (see PivotMatrixHelper): left, center and right
 * columns, each top, center and bottom.
 */
public enum AnchorPosition {
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
    CENTER_TOP,
    CENTER,
    CENTER_BOTTOM,
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM
}
