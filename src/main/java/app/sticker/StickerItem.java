/*
 * Sticker placement mapped by Gson, with JSON keys taken from the annotations. displayScale is
 * transient, so Gson skips it and it keeps its default of 1.0.
 */
package app.sticker;

import com.google.gson.annotations.SerializedName;

public final class StickerItem {
    @SerializedName("FB_1")
    public float positionX;
    @SerializedName("FB_2")
    public float positionY;
    @SerializedName("FB_7")
    public String fileName2;
    @SerializedName("FB_4")
    public int stickerBlendingMode;
    @SerializedName("FB_3")
    public float stickerScale;
    @SerializedName(value = "FB_5")
    public int stickerShape;
    public transient float displayScale = 1.0f;
}
