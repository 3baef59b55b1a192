package com.amazon.listrenderer.scripting;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Loads script files from given assets directory.
 */
class ScriptFileLoader {
    private static ScriptFileLoader sInstance = new ScriptFileLoader();

    /**
     * Constructs a new instance.
     */
    private ScriptFileLoader() {
    }

    /**
     * Returns the singleton script file loader.
     */
    public static ScriptFileLoader getInstance() {
        return sInstance;
    }

    /**
     * Loads script file.
     * @param context of the application
     * @param relativeFilePath path of the file relative to asset directory
     * @return script content
     * @throws IOException if the script cannot be found or decoded
     */
    String loadFileScriptString(Context context, String relativeFilePath) throws IOException {
        // Both streams are closed by try-with-resources, so the asset stream is released even if
        // building the reader throws.
        try (InputStream inputStream = context.getAssets().open(relativeFilePath)) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF8"))) {

                // available() is only a capacity hint for the builder, not a guaranteed file size.
                final StringBuilder builder = new StringBuilder(inputStream.available());
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine() strips line terminators, so a newline is appended after each
                    // line to keep them separated.
                    builder.append(line).append('\n');
                }
                return builder.toString();
            }
        }
    }
}
