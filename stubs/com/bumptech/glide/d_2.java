// Stand-in for Glide's GlideBuilder under the shrunk name the code's AppGlideModule takes; this stand-in has no options to build.
package com.bumptech.glide;

public final class d_2 {
}
