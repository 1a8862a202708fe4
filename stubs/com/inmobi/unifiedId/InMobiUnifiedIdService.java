// Stand-in for InMobi's unified-id service: a/b are the shrunk calls the code posts (push user data, fetch ids); no ids exist here.
package com.inmobi.unifiedId;

public final class InMobiUnifiedIdService {
    private InMobiUnifiedIdService() {
    }

    /** Would push the user data; nothing is sent here. */
    public static void a(InMobiUserDataModel data) {
    }

    /** Would fetch unified ids; there are none, so the callback hears nothing. */
    public static void b(InMobiUnifiedIdInterface callback) {
    }
}
