/*
 * Describes a range of a list to read, given as a token, a begin ordinal and a count, and converts
 * it to and from JSON.
 */
package com.amazon.alexa.pojo.listrenderer.directive;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadListPayload extends AlexaObject {

    public static final String LIST_TOKEN = "listToken";
    /**
     * The start ordinal is exchanged under the key beginOrdinal.
     */
    public static final String LIST_START_ORDINAL = "beginOrdinal";
    public static final String LIST_COUNT = "count";

    private final String mListToken;
    private final int mStartOrdinal;
    private final int mCount;

    public String getListToken() {
        return mListToken;
    }

    public int getStartOrdinal() {
        return mStartOrdinal;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * The ordinal and count are read with getString and then Integer.parseInt, so "5" becomes 5. A
     * non-numeric value such as "five" throws NumberFormatException instead of JSONException.
     */
    public static ReadListPayload fromJson(JSONObject json) throws JSONException {
        return new ReadListPayload(
                json.getString(LIST_TOKEN),
                Integer.parseInt(json.getString(LIST_START_ORDINAL)),
                Integer.parseInt(json.getString(LIST_COUNT))
        );
    }

    public ReadListPayload(String listToken, int startOrdinal, int count) {
        mListToken = listToken;
        mStartOrdinal = startOrdinal;
        mCount = count;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Both numbers are written as JSON integers.
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(LIST_START_ORDINAL, mStartOrdinal)
                .put(LIST_COUNT, mCount);
    }

}
