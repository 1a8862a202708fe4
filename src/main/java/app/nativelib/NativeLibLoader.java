package app.nativelib;

public final class NativeLibLoader {

    public static final int initFlag;

    static {
        final int index = 0;
        long currentTimeMillis = System.currentTimeMillis();
        // A failed load is only printed, so class initialization still completes and initFlag
        // stays 0.
        try {
            System.loadLibrary("isTurboJpeg");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        // Waits until any current holder of the shared lock releases it
        synchronized (SharedLock.lock) {
        }

        initFlag = index;
    }
}
