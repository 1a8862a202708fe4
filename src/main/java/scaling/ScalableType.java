package scaling;

/**
 * How VideoView maps the video into the view; the layout attribute scalableType picks one by
 * ordinal. NONE shows the video at its own size, FIT_XY fills the view, FIT_* fit inside, the
 * anchor names show the video unscaled at that anchor, *_CROP fill and crop, *_INSIDE show it
 * unscaled when it fits and fit it inside otherwise.
 */
public enum ScalableType {
    NONE,
    FIT_XY,
    FIT_START,
    FIT_CENTER,
    FIT_END,
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
    CENTER_TOP,
    CENTER,
    CENTER_BOTTOM,
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM,
    LEFT_TOP_CROP,
    LEFT_CENTER_CROP,
    LEFT_BOTTOM_CROP,
    CENTER_TOP_CROP,
    CENTER_CROP,
    CENTER_BOTTOM_CROP,
    RIGHT_TOP_CROP,
    RIGHT_CENTER_CROP,
    RIGHT_BOTTOM_CROP,
    START_INSIDE,
    CENTER_INSIDE,
    END_INSIDE
}
