/*
 * Rewrites a version-1 payload of flat keys into the version-2 shape, which has "templates",
 * "scenes" and an optional "theme". payloadToV2 is the only entry point, and it builds a new
 * converter for each conversion because direction, divider policy and mMarks are per-payload
 * fields. convertPayloadFromV1ToV2 sets direction and policy first. createTemplates then copies
 * the known template keys and records in mMarks which ones existed. That step must finish before
 * createScenes, which reads those marks to decide which include and item bindings to emit. List
 * payloads get a list binding and a main template with padding and an onScroll hook, while
 * non-list payloads get the onScroll hook on the detail ScrollView instead.
 */
package com.amazon.listrenderer.stage;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.amazon.listrenderer.HeaderDividerPolicy;
import com.amazon.listrenderer.utils.JSONUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The converter used to convert from template version 1 to template version 2.
 */
public class TemplateConverter {

    /**
     * Order here sets both the copy order and the order of include bindings in the main scene.
     */
    private static final String[] COMMON_TEMPLATES = { "header", "left_header", "right_header",
            "footer", "background", "detail" };

    /**
     * Each pair is the version-1 template key followed by the item type used in the list binding.
     */
    private static final String[][] ITEM_TEMPLATES = { { "list_item", "default" },
            { "list_first_item", "first" }, { "list_last_item", "last" } };

    public static final String STARTING_SCENE = "main";

    public static final String TOP_LABEL = "top";

    public static final String LIST_LABEL = "main_list";

    private static final String DETAIL_TEMPLATE = "detail";

    private static final String HEADER_TEMPLATE = "header";

    private static final String MAIN_TEMPLATE = "main_template";

    private static final String HEADER_DIVIDER = "header_divider";

    private static final String HEADER_DIVIDER_HORIZONTAL = "f_header_divider_horizontal";

    private final boolean mIsList;

    /**
     * Filled by copyKeyIfExistsAndMark for every common and item key; exists unboxes the value, so
     * it must only be asked about keys already marked.
     */
    private final Map<String, Boolean> mMarks = new HashMap<String, Boolean>();

    /**
     * Set from "direction" at the start of each conversion and read by the layout, list and
     * default-policy choices.
     */
    private boolean mIsHorizontal;

    private HeaderDividerPolicy mHeaderDividerPolicy;

    /**
     * Open Api static call to convert v1 to v2 if needed. Given the version number all you need is
     * payload.
     */
    public static JSONObject payloadToV2(int version, JSONObject payload, boolean isList) {
        // Starts as the input so version 2 is returned as the same object, untouched.
        JSONObject output = payload;
        switch (version) {
        case 2:
            // Already in version 2 format.
            break;
        case 1:
            // Need to convert payload from version 1 to version 2
            try {
                // A fresh converter per call keeps the marks and policy of one payload from
                // leaking into the next.
                output = new TemplateConverter(isList).convertPayloadFromV1ToV2(payload);
            } catch (JSONException e) {
                // The checked JSONException is wrapped in an unchecked exception, so callers of
                // payloadToV2 declare nothing.
                throw new AndroidRuntimeException("Unable to convert payload ", e);
            }
            break;
        // Any other version, such as 0 or 3, is rejected.
        default:
            throw new AndroidRuntimeException("Unable to convert payload to from version="
                    + version);
        }
        return output;
    }

    private TemplateConverter(boolean isList) {
        mIsList = isList;
    }

    private JSONObject convertPayloadFromV1ToV2(JSONObject payload) throws JSONException {
        Log.d("TemplateConverter", "Converting from V1 to V2");

        // optString yields "" for a missing key, so a payload without "direction" is treated as
        // vertical; the match ignores case.
        mIsHorizontal = "horizontal".equalsIgnoreCase(payload.optString("direction"));
        // The second argument is OFF for horizontal payloads and WHEN_SCROLLED otherwise, matching
        // the defaults described in fixHeaderDividerVisibility.
        mHeaderDividerPolicy = HeaderDividerPolicy.fromString(
                payload.optString(HEADER_DIVIDER),
                mIsHorizontal ? HeaderDividerPolicy.OFF : HeaderDividerPolicy.WHEN_SCROLLED);

        JSONObject v2 = new JSONObject();
        // Must run before createScenes, because createTemplates fills the marks that createScenes
        // reads through exists.
        v2.put("templates", createTemplates(payload));
        v2.put("scenes", createScenes(payload));
        // Theme is carried over only when the payload has it.
        copyKeyIfExists(payload, v2, "theme");

        return v2;
    }

    /**
     * There is only one scene in V1. The JSON object for this main view looks like the following.
     * 
     * <pre>
     * {@code
     * "scenes": {
     *   "main": {
     *     "template": "main_template",   // See createTopLevelTemplate($config)
     *     "label": "top",                // Default to "top".
     *     "bindings": [
     *       { "type": "include", "template": "header", "id": "@Gloria.id.header" },
     *       { "type": "include", "template": "footer", "id": "@Gloria.id.footer"},
     *       { "type": "include", "template": "background", "id": "@Gloria.id.background",
     *         "when": "@isBackgroundTheme" },
     *       { "type": "list", "label": "main_list", "id": "@Gloria.id.list_recycler_view",
     *         "layout": "horizontal",       // Or "vertical"
     *         "divider": {                  // Optional
     *             "paddingStart": value,    // This value is copied from list_dividerPaddingStart.
     *             "paddingEnd": value       // This value is copied from list_dividerPaddingEnd.
     *         },
     *         "items": [
     *           { "type": "default", "template": "list_item" },
     *           { "type": "first", "template": "list_first_item" },
     *           { "type": "last", "template": "list_last_item" }
     *         ]
     *       }
     *     ]
     *   }
     * }
     * }
     * </pre>
     */
    private JSONObject createScenes(JSONObject payload) throws JSONException {
        JSONObject scene = new JSONObject() //
                .put("template", MAIN_TEMPLATE) //
                .put("label", TOP_LABEL);

        JSONArray bindings = new JSONArray();
        scene.put("bindings", bindings);
        // Only templates present in the payload get an include, so a payload with just "header"
        // and "footer" yields two include bindings.
        for (String template : COMMON_TEMPLATES) {
            if (exists(template)) {
                bindings.put(createIncludeBinding(template));
            }
        }

        // Non-list payloads get no list binding at all.
        if (mIsList) {
            bindings.put(createListBinding(payload));
        }

        return new JSONObject().put(STARTING_SCENE, scene);
    }

    private JSONObject createListBinding(JSONObject payload) throws JSONException {
        JSONObject list = new JSONObject() //
                .put("type", "list") //
                .put("label", LIST_LABEL) //
                .put("id", "@Gloria.id.list_recycler_view");

        list.put("layout", mIsHorizontal ? "horizontal" : "vertical");

        JSONArray items = new JSONArray();
        list.put("items", items);
        // Item types appear only for item templates that were copied, e.g. a payload with only
        // "list_item" yields a single "default" item.
        for (String[] entry : ITEM_TEMPLATES) {
            if (exists(entry[0])) {
                items.put(createItemBinding(entry[1], entry[0]));
            }
        }

        // optString returns "" when the key is absent, so a divider spec is added unless the value
        // is "off" in any case; the spec may be empty if no padding keys exist.
        String listDivider = payload.optString("list_divider");
        if (listDivider != null && !"off".equalsIgnoreCase(listDivider)) {
            JSONObject dividerSpec = new JSONObject();
            copyKeyIfExists(payload, dividerSpec, "list_dividerPaddingStart", "paddingStart");
            copyKeyIfExists(payload, dividerSpec, "list_dividerPaddingEnd", "paddingEnd");
            list.put("divider", dividerSpec);
        }

        return list;
    }

    private JSONObject createTemplates(JSONObject payload) throws JSONException {
        JSONObject templates = new JSONObject();

        for (String template : COMMON_TEMPLATES) {
            // Marks are recorded here for every common key, which is what lets exists answer
            // later.
            copyKeyIfExistsAndMark(payload, templates, template);
        }
        for (String[] entry : ITEM_TEMPLATES) {
            copyKeyIfExistsAndMark(payload, templates, entry[0]);
        }

        // The main template is always added, whatever the payload holds.
        templates.put(MAIN_TEMPLATE, createTopLevelTemplate(payload));

        // Runs after the copies because it edits the copied "header" template.
        fixHeaderDividerVisibility(templates);

        // Add "animationCategory": "softStagger_item" to each item template.
        for (String[] entry : ITEM_TEMPLATES) {
            // Only item templates that were actually copied get the animation category.
            if (templates.has(entry[0])) {
                templates.getJSONObject(entry[0]).put("animationCategory", "softStagger_item");
            }
        }

        if (!mIsList) {
            // For lists the onScroll hook is attached to the list binding in
            // createTopLevelTemplate instead.
            fixDetailScrollView(templates);
        }

        return templates;
    }

    private void fixHeaderDividerVisibility(JSONObject templates) throws JSONException {
        // The header divider visibility follows $header_divider, which defaults to
        // "when-scrolled" (or "off" for horizontal lists).
        // Now find the divider view at
        // templates.v2.header.children.(id=f_header_divider_horizontal)
        Object headerChildren = JSONUtil.getJSONPath(templates, HEADER_TEMPLATE, "children");
        // If there is no header template or its children is not an array, the divider is left
        // alone.
        if (headerChildren instanceof JSONArray) {
            JSONArray headerChildrenArray = (JSONArray) headerChildren;
            JSONObject headerDividerJSON = JSONUtil.findObjectMatchingKey(headerChildrenArray,
                    "id", HEADER_DIVIDER_HORIZONTAL);

            String headerDividerVisibility;
            // Only ON starts visible; both OFF and WHEN_SCROLLED start gone.
            if (mHeaderDividerPolicy == HeaderDividerPolicy.ON) {
                headerDividerVisibility = "visible";
            } else {
                // "when-scrolled" should also be "gone", because scrolling will
                // execute the onScroll function and make it visible.
                headerDividerVisibility = "gone";
            }

            if (headerDividerJSON != null) {
                headerDividerJSON.put("visibility", headerDividerVisibility);
            } else {
                // When the header has no child with the divider id, a stub holding only id and
                // visibility is appended.
                headerChildrenArray.put(new JSONObject() //
                        .put("id", HEADER_DIVIDER_HORIZONTAL) //
                        .put("visibility", headerDividerVisibility));
            }
        }
    }

    private void fixDetailScrollView(JSONObject templates) throws JSONException {
        // For OFF and ON no onScroll hook is needed, since the divider never changes with
        // scrolling.
        if (mHeaderDividerPolicy == HeaderDividerPolicy.WHEN_SCROLLED) {
            // Then find the ScrollView of the detail template,
            // "templates.v2.detail.children.(type=ScrollView)"
            // And attach the onScroll function.
            Object detailChildren = JSONUtil.getJSONPath(templates, DETAIL_TEMPLATE, "children");
            if (detailChildren instanceof JSONArray) {
                JSONArray detailChildrenArray = (JSONArray) detailChildren;
                JSONObject scrollViewJSON = JSONUtil.findObjectMatchingKey(detailChildrenArray,
                        "type", "ScrollView");
                // If the detail template has no ScrollView child, no hook is attached and the
                // divider stays gone.
                if (scrollViewJSON != null) {
                    scrollViewJSON
                            .put("onScroll", "visibleOnScroll('" + HEADER_DIVIDER_HORIZONTAL + "');");
                }
            }
        }
    }

    private JSONObject createTopLevelTemplate(JSONObject payload) throws JSONException {
        String layout;
        // Three possible layouts: horizontal list, vertical list, or detail when the payload is
        // not a list.
        if (mIsList) {
            layout = mIsHorizontal ? "@Gloria.layout.list_horizontal_version_1"
                    : "@Gloria.layout.list_vertical_version_1";
        } else {
            layout = "@Gloria.layout.detail_version_1";
        }

        JSONObject mainTemplate = new JSONObject() //
                .put("version", 1) //
                .put("layout", layout);

        if (mIsList) {
            JSONObject listBinding = // Data binding for list
                new JSONObject().put("id", "@Gloria.id.list_recycler_view");

            // Padding keys are renamed by dropping the "list_" prefix, e.g. list_paddingTop
            // becomes paddingTop, and only keys the payload has are copied.
            copyKeyIfExists(payload, listBinding, "list_paddingLeft", "paddingLeft");
            copyKeyIfExists(payload, listBinding, "list_paddingRight", "paddingRight");
            copyKeyIfExists(payload, listBinding, "list_paddingTop", "paddingTop");
            copyKeyIfExists(payload, listBinding, "list_paddingBottom", "paddingBottom");
            copyKeyIfExists(payload, listBinding, "list_clipToPadding", "clipToPadding");

            // Pairs with the initial "gone" visibility so that scrolling the list reveals the
            // header divider.
            if (mHeaderDividerPolicy == HeaderDividerPolicy.WHEN_SCROLLED) {
                listBinding.put("onScroll", "visibleOnScroll('" + HEADER_DIVIDER_HORIZONTAL + "');");
            }

            // Detail main templates get no children entry.
            mainTemplate.put("children", new JSONArray().put(listBinding));
        }

        return mainTemplate;
    }

    private JSONObject createItemBinding(String type, String templateName) throws JSONException {
        return new JSONObject() //
                .put("type", type) //
                .put("template", templateName);
    }

    private JSONObject createIncludeBinding(String name) throws JSONException {
        JSONObject binding = new JSONObject() //
                .put("type", "include") //
                .put("template", name) //
                .put("id", "@Gloria.id." + name);
        // The background include is bound only when the "@isBackgroundTheme" condition holds.
        if ("background".equals(name)) {
            binding.put("when", "@isBackgroundTheme");
        }
        return binding;
    }

    private boolean exists(String key) {
        return mMarks.get(key);
    }

    private void copyKeyIfExistsAndMark(JSONObject fromPayload, JSONObject toPayload, String key) {
        mMarks.put(key, copyKeyIfExists(fromPayload, toPayload, key));
    }

    private boolean copyKeyIfExists(JSONObject fromPayload, JSONObject toPayload, String key) {
        return copyKeyIfExists(fromPayload, toPayload, key, key);
    }

    /**
     * Returns true only when both get and put succeed; a missing key makes get throw, which is
     * caught and yields false with toPayload left without toKey.
     */
    private boolean copyKeyIfExists(JSONObject fromPayload, JSONObject toPayload,
            String fromKey, String toKey) {
        boolean success = false;
        try {
            Object value = fromPayload.get(fromKey);
            toPayload.put(toKey, value);
            success = true;
        } catch (JSONException e) {
            success = false;
        }
        return success;
    }

}
