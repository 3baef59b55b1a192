/*
 * Holds the payload of a speak-item command and converts it to and from JSON. fromJson checks the
 * command type first. It then fills defaults for missing optional keys: align VISIBLE, delay 0,
 * highlightMode "block" and minimumDwellTime 0. The constructor turns the align and type strings
 * into enum values, and toJson writes each field back under the same key constants.
 */
package com.amazon.alexa.pojo.apml.commands;

import com.amazon.alexa.pojo.AlexaObject;
import com.amazon.alexa.pojo.apml.types.AlignType;
import com.amazon.alexa.pojo.apml.types.CommandType;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakItemPayload extends AlexaObject {

    /**
     * JSON key names shared by fromJson and toJson, so renaming one changes both the input that is
     * accepted and the output that is written.
     */
    public static final String COMPONENT_ID = "componentId";
    public static final String TYPE = "type";
    public static final String ALIGN = "align";
    public static final String DELAY = "delay";
    public static final String HIGHLIGHT_MODE = "highlightMode";
    public static final String MINIMUM_DWELL_TIME = "minimumDwellTime";
    public static final String DESCRIPTION = "description";

    private final String mComponentId;
    private final int mDelay;
    private final String mDescription;
    private final CommandType mType;
    private final AlignType mAlign;
    private final String mHighlightMode;
    private int mMinimumDwellTime;

    // Optional - Defaults to VISIBLE.
    public AlignType getAlign() {
        return mAlign;
    }

    // Required
    public String getComponentId() {
        return mComponentId;
    }

    // Optional
    public int getDelay() {
        return mDelay;
    }

    // Optional
    public String getDescription() {
        return mDescription;
    }

    // Optional - Defaults to "block".
    public String getHighlightMode() {
        return mHighlightMode;
    }

    // Optional
    public int getMinimumDwellTime() {
        return mMinimumDwellTime;
    }

    // Required
    public CommandType getType() {
        return mType;
    }

    /**
     * The constructor stores whatever AlignType.fromType and CommandType.fromType return and does
     * not check them, so callers that bypass fromJson get no command-type validation.
     */
    public SpeakItemPayload(String align, String componentId, int delay, String description, String highlightMode, int minimumDwellTime, String type) {
        mAlign = AlignType.fromType(align);
        mComponentId = componentId;
        mDelay = delay;
        mDescription = description;
        mHighlightMode = highlightMode;
        mMinimumDwellTime = minimumDwellTime;
        mType = CommandType.fromType(type);
    }

    public static SpeakItemPayload fromJson(JSONObject jsonObject) throws JSONException {

        // getString throws JSONException when type is missing, and a value that fromType maps to
        // null is rejected here, before any other key is read.
        CommandType commandType = CommandType.fromType(jsonObject.getString(TYPE));
        if (commandType == null) {
            throw new JSONException("Illegal command type!");
        }

        // The raw type string is passed again and the constructor parses it a second time, so the
        // validated enum is not reused; componentId also goes through getString, so a missing id
        // throws.
        return new SpeakItemPayload(
                jsonObject.optString(ALIGN, AlignType.VISIBLE.toString()),
                jsonObject.getString(COMPONENT_ID),
                jsonObject.optInt(DELAY, 0),
                jsonObject.optString(DESCRIPTION),
                jsonObject.optString(HIGHLIGHT_MODE, "block"),
                jsonObject.optInt(MINIMUM_DWELL_TIME, 0),
                jsonObject.getString(TYPE)
        );
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // org.json drops a key whose value is null, so a null align or description is left out
        // rather than written as null; mType.toString() throws NullPointerException if the
        // constructor was given a type that fromType mapped to null.
        return new JSONObject()
                .put(ALIGN, mAlign)
                .put(COMPONENT_ID, mComponentId)
                .put(DELAY, mDelay)
                .put(DESCRIPTION, mDescription)
                .put(HIGHLIGHT_MODE, mHighlightMode)
                .put(MINIMUM_DWELL_TIME, mMinimumDwellTime)
                .put(TYPE, mType.toString());
    }
}
