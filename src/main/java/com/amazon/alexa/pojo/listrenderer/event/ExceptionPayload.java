/*
 * Holds an error report tied to a list token, with a name, a message and a details object, and
 * converts it to and from JSON under the same four keys. fromJson requires all four keys and
 * throws JSONException when any is missing or when the details value is not an object. The
 * constructor and toJson both fall back to an empty details object, so serialized output always
 * carries a details object.
 */
package com.amazon.alexa.pojo.listrenderer.event;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionPayload extends AlexaObject {
    private static final String LIST_TOKEN = "listToken";
    private static final String NAME = "name";
    private static final String MESSAGE = "message";
    private static final String DETAILS = "details";

    private final String mListToken;
    private final String mName;
    private final String mMessage;
    private final JSONObject mDetails;

    public String getListToken() {
        return mListToken;
    }

    public String getName() {
        return mName;
    }

    public String getMessage() {
        return mMessage;
    }

    public JSONObject getDetails() {
        return mDetails;
    }

    public static ExceptionPayload fromJson(JSONObject json) throws JSONException {
        return new ExceptionPayload(
                json.getString(LIST_TOKEN),
                json.getString(NAME),
                json.getString(MESSAGE),
                json.getJSONObject(DETAILS));
    }

    public ExceptionPayload(String listToken, String name, String message, JSONObject details) {
        mListToken = listToken;
        mName = name;
        mMessage = message;
        // A null details becomes an empty object here, so getDetails never returns null.
        mDetails = details == null ? new JSONObject() : details;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(NAME, mName)
                .put(MESSAGE, mMessage)
                .put(DETAILS, mDetails == null ? new JSONObject() : mDetails);
    }
}
