/*
 * Holds a render-document directive payload: a token, optional data sources and packages, and a
 * document parsed into an APMLTemplate. fromJson requires the token and document and hands the
 * document to APMLTemplate.fromJson. toJson does the reverse through the template's toJson and
 * puts the other JSON objects back as they are.
 */
package com.amazon.alexa.pojo.apml.directive;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listrenderer.types.APMLTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderDocumentPayload extends AlexaObject {

    /**
     * The Java name says list id, but the JSON key read and written is presentationToken.
     */
    public static final String LIST_ID = "presentationToken";
    public static final String DATA_SOURCES = "datasources";
    public static final String DOCUMENT = "document";
    public static final String PACKAGES = "packages";


    private final String mListId;
    /**
     * Null when the key is absent, because fromJson reads it with optJSONObject; the same holds
     * for mPackages.
     */
    private final JSONObject mDataSources;
    private final JSONObject mPackages;
    private final APMLTemplate mDocument;

    public RenderDocumentPayload(String listId, JSONObject dataSources, JSONObject packages, APMLTemplate document) {
        mListId = listId;
        mDataSources = dataSources;
        mPackages = packages;
        mDocument = document;
    }

    public String getListId() {
        return mListId;
    }

    public JSONObject getDataSources() {
        return mDataSources;
    }

    public JSONObject getPackages() {
        return mPackages;
    }

    public APMLTemplate getDocument() {
        return mDocument;
    }

    /**
     * Errors from parsing the nested document come out of APMLTemplate.fromJson unchanged.
     */
    public static RenderDocumentPayload fromJson(JSONObject jsonObject) throws JSONException {
        return new RenderDocumentPayload(
                jsonObject.getString(LIST_ID),
                jsonObject.optJSONObject(DATA_SOURCES),
                jsonObject.optJSONObject(PACKAGES),
                APMLTemplate.fromJson(jsonObject.getJSONObject(DOCUMENT))
        );
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // org.json drops null values, so absent packages or data sources stay absent in the
        // output; mDocument must be non-null here or toJson throws.
        return new JSONObject()
                .put(LIST_ID, mListId)
                .put(PACKAGES, mPackages)
                .put(DOCUMENT, mDocument.toJson())
                .put(DATA_SOURCES, mDataSources);
    }
}
