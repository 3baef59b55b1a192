/*
 * Wraps a template's name, version and payload object, and pulls a feature-set object out of the
 * payload along the path templates, main_template, document, features. fromJson returns null
 * instead of an instance when its input is null or has no payload object. A missing step anywhere
 * on the nested path only leaves the feature set null. toJson writes the feature set at the top
 * level under the features key, while fromJson reads it only from inside the payload, so
 * re-parsing the output takes the feature set from the payload again.
 */
package com.amazon.alexa.pojo.listrenderer.types;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class APMLTemplate extends AlexaObject {
    private static final String NAME = "name";
    private static final String VERSION = "version";
    private static final String PAYLOAD = "payload";

    private static final String TEMPLATES = "templates";
    private static final String MAIN_TEMPLATE = "main_template";
    private static final String DOCUMENT = "document";
    private static final String FEATURE_SET = "features";

    private final String mName;
    private final int mVersion;
    private final JSONObject mPayload;
    private final JSONObject mFeatureSetConfig;

    public String getName() {
        return mName;
    }

    public int getVersion() {
        return mVersion;
    }

    public JSONObject getPayload() {
        return mPayload;
    }

    public JSONObject getFeatureSetConfig() {
        return mFeatureSetConfig;
    }

    public static APMLTemplate fromJson(JSONObject json) {
        APMLTemplate apmlTemplate = null;
        if (json != null) {
            JSONObject payload = json.optJSONObject(PAYLOAD);
            if (payload != null) {
                JSONObject templates = payload.optJSONObject(TEMPLATES);

                JSONObject mainTemplate = templates == null ? null : templates.optJSONObject(MAIN_TEMPLATE);

                JSONObject document = mainTemplate == null ? null : mainTemplate.optJSONObject(DOCUMENT);

                JSONObject featureSetConfig = document == null ? null : document.optJSONObject(FEATURE_SET);

                // The version is read as a string and passed to Util.parseInt with 0 as the
                // fallback. toJson writes it as a number, which optString turns back into its
                // text, so 2 becomes "2".
                apmlTemplate = new APMLTemplate(json.optString(NAME), Util.parseInt(json.optString(VERSION), 0),
                        payload, featureSetConfig);
            }
        }
        return apmlTemplate;
    }

    public APMLTemplate(String name, int version, JSONObject payload, JSONObject featureSetConfig) {
        mName = name;
        mVersion = version;
        mPayload = payload;
        mFeatureSetConfig = featureSetConfig;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(NAME, mName)
                .put(VERSION, mVersion)
                .put(PAYLOAD, mPayload)
                .put(FEATURE_SET, mFeatureSetConfig);
    }
}
