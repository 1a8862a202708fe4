// Stand-in for Play Integrity's StandardIntegrityManagerFactory.
package com.google.android.play.core.integrity;

import android.content.Context;

public final class StandardIntegrityManagerFactory {
    private StandardIntegrityManagerFactory() {
    }

    /**
     * Ignores the context, which the library uses.
     */
    public static StandardIntegrityManager create(Context context) {
        return new StandardIntegrityManager();
    }
}
