// Stand-in for Glide's Encoder: writes data to a file.
package com.bumptech.glide.load;

import java.io.File;

public interface Encoder<T> {
    boolean encode(T data, File file, Options options);
}
