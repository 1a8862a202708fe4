// Stand-in for a Vungle SDK internal that shares a merged runnable with the app (MediationTaskRunnable); no Vungle SDK in this build.
package com.vungle.ads.internal.load;

public class DefaultAdLoader {
}
