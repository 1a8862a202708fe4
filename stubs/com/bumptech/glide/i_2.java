// Stand-in for Glide's Registry under the shrunk name the code's GlideModule takes; this stand-in registers no components.
package com.bumptech.glide;

public final class i_2 {
}
