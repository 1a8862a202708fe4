// Stand-in for an InMobi SDK internal type passed through a merged runnable (TaskDispatchRunnable); no InMobi SDK in this build.
package com.inmobi.media;

public final class Xe {
}
