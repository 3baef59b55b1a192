/*
 * Keeps one shared, insertion-ordered map from string keys to String, Long, Boolean or JSONObject
 * values. Typed setters store a value under a key, typed getters read it back by casting, and
 * removeMetadata and clear drop entries. Most keyed methods log an error and do nothing when the
 * key is null or empty; the getters then return null.
 */
package com.amazon.listrenderer.utils;

import android.util.Log;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Process-wide store of key/value metadata.
 */
public class Metadata {

    private static final String TAG = Metadata.class.getSimpleName();
    /**
     * Created eagerly when the class loads and returned by getInstance, so every caller shares
     * this one map.
     */
    static Metadata sInstance = new Metadata();
    /**
     * Insertion order is kept. A value of any type overwrites whatever was stored under the same
     * key before.
     */
    final LinkedHashMap<String, Object> mMetadata = new LinkedHashMap<>();

    Metadata() { }

    public static Metadata getInstance() {
        return sInstance;
    }

    public void setMetadata(String key, String value) {
        Log.d(TAG, "setting metadata: " + value);
        // A null value is stored as given, and the getters then report it the same as a missing
        // key.
        if (key == null || key.isEmpty())
            Log.e(TAG, "key required");
        else
            mMetadata.put(key, value);
    }

    public void setMetadata(String key, Long value) {
        Log.d(TAG, "setting metadata: " + value);
        if (key == null || key.isEmpty())
            Log.e(TAG, "key required");
        else
            mMetadata.put(key, value);
    }

    public void setMetadata(String key, JSONObject value) {
        Log.d(TAG, "setting metadata: " + value);
        if (key == null || key.isEmpty())
            Log.e(TAG, "key required");
        else
            mMetadata.put(key, value);
    }

    public void setMetadata(String key, Boolean value) {
        Log.d(TAG, "setting metadata: " + value);
        if (key == null || key.isEmpty())
            Log.e(TAG, "key required");
        else
            mMetadata.put(key, value);
    }

    public String getMetadataString(String key) {
        String result = null;
        if (key == null || key.isEmpty()) {
            Log.e(TAG, "key required");
        } else {
            Object value = mMetadata.get(key);
            // Any stored type converts to text, e.g. a Long 5 gives "5" and a JSONObject gives its
            // JSON text.
            if (value != null)
                result = value.toString();
        }
        return result;
    }

    public Long getMetadataLong(String key) {
        Long result = null;
        if (key == null || key.isEmpty()) {
            Log.e(TAG, "key required");
        } else {
            Object value = mMetadata.get(key);
            // The cast unboxes the stored object, so a value stored as a String or JSONObject
            // makes this throw ClassCastException rather than return null.
            if (value != null)
                result = (long) value;
        }
        return result;
    }

    public Boolean getMetadataBoolean(String key) {
        Boolean result = null;
        if (key == null || key.isEmpty()) {
            Log.e(TAG, "key required");
        } else {
            Object value = mMetadata.get(key);
            if (value != null)
                result = (boolean) value;
        }
        return result;
    }

    public Boolean getMetadataBoolean(String key, boolean defaultVal) {
        Boolean result = defaultVal;
        // Unlike the other getters, a null or empty key is not logged here; defaultVal is returned
        // for it and for a missing key.
        if (key != null && !key.isEmpty()) {

            Object value = mMetadata.get(key);
            if (value != null)
                result = (boolean) value;
        }
        return result;
    }

    public JSONObject getMetadataJSON(String key) {
        JSONObject result = null;
        if (key == null || key.isEmpty()) {
            Log.e(TAG, "key required");
        } else {
            Object value = mMetadata.get(key);
            if (value != null)
                result = (JSONObject) value;
        }
        return result;
    }

    public void removeMetadata(String key) {
        if (key == null || key.isEmpty())
            Log.e(TAG, "key required");
        else
            mMetadata.remove(key);
    }

    public void clear() {
        // Removes every key at once; later getters return null until values are set again.
        mMetadata.clear();
    }
}
