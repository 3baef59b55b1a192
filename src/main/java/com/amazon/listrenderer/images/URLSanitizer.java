/*
 * Turns a URL string into an Android Uri, escaping first if it contains any of the characters
 * findUnsafe looks for. When none is present the string is parsed as it is. When one is present,
 * sanitize splits the string with java.net.URL and rebuilds it through the multi-argument
 * java.net.URI constructor, which quotes illegal characters in each component. If that rebuild
 * throws, the original string is parsed unchanged.
 */
package com.amazon.listrenderer.images;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.listrenderer.LogTag;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class URLSanitizer {
    private static String TAG = LogTag.getTagForClass(URLSanitizer.class);
    private static final int NOT_FOUND = -1;

    private URLSanitizer() {}

    public static Uri sanitize(String srcUrl) {
        Uri url;

        // Null or empty input gives null instead of an empty Uri.
        if (TextUtils.isEmpty(srcUrl)) {
            url = null;
        } else {
            int offset = findUnsafe(srcUrl);
            if (offset != NOT_FOUND) {
                Log.d(TAG, "Found unsafe character in URL at offset=" + offset + " url=" + LogUtil.redact(srcUrl));
                try {
                    URL urlObject = new URL(srcUrl);
                    URI safeUri = new URI(urlObject.getProtocol(),
                            urlObject.getUserInfo(),
                            urlObject.getHost(),
                            urlObject.getPort(),
                            urlObject.getPath(),
                            urlObject.getQuery(),
                            urlObject.getRef());

                    // The constructor also quotes every "%" as "%25"; undo that where an escape
                    // follows, so escapes already present in the source URL are kept as they were.
                    url = Uri.parse(safeUri.toString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1"));
                    return url;
                } catch (URISyntaxException e) {
                    Log.d(TAG, "Syntax exception in url=" + e.getMessage());
                } catch (MalformedURLException e) {
                    Log.d(TAG, "Malformed url=" + e.getMessage());
                }
            }

            // Reached when no listed character was found or when the rebuild threw; in both cases
            // the string is parsed without changes.
            url = Uri.parse(srcUrl);
        }

        return url;
    }

    private static int findUnsafe(String url) {
        int count = url.length();
        int offset = NOT_FOUND;

        // Returns the index of the first listed character, or NOT_FOUND; the scan stops at the
        // first hit.
        for (int i = 0; i < count; i++) {
            final char c = url.charAt(i);
            switch (c) {
                case '{':
                case '}':
                case '|':
                case '\\':
                case '^':
                case '`':
                case '"':
                case '<':
                case '>':
                    offset = i;
                    return offset;
            }
        }

        return offset;
    }
}
