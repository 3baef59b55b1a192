/*
 * Carries scroll-to-element navigation parameters, a single element name, and converts it to and
 * from a JSON object under elementName.
 */
package com.amazon.alexa.pojo.listrenderer.types.navigation;

import org.json.JSONException;
import org.json.JSONObject;

/* This class represents the data structure of the RenderList's scrollToElement
 * command parameters
 */
public class ScrollToElementParameters extends NavigationParameters
{
    private static final String ELEMENT_NAME = "elementName";

    private final String mElementName;

    public ScrollToElementParameters(String elementName)
    {
        mElementName = elementName;
    }

    public String getElementName()
    {
        return mElementName;
    }

    public static ScrollToElementParameters fromJson(JSONObject json) throws JSONException
    {
        // getString throws JSONException when elementName is absent.
        return new ScrollToElementParameters(json.getString(ELEMENT_NAME));
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        // A null name is omitted by org.json, so this output would make fromJson throw.
        return new JSONObject().put(ELEMENT_NAME, mElementName);
    }
}
