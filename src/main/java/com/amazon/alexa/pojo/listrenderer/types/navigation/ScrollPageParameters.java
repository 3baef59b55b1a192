/*
 * Carries scroll-page navigation parameters, just a ScrollDirection, and converts it to and from a
 * single-key JSON object.
 */
package com.amazon.alexa.pojo.listrenderer.types.navigation;

import com.amazon.alexa.pojo.listrenderer.types.ScrollDirection;

import org.json.JSONException;
import org.json.JSONObject;

/* This class represents the data structure of the RenderList's scrollPage
 * command parameters
 */
public class ScrollPageParameters extends NavigationParameters
{
    private static final String SCROLL_DIRECTION = "scrollDirection";

    private final ScrollDirection mScrollDirection;

    public ScrollPageParameters(ScrollDirection scrollDirection)
    {
        mScrollDirection = scrollDirection;
    }

    public ScrollDirection getScrollDirection()
    {
        return mScrollDirection;
    }

    public static ScrollPageParameters fromJson(JSONObject json) throws JSONException
    {
        // The key must exist or getString throws, but an unrecognized value such as "up" still
        // parses, leaving the direction null.
        return new ScrollPageParameters(
                ScrollDirection.fromDirection(json.getString(SCROLL_DIRECTION)));
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        // JSONObject.NULL, unlike plain null, keeps the key, so a null direction serializes as an
        // explicit JSON null.
        return new JSONObject()
                .put(SCROLL_DIRECTION,
                        mScrollDirection == null ? JSONObject.NULL : mScrollDirection.direction);
    }
}
