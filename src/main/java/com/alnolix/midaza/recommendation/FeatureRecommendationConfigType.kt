/*
 * Gson type token for deserializing JSON into a FeatureRecommendationConfig.
 */
package com.alnolix.midaza.recommendation

import com.alnolix.midaza.data.itembean.FeatureRecommendationConfig
import com.google.gson.reflect.TypeToken

class FeatureRecommendationConfigType : TypeToken<FeatureRecommendationConfig>() {
}
