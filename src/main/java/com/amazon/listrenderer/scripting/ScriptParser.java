package com.amazon.listrenderer.scripting;

import android.text.TextUtils;

import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;

import org.json.JSONObject;

/**
 * Parses scripts from template payload.
 * @hide
 */
public class ScriptParser {
    private final JSONObject mTemplatePayload;

    /**
     * Create a new instance of ScriptParser
     * @param listTemplate template that holds script
     */
    ScriptParser(final ListTemplate listTemplate) {
        mTemplatePayload = listTemplate.getPayload();
    }

    /**
     * Get script associated with provided key.
     * @param scriptKey key for the script value in template payload
     * @return script if exists. Null if not defined
     */
    String getScript(final String scriptKey) {
        // A null key is rejected outright rather than treated as a missing script.
        if (scriptKey == null) {
            throw new IllegalArgumentException("scriptKey must be non-null");
        }

        // A key that is absent from the payload yields null through the fallback.
        final String encodedScript = mTemplatePayload.optString(scriptKey, null);
        if (encodedScript != null) {
            return deserializeScript(encodedScript);
        } else {
            return null;
        }
    }

    /**
     * Reverses the escaping of quotes in a script: every \" becomes ".
     * @param encodedScript encoded script
     * @return decoded script, or null if the input is empty
     */
    public static String deserializeScript(final String encodedScript) {
        // An empty encoded string is treated the same as an absent script.
        if (TextUtils.isEmpty(encodedScript)) {
            return null;
        }

        // Only escaped quotes are changed, for example say(\"hi\") becomes say("hi"); other
        // backslash sequences are left as they are.
        return encodedScript.replace("\\\"", "\"");
    }
}
