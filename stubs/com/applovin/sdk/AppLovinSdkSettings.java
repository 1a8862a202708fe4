// Stand-in for the AppLovin SDK's AppLovinSdkSettings: keeps the values set.
package com.applovin.sdk;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    public interface TermsAndPrivacyPolicyFlowSettings {
        void setEnabled(boolean enabled);

        void setPrivacyPolicyUri(Uri uri);

        void setTermsOfServiceUri(Uri uri);
    }

    private final Map<String, String> extraParameters = new HashMap<>();
    private boolean muted;
    private boolean verboseLogging;
    private String userIdentifier;
    private final TermsAndPrivacyPolicyFlowSettings flowSettings = new TermsAndPrivacyPolicyFlowSettings() {
        private boolean enabled;
        private Uri privacyPolicyUri;
        private Uri termsOfServiceUri;

        @Override
        public void setEnabled(boolean value) {
            enabled = value;
        }

        @Override
        public void setPrivacyPolicyUri(Uri uri) {
            privacyPolicyUri = uri;
        }

        @Override
        public void setTermsOfServiceUri(Uri uri) {
            termsOfServiceUri = uri;
        }
    };

    AppLovinSdkSettings() {
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /**
     * The values here are only stored: this stub has no isMuted or isVerboseLoggingEnabled to read
     * them back, unlike AppLovin's settings, which offer both.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVerboseLogging(boolean verbose) {
        this.verboseLogging = verbose;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return flowSettings;
    }
}
