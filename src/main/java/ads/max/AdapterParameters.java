/*
 * Holds mediation adapter parameters in one mutable object that serves as the initialization,
 * response and signal-collection parameters at once. Builder.parseJson is the usual way to fill
 * it. It reads a JSON string, applies a default for each missing key, and copies the builder's
 * values into a new instance. The getters only hand back the stored fields. The exceptions are the
 * custom and local extra containers, which are created empty on first access so they are never
 * returned as null.
 */
package ads.max;

import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;

import java.util.HashMap;
import java.util.Map;

import adlog.AdLogger;

import org.json.JSONObject;

public final class AdapterParameters implements MaxAdapterInitializationParameters, MaxAdapterResponseParameters, MaxAdapterSignalCollectionParameters
{
    public MaxAdFormat adFormat;
    public String adUnitId;
    public long bidExpirationMillis;
    public String bidResponse;
    public Bundle customParameters;
    public boolean isTesting;
    public Map<String, Object> localExtraParameters;
    public Bundle serverParameters;
    public String thirdPartyAdPlacementId;
    /**
     * These three consent flags are wrapper Booleans, so they stay null unless parseJson or a
     * caller sets them. parseJson always assigns a value to each.
     */
    public Boolean userAgeRestricted;
    public Boolean userDoNotSell;
    public Boolean userHasConsent;
    
    @Override
    public final MaxAdFormat getAdFormat() {
        return this.adFormat;
    }
    
    @Override
    public final String getAdUnitId() {
        return this.adUnitId;
    }
    
    @Override
    public final long getBidExpirationMillis() {
        return this.bidExpirationMillis;
    }
    
    @Override
    public final String getBidResponse() {
        return this.bidResponse;
    }
    
    /**
     * No field backs the consent string, so it is always null, whatever the parsed JSON contains.
     */
    @Override
    public final String getConsentString() {
        return null;
    }
    
    @Override
    public final Bundle getCustomParameters() {
        // The empty Bundle is created once and then reused. Values that a caller puts into the
        // returned Bundle persist on this instance. The Builder has no custom-parameters field, so
        // parsed instances always start from this empty Bundle.
        if (this.customParameters == null) {
            this.customParameters = new Bundle();
        }
        return this.customParameters;
    }
    
    @Override
    public final Map<String, Object> getLocalExtraParameters() {
        // This uses the same lazy pattern as getCustomParameters. A parsed instance gets a null
        // map here unless localExtraParameters was set on the builder, and the first call then
        // replaces it with an empty HashMap.
        if (this.localExtraParameters == null) {
            this.localExtraParameters = new HashMap<String, Object>();
        }
        return this.localExtraParameters;
    }
    
    @Override
    public final Bundle getServerParameters() {
        return this.serverParameters;
    }
    
    @Override
    public final String getThirdPartyAdPlacementId() {
        return this.thirdPartyAdPlacementId;
    }
    
    @Override
    public final Boolean hasUserConsent() {
        return this.userHasConsent;
    }
    
    @Override
    public final Boolean isAgeRestrictedUser() {
        return this.userAgeRestricted;
    }
    
    @Override
    public final Boolean isDoNotSell() {
        return this.userDoNotSell;
    }
    
    @Override
    public final boolean isTesting() {
        return this.isTesting;
    }
    
    public static final class Builder
    {
        public final String adUnitId;
        public long bidExpirationMillis;
        public String bidResponse;
        public boolean isTesting;
        public Map<String, Object> localExtraParameters;
        public Bundle serverParameters;
        public String thirdPartyAdPlacementId;
        public Boolean userAgeRestricted;
        public Boolean userDoNotSell;
        public Boolean userHasConsent;
        
        public Builder(final String adUnitId) {
            // A null or empty ad unit id is logged at ERROR level but not rejected. The
            // IllegalArgumentException is only built as a log argument and is never thrown, so the
            // builder is still constructed with that id.
            if (TextUtils.isEmpty(adUnitId)) {
                final Object[] args = { "Pass in an ad unit used by this app",
                        new IllegalArgumentException("Ad unit cannot be empty at initialization") };
                // The logger is configured with its defaults just before this error is written.
                AdLogger.configure(AdLogger.defaults.value);
                AdLogger.log(AdLogger.LogLevel.ERROR, args);
            }
            this.adUnitId = adUnitId;
        }
        
        /**
         * Each call returns a new AdapterParameters, but it first overwrites the builder's own
         * fields, so the builder keeps the values from the last parse.
         */
        public final AdapterParameters parseJson(final String s) {
            final JSONObject jsonObjectFromJsonString = JsonUtils.jsonObjectFromJsonString(s, null);
            // The whole JSON object, including the keys read below, also becomes serverParameters,
            // so adapters see these values both as typed fields and as raw Bundle entries.
            this.serverParameters = JsonUtils.toBundle(jsonObjectFromJsonString);
            // Consent defaults to true when "huc" is absent. Age restriction, do-not-sell and
            // testing default to false.
            this.userHasConsent = JsonUtils.getBoolean(jsonObjectFromJsonString, "huc", Boolean.TRUE);
            final Boolean false1 = Boolean.FALSE;
            this.userAgeRestricted = JsonUtils.getBoolean(jsonObjectFromJsonString, "aru", false1);
            this.userDoNotSell = JsonUtils.getBoolean(jsonObjectFromJsonString, "dns", false1);
            this.isTesting = JsonUtils.getBoolean(jsonObjectFromJsonString, "is_testing", false1);
            this.thirdPartyAdPlacementId = JsonUtils.getString(jsonObjectFromJsonString, "placementId", "");
            this.bidResponse = JsonUtils.getString(jsonObjectFromJsonString, "bidResponse", "");
            // Missing strings become "", and a missing bid expiration becomes 30000 ms. For
            // example, {"format":"banner"} gives an empty placement id, an empty bid response and
            // a 30000 ms expiration.
            this.bidExpirationMillis = JsonUtils.getLong(jsonObjectFromJsonString, "bidExpirationMillis", 30000L);
            final MaxAdFormat adFormat = MaxAdFormat.formatFromString(JsonUtils.getString(jsonObjectFromJsonString, "format", ""));
            final AdapterParameters adapterParameters = new AdapterParameters();
            adapterParameters.serverParameters = this.serverParameters;
            // parseJson never assigns localExtraParameters, so this copies whatever reference the
            // builder already holds, possibly null.
            adapterParameters.localExtraParameters = this.localExtraParameters;
            adapterParameters.userHasConsent = this.userHasConsent;
            adapterParameters.userAgeRestricted = this.userAgeRestricted;
            adapterParameters.userDoNotSell = this.userDoNotSell;
            adapterParameters.isTesting = this.isTesting;
            adapterParameters.adUnitId = this.adUnitId;
            adapterParameters.thirdPartyAdPlacementId = this.thirdPartyAdPlacementId;
            adapterParameters.bidResponse = this.bidResponse;
            adapterParameters.bidExpirationMillis = this.bidExpirationMillis;
            adapterParameters.adFormat = adFormat;
            return adapterParameters;
        }
    }
}
