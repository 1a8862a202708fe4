/*
 * Project settings saved through Gson under short keys: title, frame range, channel weights,
 * filter and ratio index. The speed field also holds the canvas ratio through getRatio and
 * setRatio.
 */
package app.edit;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public final class ProjectProperty implements Cloneable , Serializable {
    @SerializedName("CBP_1")
    public String title = "";
    @SerializedName("CBP_3")
    public int startFrame;
    @SerializedName("CBP_4")
    public int endFrame;
    @SerializedName("CBP_5")
    public float speed;
    @SerializedName("CBP_6")
    public int[] channelWeights = new int[] {
        1 , 1 , 1 
    };
    @SerializedName("CBP_7")
    public String filterPath;
    @SerializedName("CBP_8")
    public int filterType;
    @SerializedName("CBP_10")
    public int ratioIndex;
    /** Count read by the patch tool; not saved with the project. */
    public transient int count;

    /** The canvas width/height ratio is kept in speed (0 or less: not chosen yet). */
    public float getRatio() {
        return speed;
    }

    public void setRatio(float ratio) {
        speed = ratio;
    }

    /**
     * channelWeights gets its own array, so changing the clone's weights does not change the
     * original.
     */
    public ProjectProperty clone() throws CloneNotSupportedException {
        ProjectProperty obj = (ProjectProperty)super.clone();
        obj.channelWeights = Arrays.copyOf(this.channelWeights, this.channelWeights.length);
        return obj;
    }

    /**
     * Title, both frames, weights, filterPath and ratioIndex must match exactly; speed matches
     * within 0.005, so 1.333 and 1.336 count as equal. filterType and count are not compared. A
     * null weights array on either side makes the result false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ProjectProperty)) {
            return false;
        }

        ProjectProperty that = (ProjectProperty)obj;
        if (!TextUtils.equals(this.title, that.title) || this.startFrame != that.startFrame || this.endFrame != that.endFrame) {
            return false;
        }
        if (Math.abs(this.speed - that.speed) < 0.005f) {
            if (this.channelWeights != null && that.channelWeights != null && this.channelWeights.length == that.channelWeights.length) {
                for (int i = 0; i < that.channelWeights.length; i++) {
                    if (that.channelWeights[i] != this.channelWeights[i]) {
                        return false;
                    }
                }
                return TextUtils.equals(this.filterPath, that.filterPath) && this.ratioIndex == that.ratioIndex;
            }
            return false;
        }
        return false;
    }
}
