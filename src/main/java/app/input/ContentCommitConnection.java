/*
 * Intercepts commitContent from an input method and turns the offered content into a ClipData,
 * which is handed to the edit text held in host before the wrapped connection sees it. If the
 * read-permission flag is set, the permission is requested first and the info is copied into the
 * extras. The clip, the link URI and the extras then go into a builder chosen by API level. Only
 * content that is not accepted reaches the wrapped connection.
 */
package app.input;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.h_2;
import androidx.core.view.v0_2;

import com.applovin.impl.sdk.nativeAd.f_2;

public final class ContentCommitConnection extends InputConnectionWrapper {

    public final f_2 host;

    public ContentCommitConnection(InputConnection target, f_2 host) {
        // Passing false makes the wrapper immutable, so setTarget cannot later swap out the
        // wrapped connection.
        super(target, false);
        this.host = host;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags,
                                 Bundle opts) {

        InputContentWrapper wrappedInputContentInfo = inputContentInfo != null ? new InputContentWrapper(
                new InputContentWrapper.ContentInfoHolder(inputContentInfo)) : null;

        AppCompatEditText targetView = (AppCompatEditText) host.b;
        Bundle extras = opts;
        // The permission is requested before the receiver reads the URI. If the request throws,
        // the content goes straight to the wrapped connection instead.
        if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                wrappedInputContentInfo.holder.info.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfo, flags, opts);
            }

            InputContentInfo unwrappedInputContentInfo =
                    wrappedInputContentInfo.holder.info;
            // Copying keeps the caller's bundle unchanged, and a null opts gets a fresh bundle.
            extras = opts == null ? new Bundle() : new Bundle(opts);

            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO",
                    unwrappedInputContentInfo);
        }

        InputContentInfo unwrappedInputContentInfo =
                wrappedInputContentInfo.holder.info;

        final ClipData clip = new ClipData(unwrappedInputContentInfo.getDescription(),
                new ClipData.Item(unwrappedInputContentInfo.getContentUri()));

        h_2.b_2 builder;
        // Both builder branches carry the same clip and the value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new h_2.a_2(clip, 2);
        } else {
            h_2.c_2 legacyBuilder = new h_2.c_2();
            legacyBuilder.a = clip;
            legacyBuilder.b = 2;
            builder = legacyBuilder;
        }

        builder.a(unwrappedInputContentInfo.getLinkUri());
        builder.setExtras(extras);

        // A null return from v0_2.i means the content was fully accepted. Any other return falls
        // through to the wrapped connection.
        boolean result = v0_2.i(targetView, builder.build())
                == null;

        if (result) {
            return true;
        }

        return super.commitContent(inputContentInfo, flags, opts);
    }
}
