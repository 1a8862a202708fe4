/*
 * Task chosen by `kind`. Kind 0 tells each pending model listener that loading started. Any other
 * kind passes the source to an InMobi unified-ID service call.
 */
package beauty.model;

import com.alnolix.midaza.server.model.ModelDownloader;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;

public final class ModelListenerNotifier implements java.lang.Runnable {
    public final int kind;
    public final Object source;

    public ModelListenerNotifier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // With kind 0, `source` must be a `BeautyFilterModelHelper`, or the cast fails.
                for (ModelDownloader.DownloadListener listener : ((BeautyFilterModelHelper) this.source).getPendingList()) {
                    listener.onStart();
                }
                break;
            default:
                // With any other kind, `source` must implement `InMobiUnifiedIdInterface`.
                InMobiUnifiedIdService.b((InMobiUnifiedIdInterface) this.source);
                break;
        }
    }
}
