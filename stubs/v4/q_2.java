// Stand-in for Glide's GranularRoundedCorners under the shrunk name the code uses.
package v4;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;

public class q_2 extends GranularRoundedCorners {
    public q_2(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        super(topLeft, topRight, bottomRight, bottomLeft);
    }
}
