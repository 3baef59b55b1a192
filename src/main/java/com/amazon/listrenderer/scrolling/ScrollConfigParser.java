package com.amazon.listrenderer.scrolling;

import android.util.Log;
import android.view.View;

import com.amazon.alexa.pojo.listrenderer.types.navigation.SnapPreference;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selects one ScrollConfig by scroll type from JSON; defaultConfig supplies every optional field
 * and every fallback.
 */
public class ScrollConfigParser {
    private static final String TAG = LogTag.getTagForClass(ScrollConfigParser.class);

    /**
     * Parses the scroll configuration associated with a view.
     *
     * @param view View to get scroll configuration from
     * @param scrollType String representing the type of scroller used
     * @param defaultConfig the fallback configuration if no configuration can be parsed from the view
     *
     * @return The parsed scroll configuration for the scrollType. The default scroll configuration
     * is returned if view is null, if it doesn't contain a scroll configuration, if the scroll
     * configuration cannot be parsed from the view and if no configuration matches scrollType.
     */
    public static ScrollConfig parseScrollConfig(View view, String scrollType,
            ScrollConfig defaultConfig) {
        ScrollConfig config = defaultConfig;
        // Only a String stored under scroll_config_tag is parsed; any other tag value, or no view,
        // yields defaultConfig.
        if (view != null && view.getTag(R.id.scroll_config_tag) instanceof String) {
            try {
                config = parseScrollConfig((String)view.getTag(R.id.scroll_config_tag), scrollType, defaultConfig);
            } catch (JSONException e) {
                Log.wtf(TAG, "Error parsing scroll config, returning default scroll configuration");
            }
        } else {
            Log.e(TAG, "Scroll config not found, returning default scroll configuration");
        }
        return config;
    }

    /**
     * Parses the scroll configuration for a given scroll type from a JSON string. The JSON string
     * can represent a single scroll configuration (JSONObject) or multiple scroll configurations
     * (JSONArray).
     *
     * @param scrollConfigString String containing a JSON representation
     *                           of one or multiple scroll configurations
     * @param scrollType type of scroller
     * @param defaultConfig Default configuration, returned if no configuration can be parsed from scrollConfigString.
     * @return scroll configuration for the specified scroll type parsed from scrollConfigString,
     * or default scroll configuration if scrollConfigString is not valid or if scrollConfigString
     * doesn't specifies configuration for scrollType
     */
    public static ScrollConfig parseScrollConfig(String scrollConfigString, String scrollType,
            ScrollConfig defaultConfig) throws JSONException {
        // The string is first tried as an array and then as a single object. A failure inside the
        // array, including an element missing version or scrollType, abandons the array. The
        // object attempt then fails on array text and returns defaultConfig.
        ScrollConfig config = null;
        if (scrollConfigString != null && scrollType != null) {
            try {
                JSONArray scrollConfigArray = new JSONArray(scrollConfigString);
                // The first element whose scrollType matches, ignoring case, wins. If none
                // matches, config is left holding the last element and is replaced by
                // defaultConfig below.
                for (int i = 0; i < scrollConfigArray.length(); i++) {
                    config = parseScrollConfig(scrollConfigArray.getJSONObject(i), defaultConfig);
                    if (scrollType.equalsIgnoreCase(config.getScrollType())) {
                        break;
                    }
                }
            } catch (JSONException e) {
                try {
                    JSONObject scrollConfigObject = new JSONObject(scrollConfigString);
                    config = parseScrollConfig(scrollConfigObject, defaultConfig);
                } catch (JSONException e1) {
                    Log.e(TAG, "Could not parse scroll config, returning the default scroll configuration.");
                    return defaultConfig;
                }
            }

            // This also covers an empty array, which leaves config null, and a single object for
            // another type.
            if (config == null || !scrollType.equalsIgnoreCase(config.getScrollType())) {
                config = defaultConfig;
            }
        } else {
            Log.d(TAG, "Invalid parameters, returning default scroll configuration.");
            config = defaultConfig;
        }
        return config;
    }

    /*
     * Parse the configuration from a JSON object representing
     * the `scrollConfig` structure
     */
    public static ScrollConfig parseScrollConfig(JSONObject json, ScrollConfig defaultConfig) throws JSONException {
        // defaultConfig must not be null: it is dereferenced for every optional field. Missing
        // optional keys fall back to its values.
        SnapPreference verticalSnapPreference = SnapPreference.fromPreference(
                json.optString("verticalSnapPreference"), defaultConfig.getVerticalSnapPreference());

        SnapPreference horizontalSnapPreference = SnapPreference.fromPreference(
                json.optString("horizontalSnapPreference"), defaultConfig.getHorizontalSnapPreference());

        // Version and Type are required and there are no default values, ensuring that json contains them
        final int version = json.getInt("version");
        final String scrollType = json.getString("scrollType");

        final int snapOffset = json.optInt("snapOffset", defaultConfig.getSnapOffset());
        // Scroll duration set in MS
        final int durationInMs = json.optInt("durationInMs", defaultConfig.getDurationInMs());
        final int minDurationInMs = json.optInt("minDurationInMs", defaultConfig.getMinDurationInMs());
        final int maxDurationInMs = json.optInt("maxDurationInMs", defaultConfig.getMaxDurationInMs());
        final int indexOverlapCount = json.optInt("indexOverlapCount", defaultConfig.getIndexOverlapCount());
        return ScrollConfig.builder()
                .version(version)
                .scrollType(scrollType)
                .verticalSnapPreference(verticalSnapPreference)
                .horizontalSnapPreference(horizontalSnapPreference)
                .snapOffset(snapOffset)
                .durationInMs(durationInMs)
                .minDurationInMs(minDurationInMs)
                .maxDurationInMs(maxDurationInMs)
                .indexOverlapCount(indexOverlapCount)
                .build();
    }
}
