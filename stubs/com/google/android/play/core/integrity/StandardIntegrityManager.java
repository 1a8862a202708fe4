// Stand-in for Play Integrity's StandardIntegrityManager: there is no Play Store here, so preparing a token provider fails with PLAY_STORE_NOT_FOUND (-2).
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Token preparation always fails at once with code -2, whereas the real manager prepares one
 * through Google Play.
 */
public class StandardIntegrityManager {
    StandardIntegrityManager() {
    }

    public Task<StandardIntegrityTokenProvider> prepareIntegrityToken(PrepareIntegrityTokenRequest request) {
        return Tasks.forException(new StandardIntegrityException(-2, "Play Store is not available."));
    }

    public abstract static class PrepareIntegrityTokenRequest {
        public abstract long cloudProjectNumber();
    }

    public abstract static class StandardIntegrityTokenRequest {
        public abstract String requestHash();
    }

    public interface StandardIntegrityTokenProvider {
        Task<StandardIntegrityToken> request(StandardIntegrityTokenRequest request);
    }

    public abstract static class StandardIntegrityToken {
        public abstract String token();
    }
}
