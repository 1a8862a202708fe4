// Stand-in for Glide's CenterCrop under the shrunk name the code uses.
package v4;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class h_2 extends CenterCrop {
}
