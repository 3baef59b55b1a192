/*
 * Parses an authentication JSON object into a type, a list of pattern strings and a version.
 * fromJson reads each field with defaults, then turns the pattern text into a JSONArray and copies
 * its entries, in order, into a list through getPatternsFromJson.
 */
package com.amazon.listrenderer.featureset.authentication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationConfig {
  public enum AuthenticationType {
    MAP;

    public static AuthenticationType from(String typeStr) {
      // The match ignores case, so "map" and "Map" both give MAP; any other value gives null
      // rather than an exception.
      if (typeStr != null && MAP.name().equalsIgnoreCase(typeStr)) {
        return MAP;
      } else {
        return null;
      }
    }
  }

  private AuthenticationType mType;
  private List<String> mPattern;
  private int mVersion;

  private AuthenticationConfig(AuthenticationType type, List<String> pattern, int version) {
    mType = type;
    mPattern = pattern;
    mVersion = version;
  }

  public AuthenticationType getType() {
    return mType;
  }

  public List<String> getPattern() {
    return mPattern;
  }

  public static final String FEATURE_KEY = "authentication";

  public static AuthenticationConfig fromJson(JSONObject configObject) throws JSONException {
    if (configObject == null) {
      return null;
    } else {
      // Defaults to 1 when the version field is absent.
      int configVersion = configObject.optInt("version", 1);

      AuthenticationType authenticationType = AuthenticationType.from(configObject.optString("type"));

      // The pattern value is read as text and parsed as array text such as ["a","b"]; when it is
      // absent or not array text, the constructor throws JSONException, which reaches the caller
      // of fromJson.
      JSONArray jsonArrayPattern = new JSONArray(configObject.optString("pattern"));
      List<String> pattern = getPatternsFromJson(jsonArrayPattern);

      return new AuthenticationConfig(authenticationType, pattern, configVersion);
    }
  }

  private static ArrayList<String> getPatternsFromJson(JSONArray jsonArrayPattern) throws JSONException {
    if (jsonArrayPattern == null) {
      return null;
    } else {
      // Entries keep the array's order.
      ArrayList<String> pattern = new ArrayList<String>();
      for (int i = 0; i < jsonArrayPattern.length(); i++) {
        pattern.add(jsonArrayPattern.getString(i));
      }
      return pattern;
    }
  }
}
