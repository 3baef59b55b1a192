/*
 * Wraps the payload of an execute-commands directive: a presentation token and a raw JSON array of
 * commands. fromJson requires both keys and throws JSONException when either is missing or has the
 * wrong type. The commands are kept unparsed, and toJson puts the same array object back.
 */
package com.amazon.alexa.pojo.apml.directive;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteCommandPayload {

    public static final String PRESENTATION_TOKEN = "presentationToken";
    public static final String COMMANDS = "commands";

    private final JSONArray mCommands;
    private final String mPresentationToken;

    public ExecuteCommandPayload(String presentationToken, JSONArray commands) {
        mPresentationToken = presentationToken;
        mCommands = commands;
    }

    public String getPresentationToken() {
        return mPresentationToken;
    }

    /**
     * Returns the stored array itself, so a caller's changes show up in later toJson output.
     */
    public JSONArray getCommands() {
        return mCommands;
    }

    public static ExecuteCommandPayload fromJson(JSONObject jsonObject) throws JSONException {
        return new ExecuteCommandPayload(
                jsonObject.getString(PRESENTATION_TOKEN),
                jsonObject.getJSONArray(COMMANDS)
        );
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(PRESENTATION_TOKEN, mPresentationToken)
                .put(COMMANDS, mCommands);
    }
}
