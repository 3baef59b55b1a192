/*
 * Carries the state of a rendered document: a token, an optional version, and an optional array of
 * the components visible on screen. fromJson reads these from JSON and toJson writes them back
 * under the same keys. Its key constants are private, unlike those of the other payloads, so other
 * classes cannot refer to them.
 */
package com.amazon.alexa.pojo.apml.state;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenderedDocumentStatePayload extends AlexaObject {

    private static final String TOKEN = "token";
    private static final String VERSION = "version";
    private static final String COMPONENTS_VISIBLE_ON_SCREEN = "componentsVisibleOnScreen";

    private final String mToken;
    private final String mVersionName;
    private final JSONArray mComponentsVisibleOnScreenArray;

    public String getToken() {
        return mToken;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public JSONArray getComponentsVisibleOnScreenArray() {
        return mComponentsVisibleOnScreenArray;
    }

    public static RenderedDocumentStatePayload fromJson(JSONObject jsonObject) throws JSONException {
        // optString with a null fallback keeps a missing version as null rather than an empty
        // string. optJSONArray returns null when the array is absent or not an array, so only the
        // token is required.
        return new RenderedDocumentStatePayload(
                jsonObject.getString(TOKEN),
                jsonObject.optString(VERSION, null),
                jsonObject.optJSONArray(COMPONENTS_VISIBLE_ON_SCREEN)
        );
    }

    public RenderedDocumentStatePayload(String token, String versionName, JSONArray componentVisibleOnScreen) {
        mToken = token;
        mVersionName = versionName;
        mComponentsVisibleOnScreenArray = componentVisibleOnScreen;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // A null version or component array is left out of the output by org.json, just as it was
        // absent in the input.
        return new JSONObject()
                .put(TOKEN, mToken)
                .put(VERSION, mVersionName)
                .put(COMPONENTS_VISIBLE_ON_SCREEN, mComponentsVisibleOnScreenArray);
    }
}
