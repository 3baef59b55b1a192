/*
 * Holds a render-template payload: a token, a type string, optional data sources and packages, and
 * a template parsed into a ListTemplate. fromJson hands the nested template object to
 * ListTemplate.fromJson and copies the rest as strings or raw JSON objects. toJson reverses this
 * through the template's toJson.
 */
package com.amazon.alexa.pojo.apml.directive;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderTemplateAPMLPayload extends AlexaObject {

    /**
     * The token key is exposed under the LIST_ID name and stored in mListId.
     */
    public static final String LIST_ID = "token";
    public static final String TYPE = "type";
    public static final String DATA_SOURCES = "datasources";
    public static final String TEMPLATE = "template";
    public static final String PACKAGES = "packages";


    private final String mListId;
    /**
     * Kept as a free-form string; unlike the command payloads, it is not checked against any enum.
     */
    private final String mType;
    private final JSONObject mDataSources;
    private final JSONObject mPackages;
    private final ListTemplate mTemplate;

    public RenderTemplateAPMLPayload(String listId, String type, JSONObject dataSources, JSONObject packages, ListTemplate template) {
        mListId = listId;
        mType = type;
        mDataSources = dataSources;
        mPackages = packages;
        mTemplate = template;
    }

    public String getListId() {
        return mListId;
    }

    public String getType() {
        return mType;
    }

    public JSONObject getDataSources() {
        return mDataSources;
    }

    public JSONObject getPackages() {
        return mPackages;
    }

    public ListTemplate getTemplate() {
        return mTemplate;
    }

    /**
     * token, type and template are required and throw JSONException when missing, while
     * datasources and packages are optional and become null.
     */
    public static RenderTemplateAPMLPayload fromJson(JSONObject jsonObject) throws JSONException {
        return new RenderTemplateAPMLPayload(
                jsonObject.getString(LIST_ID),
                jsonObject.getString(TYPE),
                jsonObject.optJSONObject(DATA_SOURCES),
                jsonObject.optJSONObject(PACKAGES),
                ListTemplate.fromJson(jsonObject.getJSONObject(TEMPLATE))
        );
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Null packages or data sources are left out by org.json; a null template throws
        // NullPointerException, which only a direct constructor call with null can cause.
        return new JSONObject()
                .put(LIST_ID, mListId)
                .put(TYPE, mType)
                .put(PACKAGES, mPackages)
                .put(TEMPLATE, mTemplate.toJson())
                .put(DATA_SOURCES, mDataSources);
    }
}
