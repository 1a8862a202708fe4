/*
 * Mutable holder for a GL texture id and its pixel size. The texture process path requires the
 * size to be positive and equal to the mask's size.
 */
package com.android.algo.beautyFilter;

public final class TextureInfo{

    public int width;
    public int height;
    public int textureId;

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("TextureInfo{");
        sb.append("mWidth=").append(width);
        sb.append(", mHeight=").append(height);
        sb.append(", mTexId=").append(textureId);
        sb.append('}');
        return sb.toString();
    }
}
