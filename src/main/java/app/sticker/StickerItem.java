package app.sticker;

import gl.FieldKey;

public final class StickerItem {
    /**
     * FieldKey values are the stored field names.
     */
    @FieldKey("FB_1")
    public float positionX;
    @FieldKey("FB_2")
    public float positionY;
    @FieldKey("FB_7")
    public String fileName2;
    @FieldKey("FB_4")
    public int stickerBlendingMode;
    @FieldKey("FB_3")
    public float stickerScale;
    @FieldKey(value = "FB_5")
    public int stickerShape;
    /**
     * transient keeps this out of serialization; it defaults to 1.
     */
    public transient float displayScale = 1.0f;
}
