/*
 * Carries auto-scroll navigation parameters, a delay in milliseconds and a velocity, and converts
 * them to and from a two-key JSON object.
 */
package com.amazon.alexa.pojo.listrenderer.types.navigation;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoScrollParameters extends NavigationParameters
{
    private static final String DELAY_IN_MS = "delayInMilliseconds";
    private static final String VELOCITY = "velocity";

    private final long mDelayInMs;
    private final int mVelocity;

    public AutoScrollParameters(long delayInMs, int velocity)
    {
        this.mDelayInMs = delayInMs;
        this.mVelocity = velocity;
    }

    public long getDelayInMs()
    {
        return mDelayInMs;
    }

    public int getVelocity()
    {
        return mVelocity;
    }

    public static AutoScrollParameters fromJson(JSONObject json) throws JSONException
    {
        // Both keys are required: getLong and getInt throw JSONException when either is missing or
        // not a number. No range is checked on either value.
        return new AutoScrollParameters(
                json.getLong(DELAY_IN_MS),
                json.getInt(VELOCITY));
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        return new JSONObject()
                .put(DELAY_IN_MS, mDelayInMs)
                .put(VELOCITY, mVelocity);
    }
}
