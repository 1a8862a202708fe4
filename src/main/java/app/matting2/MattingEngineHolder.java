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

    /** The one holder, made on first use with the given context. */
    public static MattingEngineHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (MattingEngineHolder.class) {
                if (instance == null) {
                    MattingEngineHolder holder = new MattingEngineHolder();
                    holder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    instance = holder;
                }
            }
        }
        return instance;
    }
}
