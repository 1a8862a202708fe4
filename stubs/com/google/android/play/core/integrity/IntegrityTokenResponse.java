// Stand-in for Play Integrity's IntegrityTokenResponse: the token text.
package com.google.android.play.core.integrity;

public abstract class IntegrityTokenResponse {
    public abstract String token();
}
