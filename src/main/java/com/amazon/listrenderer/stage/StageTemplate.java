/*
 * Splits a stage-template JSON object into default template and scene objects plus variants keyed
 * by a suffix, then resolves names through a Selector. The constructor requires "templates" and
 * "scenes" as objects, since getJSONObject throws otherwise, and it collects every key that starts
 * with "templates-" or "scenes-" under the text after the prefix. Each lookup passes the name, the
 * variant map and the default object to selector.getBestMatch, and a null result becomes a
 * JSONException.
 */
package com.amazon.listrenderer.stage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses and stores the templates and scenes.
 */
public class StageTemplate {

    private static final String TEMPLATES_PREFIX = "templates-";

    private static final String SCENES_PREFIX = "scenes-";

    /**
     * Cached prefix length for substring, so "templates-wide" (10 prefix characters) is stored
     * under "wide".
     */
    private static final int TEMPLATES_PREFIX_LENGTH = TEMPLATES_PREFIX.length();

    private static final int SCENES_PREFIX_LENGTH = SCENES_PREFIX.length();

    /**
     * Variant objects keyed by suffix; a key of exactly "templates-" would be stored under the
     * empty string.
     */
    private final Map<String, JSONObject> mSelectorTemplates = new HashMap<String, JSONObject>();

    private final Map<String, JSONObject> mSelectorScenes = new HashMap<String, JSONObject>();

    /**
     * Taken from the required unprefixed keys, which never match the hyphenated prefixes, so they
     * never enter the maps.
     */
    private final JSONObject mDefaultTemplates;

    private final JSONObject mDefaultScenes;

    public StageTemplate(JSONObject stageTemplate) throws JSONException {
        mDefaultTemplates = stageTemplate.getJSONObject("templates");
        mDefaultScenes = stageTemplate.getJSONObject("scenes");
        Iterator<String> iterator = stageTemplate.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // A prefixed key whose value is not a JSON object makes getJSONObject throw, failing
            // the whole constructor.
            if (key.startsWith(TEMPLATES_PREFIX)) {
                mSelectorTemplates.put(key.substring(TEMPLATES_PREFIX_LENGTH), 
                                       stageTemplate.getJSONObject(key));
            }
            if (key.startsWith(SCENES_PREFIX)) {
                mSelectorScenes.put(key.substring(SCENES_PREFIX_LENGTH),
                                    stageTemplate.getJSONObject(key));
            }
        }
    }

    public JSONObject getScene(String sceneName, Selector selector) throws JSONException {
        JSONObject scene = selector.getBestMatch(sceneName, mSelectorScenes, mDefaultScenes);
        // A null match is turned into a checked exception that names the missing scene, so callers
        // never receive null.
        if (scene == null) {
            throw new JSONException("Unable to find scene name='" + sceneName + "'");
        }
        return scene;
    }

    public JSONObject getTemplate(String templateName, Selector selector) throws JSONException {
        JSONObject template = selector.getBestMatch(templateName, mSelectorTemplates, mDefaultTemplates);
        // A missing template is reported the same way as a missing scene.
        if (template == null) {
            throw new JSONException("Unable to find template name='" + templateName + "'");
        }
        return template;
    }
}
