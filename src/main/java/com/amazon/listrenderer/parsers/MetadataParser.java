/*
 * Copies the entries of a metadata JSON object into a Metadata store, converting each value
 * according to its JSON type. The public constructor binds the parser to Metadata.getInstance(),
 * while the package-private one accepts any Metadata instance. parseMetadata reads either a nested
 * "values" object or, for version 0, the top-level object itself. It ignores a null argument and
 * throws nothing to its caller.
 */
package com.amazon.listrenderer.parsers;

import android.util.Log;

import com.amazon.listrenderer.utils.Metadata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MetadataParser {
    private static final String TAG = MetadataParser.class.getSimpleName();
    final Metadata mMetadata;


    public Metadata getMetadata() {
        return mMetadata;
    }

    public MetadataParser() {
        this(Metadata.getInstance());
    }

    MetadataParser(Metadata metadata) {
        mMetadata = metadata;
    }

    /**
     * Parse the values in metadataPayload and store them in the Metadata class.
     * @param metadataPayload The JSONObject to extract the payload from.
     */

    public void parseMetadata(JSONObject metadataPayload) {
        if (metadataPayload != null) {

            try {
                Log.d(TAG, metadataPayload.toString());
                JSONObject payload = metadataPayload.optJSONObject("values");
                // optInt gives 0 when "version" is absent or not numeric, so {"a":"x"} is read at
                // top level, while {"version":1,"values":{...}} reads the nested object.
                int version = metadataPayload.optInt("version", 0);
                if (version == 0) {
                    // Version 0 keeps the values at the top level
                    payload = metadataPayload;
                }
                // Only reachable when the version is not 0 and "values" is missing or is not an
                // object.
                if (payload == null) {
                    Log.e(TAG, "metadata values missing");
                    return;
                }
                String key;
                for (Iterator<String> iterator = payload.keys(); iterator.hasNext();) {
                    key = iterator.next();
                    Object attr =  payload.get(key);
                    if (attr instanceof String) {
                        // Strings equal to true or false in any letter case become booleans, so
                        // "TRUE" is stored as true; every other string is stored unchanged.
                        if ("true".equals(((String) attr).toLowerCase())) {
                            mMetadata.setMetadata(key, true);
                        } else if ("false".equals(((String) attr).toLowerCase())) {
                            mMetadata.setMetadata(key, false);
                        } else {
                            mMetadata.setMetadata(key, payload.getString(key));
                        }
                    } else if (attr instanceof Long || attr instanceof Integer) {
                        // Both Integer and Long values are stored as long, so 5 and 5L look the
                        // same to readers of Metadata.
                        mMetadata.setMetadata(key, payload.getLong(key));
                    } else if (attr instanceof JSONObject) {
                        mMetadata.setMetadata(key, payload.getJSONObject(key));
                    } else if (attr instanceof Boolean) {
                        mMetadata.setMetadata(key, payload.getBoolean(key));
                    } else {
                        // Any other value type, such as a Double or a JSONArray, is skipped after
                        // logging.
                        Log.e(TAG, "unhandled metadata type");
                    }
                }
            } catch (JSONException ex) {
                // A JSONException stops the loop, and entries already stored before the failing
                // key stay in Metadata.
                Log.e(TAG, "error parsing metadata", ex);
            }
        }
    }
}
