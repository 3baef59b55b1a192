/*
 * Checks that RenderListPayload.fromJson reads a list payload from JSON and that toJson writes it
 * back in a form fromJson accepts again. Both tests start from the same PAYLOAD string; the second
 * test removes listToken and expects a JSONException.
 */
package com.amazon.alexa.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amazon.alexa.pojo.listrenderer.directive.RenderListPayload;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderListPayloadTest {

    /**
     * The page holds two items, and the second has no listItemPayload. The page has no
     * nextPageToken key, so the test can check how absent fields come back.
     */
    private static final String PAYLOAD = "{\"listToken\":\"t1\",\"totalNumberOfItems\":2,"
            + "\"listPage\":{\"numberOfItems\":2,\"listItems\":["
            + "{\"listItemIdentifier\":\"a\",\"ordinalNumber\":1,\"listItemPayload\":{\"title\":\"One\"}},"
            + "{\"listItemIdentifier\":\"b\",\"ordinalNumber\":2}]},"
            + "\"cardData\":{\"listView\":{\"listItems\":[]},"
            + "\"listTemplate\":{\"name\":\"list\",\"version\":1,\"payload\":{\"list_item\":{}}}}}";

    @Test
    public void parsesListPageAndCardData() throws JSONException {
        RenderListPayload payload = RenderListPayload.fromJson(new JSONObject(PAYLOAD));

        assertEquals("t1", payload.getListToken());
        assertEquals(2, payload.getTotalNumberOfItems());
        assertEquals(2, payload.getListPage().getListItems().size());
        // The nextPageToken key is absent, so the getter returns null rather than throwing.
        assertNull(payload.getListPage().getNextPageToken());
        assertEquals("b", payload.getListPage().getListItems().get(1).getListItemIdentifier());
        // A round trip: parsing the JSON that toJson produced must yield the same token.
        assertEquals("t1", RenderListPayload.fromJson(payload.toJson()).getListToken());

        // The navigation type is kept and written back.
        JSONObject withNavigation = new JSONObject(PAYLOAD).put("navigationType", "GO_BACK");
        // navigationType is not in PAYLOAD, so it is added here to check that it survives parsing
        // and is written out again.
        assertEquals("GO_BACK", RenderListPayload.fromJson(withNavigation).toJson().optString("navigationType"));
    }

    @Test(expected = JSONException.class)
    public void refusesPayloadWithoutListToken() throws JSONException {
        // Only listToken is removed from an otherwise valid payload, so its absence alone must
        // cause the exception.
        JSONObject json = new JSONObject(PAYLOAD);
        json.remove("listToken");
        RenderListPayload.fromJson(json);
    }
}
