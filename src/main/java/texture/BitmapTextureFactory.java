package texture;

/**
 * Readies the hidden string at an index before GuideSize.get reads it; with no table there is
 * nothing to ready.
 */
public final class BitmapTextureFactory {
    private BitmapTextureFactory() {}

    public static void prepare(int index) {}
}
