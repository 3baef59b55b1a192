/*
 * Matches an object when the value found at a configured JSON path equals an expected value. The
 * path and expected value are given directly or read from the match object of an item spec. JSON
 * objects and arrays are compared by structure after parsing with Jackson, other values with
 * equals, and values of different classes never match.
 */
package com.amazon.listrenderer.v2;

import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.utils.JSONUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectValueItemSpecMatcher implements ItemSpecMatcher {
    private static final String TAG = LogTag.getTagForClass(ObjectValueItemSpecMatcher.class);

    private String path;
    private Object value;

    public ObjectValueItemSpecMatcher(String path, Object value) {
        this.value = value;
        this.path = path;
    }

    /**
     * Throws JSONException if the spec has no match object, or if match lacks path or value.
     */
    public ObjectValueItemSpecMatcher(JSONObject itemSpec) throws JSONException {
        JSONObject match = itemSpec.getJSONObject("match");
        this.path = match.getString("path");
        this.value = match.get("value");
    }

    @Override
    public boolean isMatch(Object object) {
        Object found = JSONUtil.getJSONPath(object, path);
        boolean isMatch = false;

        // If only one of the two values is null, the result is false.
        if (found == null && this.value == null) {
            // Both values absent counts as a match.
            return true;
        } else if (found != null && this.value != null && found.getClass() == value.getClass()) {
            if (found.getClass() == JSONObject.class || found.getClass() == JSONArray.class) {
                try {
                    // Compare JSON objects and arrays structurally by parsing their
                    // string forms with Jackson.
                    ObjectMapper objectMapper = new ObjectMapper();
                    JsonNode foundJsonTree = objectMapper.readTree(found.toString());
                    JsonNode expectedJsonTree = objectMapper.readTree(this.value.toString());
                    // Tree equality ignores key order, so {a:1,b:2} matches {b:2,a:1}.
                    isMatch = foundJsonTree.equals(expectedJsonTree);
                } catch (IOException e) {
                    // A parse failure leaves the result false.
                    e.printStackTrace();
                }
            } else {
                // Other types such as Strings, Numbers or Booleans compare with equals.
                isMatch = found.equals(this.value);
            }
        }
        return isMatch;
    }
}
