/*
 * Carries a list token and a scroll direction, and maps the direction between its JSON string form
 * and the ScrollDirection type.
 */
package com.amazon.alexa.pojo.listrenderer.directive;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.listrenderer.types.ScrollDirection;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrollListPayload extends AlexaObject {

    private static final String LIST_TOKEN = "listToken";
    private static final String SCROLL_DIRECTION = "scrollDirection";

    private final String mListToken;
    private final ScrollDirection mScrollDirection;

    public String getListToken() {
        return mListToken;
    }

    public ScrollDirection getScrollDirection() {
        return mScrollDirection;
    }

    /**
     * The direction is read before the token, so a missing or unrecognized direction is reported
     * before a missing token.
     */
    public static ScrollListPayload fromJson(JSONObject json) throws JSONException {
        String direction = json.getString(SCROLL_DIRECTION);
        ScrollDirection scrollDirection = ScrollDirection.fromDirection(direction);
        // A null from fromDirection is turned into a JSONException that names the offending
        // string, so bad input surfaces as the same exception type as a missing key.
        if (scrollDirection == null) {
            throw new JSONException("Illegal scroll direction: " + direction);
        }
        return new ScrollListPayload(
                json.getString(LIST_TOKEN),
                scrollDirection
        );
    }

    public ScrollListPayload(String listToken, ScrollDirection scrollDirection) {
        mListToken = listToken;
        mScrollDirection = scrollDirection;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Writes the direction field of ScrollDirection rather than the object itself.
        return new JSONObject()
                .put(LIST_TOKEN, mListToken)
                .put(SCROLL_DIRECTION, mScrollDirection.direction);
    }
}
