/*
 * Carries a list identifier, a name and an optional JSON parameter object, and converts them to
 * and from JSON.
 */
package com.amazon.alexa.pojo.listrenderer.directive;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigatePayload extends AlexaObject {

    private static final String LIST_IDENTIFIER = "listIdentifier";
    private static final String NAME = "name";
    /**
     * The parameters travel under the key body, not under a parameters key.
     */
    private static final String BODY = "body";

    private final String mListIdentifier;
    private final String mName;
    private final JSONObject mParameters;

    public NavigatePayload(String listIdentifier, String name, JSONObject parameters) {
        mListIdentifier = listIdentifier;
        mName = name;
        mParameters = parameters;
    }

    public String getListIdentifier() {
        return mListIdentifier;
    }

    public String getName() {
        return mName;
    }

    public JSONObject getParameters() {
        return mParameters;
    }

    /**
     * listIdentifier and name are required. A missing or non-object body yields null parameters
     * rather than an empty object.
     */
    public static NavigatePayload fromJson(JSONObject json) throws JSONException {
        return new NavigatePayload(
                json.getString(LIST_IDENTIFIER),
                json.getString(NAME),
                json.optJSONObject(BODY)
        );
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // A null mParameters makes org.json drop the body key, so a payload parsed without a body
        // is also serialized without one.
        return new JSONObject()
                .put(LIST_IDENTIFIER, mListIdentifier)
                .put(NAME, mName)
                .put(BODY, mParameters);
    }
}
