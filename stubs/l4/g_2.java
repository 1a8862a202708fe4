// Stand-in for a Glide decode option under the shrunk name the code uses (l4.g_2.c, a Boolean option); accepted and kept, no decode step reads it here.
package l4;

import com.bumptech.glide.load.Option;

public final class g_2 {
    public static final Option<Boolean> c = Option.memory("l4.g_2.c", false);

    private g_2() {
    }
}
