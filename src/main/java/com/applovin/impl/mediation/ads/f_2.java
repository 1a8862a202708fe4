/*
 * Appends the listener's string form to the builder and logs the whole text under name.
 */
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxAdListener;

public final class f_2 {

    public static void a(StringBuilder sb, MaxAdListener listener, com.applovin.impl.sdk.o_2 logger, String name) {
        sb.append(listener);
        logger.a(name, sb.toString());
    }

}
