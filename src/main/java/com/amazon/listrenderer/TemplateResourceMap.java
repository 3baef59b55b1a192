package com.amazon.listrenderer;

import android.util.Log;

import com.amazon.gloria.Script;
import com.amazon.gloria.binding.IOptMap;
import com.amazon.gloria.binding.Parser;
import com.amazon.listrenderer.stage.Selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mapping for extracting resource values from a template payload.
 */
public class TemplateResourceMap implements IOptMap {
    private static final String TAG = LogTag.getTagForClass(TemplateResourceMap.class);
    private static final String NAMESPACE = "namespace";
    private static final String VERSION = "version";
    /**
     * Keyed by plural resource type such as colors. It stays empty until the first opt call builds
     * it.
     */
    private Map<String, InnerResourceMap> mTypeMap;
    private JSONObject mResources;
    private Selector mCachedSelector;
    private String mNamespace;
    private int mVersion;
    private boolean mInitialized;

    /**
     * Only namespace and version are read here; the typed entries are parsed on first lookup. A
     * missing namespace is logged, leaves mNamespace null and skips the version read. Versions
     * above 1 are kept, with only a warning.
     */
    public TemplateResourceMap(JSONObject resources) {
        mTypeMap = new HashMap<>();
        mVersion = 1;
        mInitialized = false;
        mResources = resources;
        try {
            // Extract metadata from top level keys in the json object.
            mNamespace = mResources.getString(NAMESPACE);
            if (mResources.has(VERSION)) {
                mVersion = mResources.getInt(VERSION);
                if (mVersion > 1) {
                    Log.w(TAG, "Resource map version " + mVersion + " detected. Max version " +
                            "supported is 1.");
                }
            } else {
                Log.w(TAG, "No resource map version detected. Defaulting to version 1.");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error extracting namespace / version info from resource payload.");
        }
    }

    /**
     * Collect resource objects from the template payload, one per 'resources' object.
     * @param sourceTemplate The full template payload.
     * @return A list of resource objects.
     */
    public static List<TemplateResourceMap> collectResources(
            JSONObject sourceTemplate, Selector selector) {
        // A missing or non-array resources key is logged and yields an empty list instead of an
        // exception.
        List<TemplateResourceMap> resourcesList = new ArrayList<>();
        try {
            JSONArray resources = sourceTemplate.getJSONArray("resources");
            for (int i = 0; i < resources.length(); i++) {
                JSONObject resourcesObject = resources.getJSONObject(i);
                TemplateResourceMap converted = new TemplateResourceMap(resourcesObject);
                converted.updateSelector(selector);
                resourcesList.add(converted);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error extracting resources from JSON.");
        }
        return resourcesList;
    }

    /**
     * Update the InnerResourceMap objects to use the currently-applicable selector.
     * @param activeSelector The current system usage context for the resource we want to get.
     */
    public void updateSelector(Selector activeSelector) {
        // Before the map is built, the selector is only cached. initializeMap later applies it to
        // each inner map.
        mCachedSelector = activeSelector;
        if (mInitialized) {
            updateInnerMapSelectors();
        }
    }

    /**
     * The map is built on the first lookup. Types are stored in plural form, so opt("color") reads
     * the "colors" entry.
     */
    @Override
    public Object opt(String name) {
        if (!mInitialized) {
            initializeMap();
            mInitialized = true;
        }
        // Top level indexing is the type of resource (color, string, dimens).
        return mTypeMap.get(name + "s");
    }

    /**
     * Get the namespace for this resource map.
     * @return The namespace
     */
    public String getNamespace() {
        return mNamespace;
    }

    private void updateInnerMapSelectors() {
        for (InnerResourceMap map : mTypeMap.values()) {
            map.updateSelector(mCachedSelector);
        }
    }

    /**
     * Each key is split at its first hyphen. For example, "colors-land" becomes type colors with
     * qualifier land, and "strings-en-US" becomes strings with en-US. A key without a hyphen is
     * the unqualified fallback. A value that is not an object throws, which stops the scan but
     * keeps the types already added.
     */
    private void initializeMap() {
        // Extract all distinct resource types in the resource node.
        try {
            Iterator<String> keysToCopy = mResources.keys();
            while (keysToCopy.hasNext()) {
                String key = keysToCopy.next();
                // Ignore the special properties.
                if (!key.equals(NAMESPACE) && !key.equals(VERSION)) {
                    // Split into type and qualifiers.
                    String[] elements = key.split("-", 2); // Split, with max of two elements.
                    String type = elements[0];
                    if (!mTypeMap.containsKey(type)) {
                        mTypeMap.put(type, new InnerResourceMap(type));
                    }
                    mTypeMap.get(type).addQualifiedNode(mResources.getJSONObject(key),
                            elements.length > 1 ? elements[1] : null);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error extracting resources from JSON.");
        }
        // Runs even after a parse error, so every inner map created so far gets the cached
        // selector.
        updateInnerMapSelectors();
    }

    /**
     * Collection of qualifiers with a calculated score/specificity.
     * The only sorting we do is based on score.
     * Higher score is more specific, so we want the negative score function since
     * we want higher values to come first (first in the array means more specific).
     */
    class ScoredQualifierSet implements Comparable<ScoredQualifierSet> {

        private Integer mScore;
        private String mQualifiers;

        ScoredQualifierSet(Integer score, String qualifierString) {
            mScore = score;
            mQualifiers = qualifierString;
        }

        boolean isValid() {
            return mScore >= 0;
        }

        String getQualifierString() {
            return mQualifiers;
        }

        /**
         * Without a selector, only the unqualified set is usable. With one, the unqualified set
         * scores 0 and qualified sets take the selector's match score. A negative score fails
         * isValid and excludes the set.
         */
        void rescore(Selector selector) {
            if (selector == null) {
                // If the resource has qualifiers, then it is not valid.
                // If it isn't qualified, then it is ok to use.
                mScore = mQualifiers != null ? -1 : 0;
            }
            else {
                mScore = mQualifiers != null ? selector.match(mQualifiers) : 0;
            }
        }

        /**
         * Sorts by descending score, so the most specific set is tried first.
         */
        public int compareTo(ScoredQualifierSet obj) {
            return mScore == obj.mScore ? 0 : mScore > obj.mScore ? -1 : 1;
        }
    }

    /**
     * Javascript proxy. This is how functions from the underlying object will be exposed
     * to the javascript runtime.
     */
    @Script.ProxyObject(InnerResourceMap.class)
    public static class InnerResourceMapWrapper {
        /**
         * A property read on the script proxy calls opt with the property name.
         */
        @Script.PROXY_GET
        static Object get(InnerResourceMap map, String key) {
            return map.opt(key);
        }
    }

    @Script.ProxyObject(TemplateResourceMap.class)
    public static class TemplateResourceMapWrapper {
        @Script.PROXY_GET
        static Object get(TemplateResourceMap map, String key) {
            return map.opt(key);
        }
    }

    /**
     * Resource map for a specific resource type: <color>, <string>, or <dimens>.
     * For each item in the map, there will be an individual mapping for each
     * set of qualifiers applicable to a particular value.
     */
    class InnerResourceMap implements IOptMap {

        private String mType;
        private Map<String, JSONObject> mQualifiedMaps = new HashMap<>();
        private List<ScoredQualifierSet> mScoredQualifiers = new ArrayList<>();
        private Selector mSelector;
        private boolean mSelectorDirty;

        InnerResourceMap(String resourceType) {
            mType = resourceType;
        }

        /**
         * Rescoring waits until the next opt call, so several selector changes cost only one sort.
         */
        void updateSelector(Selector selector) {
            mSelector = selector;
            mSelectorDirty = true;
        }

        void addQualifiedNode(JSONObject qualifiedNode, String qualifierName) {
            // Unqualified nodes are stored under a null key.
            mQualifiedMaps.put(qualifierName, qualifiedNode);
            // A score of -1 keeps the set unusable until rescoreQualifiers runs.
            mScoredQualifiers.add(new ScoredQualifierSet(-1, qualifierName));
        }

        /**
         * Collections.sort is stable, so sets with equal scores stay in the order they were added,
         * which follows the JSON key iteration order.
         */
        void rescoreQualifiers() {
            for (ScoredQualifierSet set : mScoredQualifiers) {
                set.rescore(mSelector);
            }
            // Sort so higher priority is first.
            Collections.sort(mScoredQualifiers);
        }

        @Override
        public Object opt(String name) {
            // The first valid set that defines the name wins. A name missing from a more specific
            // set falls through to lower-scored ones. dimens values are read as strings and passed
            // through Parser.parse. Returns null when no set matches or the JSON is malformed.
            if (mSelectorDirty) {
                rescoreQualifiers();
                mSelectorDirty = false;
            }
            try {
                // Loop over all qualifiers.
                for (ScoredQualifierSet set : mScoredQualifiers) {
                    if (set.isValid()) {
                        JSONObject storageNode = mQualifiedMaps.get(set.getQualifierString());
                        if (storageNode.has(name)) {
                            return mType.equalsIgnoreCase("dimens")
                                    ? Parser.parse(storageNode.getString(name))
                                    : storageNode.get(name);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Error extracting resources from JSON.");
            }
            return null;
        }
    }
}
