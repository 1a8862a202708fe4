// Stand-in for Glide's GlideBuilder: what an app module's applyOptions receives; this stand-in has no options to set.
package com.bumptech.glide;

public final class GlideBuilder {
}
