/*
 * Holds the id and generation of a list whose state changed, and round-trips them through an
 * org.json object under the keys listId and listGeneration.
 */
package com.amazon.alexa.pojo.listmodel.event;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ListStateUpdatePayload extends AlexaObject {
    /**
     * the id of the list whose state is being updated.
     */
    public static final String LIST_ID = "listId";

    /**
     * the id of the list generation whose state is being updated.
     */
    public static final String GENERATION = "listGeneration";

    private final String mListId;

    private final String mListGeneration;

    public ListStateUpdatePayload(String listId, String generation) {
        mListId = listId;
        mListGeneration = generation;
    }

    public String getListId() {
        return mListId;
    }

    public String getListGeneration() {
        return mListGeneration;
    }

    /**
     * Both keys are required: getString throws JSONException if either is missing, so a payload
     * without a generation cannot be read.
     */
    public static ListStateUpdatePayload fromJson(JSONObject object) throws JSONException {
        return new ListStateUpdatePayload(object.getString(LIST_ID), object.getString(GENERATION));
    }

    /**
     * With org.json, a null field passed to put leaves that key out of the returned object.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put(LIST_ID, mListId).put(GENERATION, mListGeneration);
    }
}
