package com.amazon.listrenderer.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Various JSON utility functions.
 */
public class JSONUtil {

	/**
	 * Each match is one token: a leading identifier (group 1), a .member (group 2), a possibly
	 * negative [index] (group 3), or any other single character (group 4), which makes the path
	 * invalid.
	 */
	private static final Pattern PATH_PATTERN = Pattern
			.compile("([a-zA-Z]\\w*)|(?:\\.([a-zA-Z]\\w*))|(?:\\[(-?\\d+)\\])|(.)");

	// Prevent instantiation
	private JSONUtil() {
	}

	/**
	 * Gets the object at the specified path from the given JSON object. The
	 * path is the list of object members to traverse in a JSONObject, or array
	 * indices to traverse in a JSONArray. Negative array indices can be used to
	 * index from the end of the array as in Python (so an index of -1 returns
	 * the last item in the array).
	 * 
	 * @param jsonObj
	 *            The JSON object to retrieve the path from
	 * @param path
	 *            The path to retrieve, as an array of object property strings
	 *            or array indices
	 * @return The object (or value) at the end of the path, or null if the path
	 *         is invalid at any point.
	 */
	@Nullable
	public static Object getJSONPath(@NonNull final Object jsonObj, @NonNull final Object... path) {
		// Follow the object/array paths
		Object jsonPathObj = jsonObj;
		// Once a step yields null, follow returns null for every later step, so the result stays
		// null.
		for (Object pathElement : path) {
			jsonPathObj = follow(jsonPathObj, pathElement);
		}
		return jsonPathObj;
	}

	/**
	 * Gets the JSON object at the specified path from the given JSON object
	 * parsed from a string path. The path is formatted like this example:
	 * 
	 * <pre>
	 * foo[1].b[-2].length
	 * </pre>
	 * 
	 * If a negative array index is used, the index is measured from the end of
	 * the array, as in Python.
	 * 
	 * @param jsonObj
	 *            The JSON object to retrieve the path from
	 * @param path
	 *            The path to traverse
	 * @return The object (or value) at the end of the path, or null if the path
	 *         is invalid at any point.
	 */
	@Nullable
	public static Object getJSONPath(@NonNull final Object jsonObj, @Nullable final String path) {
		// A null or empty path gives null, not the root object.
		if (path == null || path.length() < 1) {
			return null;
		}
		Matcher matcher = PATH_PATTERN.matcher(path);
		if (matcher.find()) {
			// First item in path must match a bare identifier
			String grp = matcher.group(1);
			// A path starting with '.', '[' or any other non-letter gives null.
			if (grp != null) {
				Object jsonPathObj = follow(jsonObj, grp);
				// Follow the object/array paths
				while (jsonPathObj != null && matcher.find()) {
					grp = matcher.group(2);
					if (grp != null) {
						jsonPathObj = follow(jsonPathObj, grp);
						continue;
					}
					grp = matcher.group(3);
					if (grp != null) {
						jsonPathObj = follow(jsonPathObj,
								Integer.parseInt(grp));
						continue;
					}
					grp = matcher.group(4);
					if (grp != null) {
						// Invalid grammar in the path
						jsonPathObj = null;
					}
				}
				return jsonPathObj;
			}
		}
		return null;
	}

	/** Follows a single path element (member name, "length" or array index) from the given object. */
	@Nullable
	private static Object follow(@NonNull final Object jsonObj, @NonNull final Object element) {
		final Object retval;
		// Order matters: on a JSONObject "length" is an ordinary member lookup; only on a
		// JSONArray does it give the size.
		if (element instanceof String && jsonObj instanceof JSONObject) {
			retval = ((JSONObject) jsonObj).opt((String) element);
		} else if (element instanceof String
				&& "length".equalsIgnoreCase((String) element)
				&& jsonObj instanceof JSONArray) {
			retval = ((JSONArray) jsonObj).length();
		} else if (element instanceof Integer && jsonObj instanceof JSONArray) {
			int i = ((Integer) element).intValue();
			// Example: -1 on a 3-element array reads index 2; indices still out of range give null
			// from opt.
			if (i < 0)
				i += ((JSONArray) jsonObj).length();
			retval = ((JSONArray) jsonObj).opt(i);
		} else {
			retval = null;
		}
		return retval;
	}

	/**
	 * Search an array for a JSON object that contains a top-level field with
	 * the given name, and the given value.
	 * 
	 * @param array
	 *            The array to search
	 * @param key
	 *            The required field name
	 * @param value
	 *            The required field value
	 * @return The first matching object found with the matching key/value, or
	 *         null if no object matched
	 */
	@Nullable
	public static JSONObject findObjectMatchingKey(@NonNull final JSONArray array, @NonNull final String key,
			@NonNull final String value) {
		int listLength = array.length();
		for (int pos = 0; pos < listLength; pos++) {
			JSONObject obj = array.optJSONObject(pos);
			// Compared with equals against the raw value, so only string values match; non-object
			// entries are skipped.
			if (obj != null && value.equals(obj.opt(key))) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * Get a top-level value from a JSONObject, or return a default value if
	 * the key is missing or cannot be read.
	 * 
	 * @param json
	 *            The JSONObject to get the key from
	 * @param key
	 *            The key to try to retrieve
	 * @param defaultVal
	 *            The value to return if no value is found
	 * @return The object retrieved, or the provided defaultVal if no object was
	 *         found
	 */
	@Nullable
	public static Object getObjectOrFallback(@NonNull final JSONObject json, @NonNull final String key,
			final Object defaultVal) {
		// Any exception while reading yields the default.
		try {
			if (json.has(key)) {
				return json.get(key);
			} else {
				return defaultVal;
			}
		} catch (Exception e) {
			return defaultVal;
		}
	}
}
