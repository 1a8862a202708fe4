package base;

/** How a texture is laid on the quad; NORMAL is upright and unrotated. */
public enum FitMode {
    NORMAL
}
