// Stand-in for the InMobi SDK facade: b() is the shrunk start-up call the code posts; nothing starts here.
package com.inmobi.sdk;

public final class InMobiSdk {
    private InMobiSdk() {
    }

    public static void b() {
        // no InMobi SDK in this build
    }
}
