// Stand-in for AppLovin MAX's MaxAdapterParameters: what an adapter is told about a request.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

import java.util.Map;

public interface MaxAdapterParameters {
    String getAdUnitId();

    Bundle getServerParameters();

    Bundle getCustomParameters();

    Map<String, Object> getLocalExtraParameters();

    Boolean hasUserConsent();

    Boolean isAgeRestrictedUser();

    Boolean isDoNotSell();

    String getConsentString();

    boolean isTesting();
}
