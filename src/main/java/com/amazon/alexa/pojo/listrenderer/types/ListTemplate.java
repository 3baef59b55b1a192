/*
 * Holds a list-template directive for the list renderer: a name, an integer version and three JSON
 * objects. Of these, only the payload must be present when parsing. fromJson and toJson convert to
 * and from the keyed JSON form, and the fields are final and set only by the constructors.
 */
package com.amazon.alexa.pojo.listrenderer.types;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to represent the listTemplate directive sent to list renderer.
 */
public class ListTemplate extends AlexaObject
{
    private static final String NAME = "name";
    private static final String VERSION = "version";
    private static final String PAYLOAD = "payload";
    private static final String FEATURE_SET = "feature_set";
    private static final String METADATA = "metadata";

    private final String mName;
    private final int mVersion;
    private final JSONObject mPayload;
    private final JSONObject mFeatureSetConfig;
    private final JSONObject mMetadata;

    public String getName()
    {
        return mName;
    }

    public int getVersion()
    {
        return mVersion;
    }

    public JSONObject getPayload()
    {
        return mPayload;
    }

    public JSONObject getMetadata()
    {
        return mMetadata;
    }

    public JSONObject getFeatureSetConfig()
    {
        return mFeatureSetConfig;
    }

    public static ListTemplate fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        // getJSONObject throws JSONException when payload is missing or is not an object, so
        // payload is the only required key. The optional reads yield an empty name or null objects
        // instead.
        JSONObject payload = json.getJSONObject(PAYLOAD);
        // The version is read as a string, so a numeric 3 arrives as "3", and it is passed to
        // Util.parseInt with 0 as its second argument.
        return new ListTemplate(json.optString(NAME), Util.parseInt(json.optString(VERSION), 0),
                payload, json.optJSONObject(FEATURE_SET), json.optJSONObject(METADATA));
    }

    public ListTemplate(String name, int version, JSONObject payload, JSONObject featureSetConfig)
    {
        this(name, version, payload, featureSetConfig, null);
    }

    public ListTemplate(String name, int version,
            JSONObject payload, JSONObject featureSetConfig,
            JSONObject metadata)
    {
        mName = name;
        mVersion = version;
        mPayload = payload;
        mFeatureSetConfig = featureSetConfig;
        mMetadata = metadata;
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        // org.json drops a key whose value is null. A template without a feature set or metadata
        // therefore serializes without those keys, and a null name comes back from fromJson as an
        // empty string.
        return new JSONObject().put(NAME, mName)
                               .put(VERSION, mVersion)
                               .put(PAYLOAD, mPayload)
                               .put(FEATURE_SET, mFeatureSetConfig)
                               .put(METADATA, mMetadata);
    }
}
