package androidx.recyclerview.widget;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import logging.Logger2;

/**
 * The program's own helpers under this name (not RecyclerView's). As an object it is the consent
 * form's load-failure listener, which only logs.
 */
public final class LogHelpers implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        Logger2.log("ConsentManager", "loadConsentForm failed");
    }

    /** label1 + value1 + label2 + value2 + label3; the caller appends the last value. */
    public static StringBuilder beginMessage(int value1, String label1, int value2, String label2, String label3) {
        StringBuilder sb = new StringBuilder(label1);
        sb.append(value1);
        sb.append(label2);
        sb.append(value2);
        sb.append(label3);
        return sb;
    }

    /** Appends value to the message and logs it under tag. */
    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        message.append(value);
        Logger2.log(tag, message.toString());
    }
}
