/*
 * Mutable holder for an image's bitmap, size, tile size, offsets, mask bitmap, header bytes, two
 * byte chunks and layer bitmaps. No field is checked.
 */
package com.alnolix.midaza.utils.normal;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class ImageBufferHolder {

    public Bitmap bitmap;
    public int width;
    public int height;
    public int tileWidth;
    public int tileHeight;
    public int offsetX;
    public int offsetY;
    public Bitmap maskBitmap;
    public HeaderBytes header;
    public ByteChunk firstChunk;
    public MaskChunk secondChunk;
    public ArrayList<Layer> layers;


    /**
     * Inner, non-static class, so it can only be created through an ImageBufferHolder instance.
     * The same holds for ByteChunk and MaskChunk but not for Layer.
     */
    public final class HeaderBytes {

        public byte[] data;

        /**
         * Needs data of length 4 or more. Builds a value from bits of data[3] and always stores an
         * odd value from 1 to 7. For example, 0xFF gives 7|7|1|1 = 7, padded to "07", and 0x00
         * gives 1.
         */
        public final void normalizeThirdByte() {
            int value = (data[3] & 0xE0) >> 5 | (data[3] & 0x1C) >> 2;
            value = (value | 1 | (data[3] & 2) >> 1);
            String hexString = Integer.toHexString(value).toUpperCase();
            if (hexString.length() < 2) {
                while (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
            } else if (hexString.length() > 2) {
                hexString = hexString.substring(hexString.length() - 2);
            }
            data[3] = (byte) Integer.parseInt(hexString, 16);
        }
    }

    public final class ByteChunk {

        public byte[] data;
        public int length;

    }

    public final class MaskChunk {
        public byte[] data;
        public int length;

    }

    public static final class Layer {

        public Bitmap bitmap;

    }
}
