/*
 * Reads a raw resource into memory and parses it as a JSON object, looked up either by resource
 * name or by id. Both public loaders wrap the same reader. They turn a failure such as a missing
 * resource, an I/O error or invalid JSON into a logged warning and a null return.
 */
package com.amazon.gloria.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities for loading resources.
 */

public class ResourceLoading {
    private static final String TAG = GLog.applyPrefix(ResourceLoading.class.getSimpleName());

    private ResourceLoading() {}

    @Nullable
    public static JSONObject loadJSONResourceByName(Context context, String name) {
        // An unknown name gives id 0, which makes openRawResource fail, so the method returns
        // null.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        JSONObject result = null;

        try {
            result = loadInternal(context, id);
        }
        catch (Exception e) {
            Log.w(TAG,
                    String.format("loadJSONResourceByName error %s name='%s': %s",
                            e.getClass().getSimpleName(), name, e.getMessage()));
        }

        return result;
    }

    @Nullable public static JSONObject loadJSONResourceById(Context context, int id) {
        JSONObject result = null;

        try {
            result = loadInternal(context, id);
        }
        catch (Exception e) {
            Log.w(TAG,
                    String.format("loadJSONResourceById error %s id=%d: %s",
                            e.getClass().getSimpleName(), id, e.getMessage()));
        }

        return result;
    }

    @Nullable
    private static JSONObject loadInternal(Context context, int id)
            throws IOException, JSONException, Resources.NotFoundException {
        // try-with-resources closes both streams, even when parsing throws.
        try (InputStream in = context.getResources().openRawResource(id);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[1024];

            // Copies the data in 1 KB chunks until read returns -1 at the end of the stream.
            for (int len = in.read(buf); len != -1; len = in.read(buf)) {
                out.write(buf, 0, len);
            }

            // The bytes are decoded with the platform default charset before parsing.
            return new JSONObject(out.toString());
        }
    }
}
