package geometry2;

/**
 * May return a reused buffer that still holds its previous contents.
 */
public interface FrameBufferCache {

    /**
     * @param reqWidth 请求的宽度
     * @param reqHeight 请求的高度
     */
    TextureFrameBuffer obtain(int reqWidth, int reqHeight);

    void clear();

}
