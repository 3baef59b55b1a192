/*
 * Reads an Android raw resource, decoded as UTF-8, into one String.
 */
package com.amazon.gloria.runtime.utils;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {
    private static final String TAG = RawResourceReader.class.getSimpleName();

    public RawResourceReader() {
    }

    public String getResourceAsString(Context context, int resourceID) {
        String resource = null;

        // The try-with-resources closes the stream whether or not reading succeeds.
        try (InputStream inputStream = context.getResources().openRawResource(resourceID);) {
            // read raw resource file and convert to String
            resource  = CharStreams.toString(new InputStreamReader(inputStream, Charsets.UTF_8));
        } catch (IOException e) {
            Log.wtf(TAG, "Couldn't get raw resource", e);
        }

        // Stays null if reading throws an IOException, so callers must check for null rather than
        // for an empty string.
        return resource;
    }
}
