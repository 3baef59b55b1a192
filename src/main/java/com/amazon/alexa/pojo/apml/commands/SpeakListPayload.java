/*
 * Holds the payload of a speak-list command, which names a component plus a start and a count, and
 * converts it to and from JSON. fromJson rejects unknown command types and requires componentId,
 * count and start. For the other keys it takes org.json's default values instead of explicit ones:
 * an absent align becomes an empty string, and an absent delay or minimumDwellTime becomes 0. The
 * constructor turns the align and type strings into enums, and toJson writes every field back
 * under the same keys.
 */
package com.amazon.alexa.pojo.apml.commands;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.apml.types.AlignType;
import com.amazon.alexa.pojo.apml.types.CommandType;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakListPayload extends AlexaObject {

    public static final String ALIGN = "align";
    public static final String COMPONENT_ID = "componentId";
    public static final String COUNT = "count";
    public static final String DELAY = "delay";
    public static final String DESCRIPTION = "description";
    public static final String START = "start";
    public static final String MINIMUM_DWELL_TIME = "minimumDwellTime";
    public static final String TYPE = "type";

    private AlignType mAlign;
    private final String mComponentId;
    private final int mCount;
    private final int mDelay;
    private final String mDescription;
    /**
     * The initializer is always overwritten, because the constructor assigns this field.
     */
    private int mMinimumDwellTime = 0;
    private final int mStart;
    private final CommandType mType;

    // Optional
    public AlignType getAlign() {
        return mAlign;
    }

    // Required
    public String getComponentId() {
        return mComponentId;
    }

    // Required
    public int getCount() {
        return mCount;
    }

    // Optional
    public int getDelay() {
        return mDelay;
    }

    // Optional
    public String getDescription() {
        return mDescription;
    }

    // Optional
    public int getMinimumDwellTime() {
        return mMinimumDwellTime;
    }

    // Required
    public int getStart() {
        return mStart;
    }

    // Required
    public CommandType getType() {
        return mType;
    }

    public SpeakListPayload(String align, String componentId, int count, int delay, String description, int minimumDwellTime, int start, String type) {
        // When fromJson finds no align key it passes "", and mAlign then holds whatever
        // AlignType.fromType returns for that.
        mAlign = AlignType.fromType(align);
        mComponentId = componentId;
        mCount = count;
        mDelay = delay;
        mDescription = description;
        mMinimumDwellTime = minimumDwellTime;
        mStart = start;
        mType = CommandType.fromType(type);
    }

    public static SpeakListPayload fromJson(JSONObject jsonObject) throws JSONException {

        // A missing type throws from getString, and a value that fromType maps to null is rejected
        // before the other keys are read.
        CommandType type = CommandType.fromType(jsonObject.getString(TYPE));
        if (type == null) {
            throw new JSONException("Illegal command type!");
        }

        // optString(ALIGN) yields "" rather than null when the key is absent, and optInt gives 0
        // for a missing or non-numeric delay or dwell time. The validated enum's toString is
        // passed as the type, so the constructor parses it again, which depends on fromType
        // accepting that output.
        return new SpeakListPayload(
                jsonObject.optString(ALIGN),
                jsonObject.getString(COMPONENT_ID),
                jsonObject.getInt(COUNT),
                jsonObject.optInt(DELAY),
                jsonObject.optString(DESCRIPTION),
                jsonObject.optInt(MINIMUM_DWELL_TIME),
                jsonObject.getInt(START),
                type.toString()
        );
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // count and start are primitives, so they are written every time; mType must be non-null
        // or its toString call throws.
        return new JSONObject()
                .put(ALIGN, mAlign)
                .put(COMPONENT_ID, mComponentId)
                .put(COUNT, mCount)
                .put(DELAY, mDelay)
                .put(DESCRIPTION, mDescription)
                .put(MINIMUM_DWELL_TIME, mMinimumDwellTime)
                .put(START, mStart)
                .put(TYPE, mType.toString());
    }
}
