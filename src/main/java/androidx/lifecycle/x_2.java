package androidx.lifecycle;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import assets.AssetUtils;

/**
 * The program's own asset helpers under this name (not Lifecycle's), used by the algorithm
 * wrappers in com.android.inshot.
 */
public final class x_2 {
    /** The cached copy of a key asset whose MD5 must equal md5; "" when it can't be had. */
    public static String d(Context context, String assetName, String md5) {
        return AssetUtils.getCachedAssetPath(context, assetName, md5);
    }

    /** An asset's text (e.g. a shader), or null when it can't be read. */
    public static String readAssetText(Context context, String assetName) {
        byte[] bytes = AssetUtils.readAsset(context, assetName);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
