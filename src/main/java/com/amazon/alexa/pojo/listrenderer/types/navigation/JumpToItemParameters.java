/*
 * Carries jump-to-item navigation parameters, a target position and an optional SnapPreference,
 * and maps them to a JSON object with position and snapPreference keys.
 */
package com.amazon.alexa.pojo.listrenderer.types.navigation;

import org.json.JSONException;
import org.json.JSONObject;

/* This class represents the data structure of the RenderList's jumpToItem
 * command parameters
 */
public class JumpToItemParameters extends NavigationParameters
{
    private static final String POSITION = "position";
    private static final String SNAP_PREF = "snapPreference";

    private final int mPosition;
    private final SnapPreference mSnapPreference;

    public JumpToItemParameters(int position, SnapPreference snapPreference)
    {
        mPosition = position;
        mSnapPreference = snapPreference;
    }

    public int getPosition()
    {
        return mPosition;
    }

    public SnapPreference getSnapPreference()
    {
        return mSnapPreference;
    }

    public static JumpToItemParameters fromJson(JSONObject json) throws JSONException
    {
        // Passing null as the fallback makes an absent key yield null. fromPreference matches
        // constant names ignoring case, so "snap_to_end" gives SNAP_TO_END, while an unknown name
        // also gives null.
        SnapPreference snapPref = SnapPreference.fromPreference(json.optString(SNAP_PREF, null));
        return new JumpToItemParameters(json.getInt(POSITION), snapPref);
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        // A null preference is put as null, which org.json treats as removing the key, so the
        // output then holds only position.
        return new JSONObject().put(POSITION, mPosition)
                               .put(SNAP_PREF, mSnapPreference == null ? null : mSnapPreference.toString());
    }
}
