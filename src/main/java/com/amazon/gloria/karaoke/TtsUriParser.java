/*
 * Turns the "ttsUrl" field of a list item's JSON into a URL, returning null when the field is
 * missing, empty or malformed.
 */
package com.amazon.gloria.karaoke;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * Used to parse the TTS URI out of the generic ListItem JSONObject
 */
public class TtsUriParser {
    static final String TTS_URL_KEY = "ttsUrl";

    private TtsUriParser(){}

    public static URL parseFromPayload(final JSONObject listItem) {
        // optString yields an empty string for a missing key, so the emptiness check covers that
        // case too.
        final String ttsUri = listItem.optString(TTS_URL_KEY);
        URL url = null;

        if (!TextUtils.isEmpty(ttsUri)) {
            try {
                url = new URL(ttsUri);
            } catch (MalformedURLException e) {
            }
        }

        return url;
    }
}
