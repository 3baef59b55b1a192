/*
 * Base class for objects that serialize to JSON. toString prints the output of toJson, or a fixed
 * warning object if serialization throws.
 */
package com.amazon.alexa.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AlexaObject {

  public abstract JSONObject toJson() throws JSONException;

  @Override
  public String toString() {
    String retval = "{\"warning\":\"serialization error\"}";
    try {
      retval = toJson().toString();
    } catch (JSONException e) {}
    return retval;
  }
}
