package app.matting2;

import android.content.Context;

import com.android.algo.portraitmatting.PortraitMatting;

/**
 * 统一管理 Matting 的上下文 matting 和 context
 */
public final class MattingEngineHolder {
    /**
     * Holds one matting engine and its context. Fields start null.
     */
    public static volatile MattingEngineHolder instance;
    public Context context;
    public PortraitMatting matting;
}
