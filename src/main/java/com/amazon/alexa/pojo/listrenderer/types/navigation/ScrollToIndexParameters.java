/*
 * Carries scroll-to-index navigation parameters, a single integer index, and converts it to and
 * from a JSON object under index.
 */
package com.amazon.alexa.pojo.listrenderer.types.navigation;

import org.json.JSONException;
import org.json.JSONObject;

/* This class represents the data structure of the RenderList's scrollToIndex
 * command parameters
 */
public class ScrollToIndexParameters extends NavigationParameters
{
    private static final String INDEX = "index";

    private final int mIndex;

    public ScrollToIndexParameters(int index)
    {
        mIndex = index;
    }

    public int getIndex()
    {
        return mIndex;
    }

    public static ScrollToIndexParameters fromJson(JSONObject json) throws JSONException
    {
        // The index is required and is kept as given, with no bounds check, so a negative or
        // out-of-range value passes through unchanged.
        return new ScrollToIndexParameters(json.getInt(INDEX));
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        return new JSONObject().put(INDEX, mIndex);
    }
}
