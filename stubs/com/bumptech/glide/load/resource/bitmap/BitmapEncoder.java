// Stand-in for Glide's BitmapEncoder: writes a bitmap resource to a file (PNG if it has alpha, else JPEG).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapEncoder {
    public boolean encode(Resource<Bitmap> resource, File file, Options options) {
        Bitmap bitmap = resource.get();
        Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream os = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, os);
        } catch (IOException e) {
            return false;
        }
    }
}
