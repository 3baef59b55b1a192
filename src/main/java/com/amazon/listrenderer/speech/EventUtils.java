package com.amazon.listrenderer.speech;

import android.util.Log;
import android.view.View;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.markup.Action;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EventUtils {

    public static final String TAG = LogTag.getTagForClass(EventUtils.class);

    /**
     * Constructs the payload to be sent with an elementSelected event.
     *
     * @param view the view that was selected
     *
     * @return the payload
     */
    public static JSONObject elementSelectedPayload(View view) {
        // Never returns null. If a put fails, the keys added before the failure are still
        // returned.
        JSONObject payload = new JSONObject();

        try {
            payload.put("id", ViewFactory.findNameOfView(view));
            payload.put("viewTag", getViewTag(view));
        } catch (JSONException ex) {
            Log.wtf(TAG, "not able to create element selected payload", ex);
        }

        return payload;
    }

    /**
     * Creates a payload for a view event.  Just creates a payload with a single property viewTag.
     * @param view The view to be encoded as the viewTag
     * @return The imbued payload
     */
    public static JSONObject viewEventPayload(View view) {
        JSONObject payload = new JSONObject();

        try {
            payload.put("viewTag", getViewTag(view));
        } catch (JSONException ex) {
            Log.wtf(TAG, "not able to add view tag into payload", ex);
        }

        return payload;
    }

    public static JSONObject actionSelectedPayload(Action action, View view) {
        JSONObject payload = new JSONObject();

        try {
            // The chained puts stop at the first failure, so earlier keys stay in the payload.
            payload.put("name", action.name).put("value", action.value).put("viewTag",
                    getViewTag(view));
        } catch (JSONException ex) {
            Log.wtf(TAG, "not able to create action JSON object");
        }
        return payload;

    }

    /**
     * Returns null when the view has no tag under R.id.view_tag or the tag is not a String.
     * Putting a null value into an org.json object removes the key, so such payloads carry no
     * viewTag.
     */
    public static String getViewTag(View view) {
        Object obj = view.getTag(R.id.view_tag);
        if (obj instanceof String) {
            return obj.toString();
        }

        return null;
    }
}
