/*
 * Wraps a parsed JSON object and returns the nested object stored under a key; fromJson gives null
 * for null input.
 */
package com.amazon.listrenderer.featureset;

import org.json.JSONObject;

/**
 * Wrapper for the feature-sets JSON configuration.
 */
public class FeatureSetConfig {
  private final JSONObject mFeatureSetJson;

  private FeatureSetConfig(JSONObject featureSetJson) {
    mFeatureSetJson = featureSetJson;
  }

  public static FeatureSetConfig fromJson(JSONObject featureSetJson) {
    return featureSetJson != null ? new FeatureSetConfig(featureSetJson) : null;
  }

  public JSONObject getFeatureJSONObject(String featureKey) {
    // Returns null when the key is absent or its value is not an object.
    return mFeatureSetJson.optJSONObject(featureKey);
  }
}
