package app.image;

import android.os.Environment;
import android.os.StatFs;

public final class RamUtils {
    private RamUtils() {
    }

    /** Size of one block of the file system, in bytes. */
    public static long getBlockSize(StatFs stat) {
        return stat.getBlockSizeLong();
    }

    /**
     * Total size of the internal (data) storage in MB; 0 when it can't be read.
     */
    public static long getTotalInternalMemory() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getBlockCountLong() * getBlockSize(stat) / 1024L / 1024L;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /** Same as getTotalInternalMemory; callers use both names. */
    public static long totalMemoryMb() {
        return getTotalInternalMemory();
    }
}
