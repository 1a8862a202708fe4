// Stand-in for Glide's Registry: what a module's registerComponents receives; this stand-in decodes with its own code and registers nothing.
package com.bumptech.glide;

public final class Registry {
}
